/*
 * Holds one page of chat messages and a page flag from a server reply, read only through its two
 * getters.
 */
package com.dralario.weilian.ui.contact.model;

import com.dralario.weilian.ui.chat.model.ChatMessage;

import java.util.List;

/**
 * Des:聊天中的图片/视频/文件（api/chatUser/mediumMsg）：list 为该页消息，next == 1 表示还有下一页
 */
public class SearchPhotoResponse {
    private List<ChatMessage> list;
    private int next;

    public List<ChatMessage> getList() {
        return list;
    }

    public int getNext() {
        return next;
    }
}
