/*
 * Wraps one page of note categories together with the flag that tells the caller whether to fetch
 * a further page.
 */
package com.dralario.weilian.ui.mine.model;

import java.util.List;

/**
 * Des: 笔记分类（分页）
 */
public class NoteCategoriesResponse {

    private List<NoteCategories> categories;
    /**
     * 1还有下一页
     */
    private int next;

    public List<NoteCategories> getCategories() {
        return categories;
    }

    public int getNext() {
        return next;
    }
}
