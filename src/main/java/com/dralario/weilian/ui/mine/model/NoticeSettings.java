/*
 * Holds the two message-notification switches as ints, one for notices in general and one for
 * their details.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: 消息通知设置（1开启）
 */
public class NoticeSettings {

    private int msgNotice;
    private int msgDetailNotice;

    public int getMsgNotice() {
        return msgNotice;
    }

    public int getMsgDetailNotice() {
        return msgDetailNotice;
    }
}
