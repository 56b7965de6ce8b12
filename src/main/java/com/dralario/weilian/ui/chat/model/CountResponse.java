/*
 * Holds two server counters, unread messages and pending friend requests, exposed through getters
 * only; both stay 0 until assigned.
 */
package com.dralario.weilian.ui.chat.model;

import com.dralario.weilian.base.model.BaseBean;

/**
 * Des: 未读消息数与待处理的好友申请数（api/chat/count）
 */
public class CountResponse extends BaseBean {
    private int unreadMsgCount;
    private int newFriendCount;

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public int getNewFriendCount() {
        return newFriendCount;
    }
}
