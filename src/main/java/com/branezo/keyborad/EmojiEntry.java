/*
 * Holds an emoji's label and an int value named unicode; both are set once by the constructor and
 * only read afterwards.
 */
package com.branezo.keyborad;

/**
 * emoji 表情：标签 + 图片资源
 */
public class EmojiEntry {

    /**
     * 如 [em_1]
     */
    private String name;
    /**
     * 图片资源id
     */
    private int unicode;

    public EmojiEntry(String name, int unicode) {
        this.name = name;
        this.unicode = unicode;
    }

    public String getName() {
        return name;
    }

    public int getUnicode() {
        return unicode;
    }
}
