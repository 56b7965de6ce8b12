/*
 * Read-only data part of a websocket chat message: id, content, send time, sender id and names,
 * and the destroy flag and time. Every field is exposed only through a getter, and no code here
 * sets any of them.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: websocket 聊天消息的data
 */
public class SocketMessage {

    /**
     * 消息id
     */
    private long id;
    private String content;
    private long sendTime;
    private int fromId;
    private String fromName;
    private String nickName;
    private int isDestroy;
    private int destroyTime;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getNickName() {
        return nickName;
    }

    public int getIsDestroy() {
        return isDestroy;
    }

    public int getDestroyTime() {
        return destroyTime;
    }
}
