/*
 * Mutable holder for a message whose send failed. The content, state, error text, message type,
 * time and burn-after-reading settings are each set through setters, with no constructor arguments
 * and nothing derived.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: 消息发送失败的结果
 */
public class MessageSendFailResult {

    private String content;
    private int state;
    private String msg;
    private int msgType;
    private long time;
    private int burnMsg;
    private int burnTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBurnMsg(int burnMsg) {
        this.burnMsg = burnMsg;
    }

    public void setBurnTime(int burnTime) {
        this.burnTime = burnTime;
    }
}
