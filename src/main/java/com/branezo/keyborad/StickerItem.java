/*
 * Record of one sticker's category, name and URL, set once in the constructor; StickerManager
 * builds these with category "sticker" and a name cut from the URL.
 */
package com.branezo.keyborad;

/**
 * 贴图表情
 */
public class StickerItem {

    private String category;
    private String name;
    private String url;

    public StickerItem(String category, String name, String url) {
        this.category = category;
        this.name = name;
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "StickerItem{category='" + category + "', name='" + name + "', url='" + url + "'}";
    }
}
