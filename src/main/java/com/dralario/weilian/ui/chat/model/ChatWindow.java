/*
 * Describes one row of the conversation list: who the chat is with, the last message's content,
 * type, id and time, the unread count, and the isTop, mute and mention fields. Two helpers build
 * the display name and both prefer the local remark. One falls back to the contact's nickName, the
 * other to the last sender's name for group rows.
 */
package com.dralario.weilian.ui.chat.model;

import android.text.TextUtils;

import com.dralario.weilian.base.model.BaseBean;

/**
 * Des: 会话列表项
 */
public class ChatWindow extends BaseBean {

    private int chatId;
    /**
     * 0私聊 1群聊
     */
    private int chatType;
    private int fromId;
    private int toId;
    /**
     * 群聊最后一条消息的发送者
     */
    private int sendId;
    /**
     * Has a setter but no getter; it is read only through getGroupDisplayName.
     */
    private String sendName;
    private String nickName;
    private String headImg;
    private String remark;
    private String content;
    private int msgType;
    private long msgId;
    private long sendTime;
    /**
     * 未读数
     */
    private int count;
    private int isTop;
    /**
     * 免打扰
     */
    private int msgState;
    private int messageStatus;
    /**
     * 被@的用户id，逗号分隔
     */
    private String at;
    private String atNames;

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getToId() {
        return toId;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public int getSendId() {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns remark if it is non-empty, else nickName; for example, remark null and nickName "A"
     * gives "A".
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(remark) ? nickName : remark;
    }

    /**
     * 群聊列表中最后发言人的名称
     */
    public String getGroupDisplayName() {
        return TextUtils.isEmpty(remark) ? sendName : remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setAtNames(String atNames) {
        this.atNames = atNames;
    }
}
