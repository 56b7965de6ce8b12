/*
 * A selectable category colour, made of an id and its colour string, both read-only to callers.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: 笔记分类颜色
 */
public class NoteColor {

    private int id;
    /**
     * #RRGGBB
     */
    private String color;

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }
}
