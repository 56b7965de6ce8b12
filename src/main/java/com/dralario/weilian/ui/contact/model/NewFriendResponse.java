/*
 * One page of friend and join requests; only a next value of 1 means another page exists.
 */
package com.dralario.weilian.ui.contact.model;

import java.util.List;

/**
 * Des:新朋友（分页）
 */
public class NewFriendResponse {

    private List<FriendRequest> list;
    /**
     * 1还有下一页
     */
    private int next;

    public List<FriendRequest> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }
}
