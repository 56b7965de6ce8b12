/*
 * Holds one page of a category's notes plus the flag that says whether the caller should request
 * another page.
 */
package com.dralario.weilian.ui.mine.model;

import java.util.List;

/**
 * Des: 分类下的笔记（分页）
 */
public class CategoryNoteListResponse {

    private List<Note> contents;
    /**
     * 1还有下一页
     */
    private int next;

    public List<Note> getContents() {
        return contents;
    }

    public int getNext() {
        return next;
    }
}
