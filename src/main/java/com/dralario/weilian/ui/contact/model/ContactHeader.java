/*
 * Holds the display data for one header row: two int ids, a title, an unread count and a last-row
 * flag, each with a plain getter and setter.
 */
package com.dralario.weilian.ui.contact.model;

import com.dralario.weilian.base.model.BaseBean;

public class ContactHeader extends BaseBean {
    private int backId;
    private int redId;
    private String title;
    private int unRead;
    /**
     * Set by the caller and never worked out here, like the list flag on Contact.
     */
    private boolean isLast;

    /**
     * Leaves unRead at 0; use the five-argument constructor to give a count.
     */
    public ContactHeader(int backId, int redId, String title, boolean isLast) {
        this.backId = backId;
        this.redId = redId;
        this.title = title;
        this.isLast = isLast;
    }

    public ContactHeader(int backId, int redId, String title, int unRead, boolean isLast) {
        this.backId = backId;
        this.redId = redId;
        this.title = title;
        this.unRead = unRead;
        this.isLast = isLast;
    }

    public int getBackId() {
        return backId;
    }

    public void setBackId(int backId) {
        this.backId = backId;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getRedId() {
        return redId;
    }

    public void setRedId(int redId) {
        this.redId = redId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
