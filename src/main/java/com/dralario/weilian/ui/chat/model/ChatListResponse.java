/*
 * Holds one page of chat history from the server: the message list, a read-position message id and
 * an unread count, exposed through getters only.
 */
package com.dralario.weilian.ui.chat.model;

import com.dralario.weilian.base.model.BaseBean;

import java.util.List;

/**
 * Des: 聊天记录（分页）
 */
public class ChatListResponse extends BaseBean {

    private List<ChatMessage> list;
    /**
     * 对方已读到的消息id
     */
    private long lastMsgId;
    private int notReadCount;

    public List<ChatMessage> getList() {
        return list;
    }

    public long getLastMsgId() {
        return lastMsgId;
    }

    public int getNotReadCount() {
        return notReadCount;
    }
}
