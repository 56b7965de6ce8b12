/*
 * Outcome of handling a join request: the new state and the formId it applies to.
 */
package com.dralario.weilian.ui.contact.model;

/**
 * Des:处理入群申请的结果
 */
public class GroupFriendRes {

    /**
     * 2已同意 3已拒绝
     */
    private int state;
    private int formId;

    public int getState() {
        return state;
    }

    public int getFormId() {
        return formId;
    }
}
