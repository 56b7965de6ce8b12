/*
 * A local image message whose type is switched to 10036, the video type.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: 本地发送中的视频消息
 */
public class LocalVideoMessage extends LocalImageMessage {

    public LocalVideoMessage(long id, String path) {
        super(id, path);
        msgType = 10036;
    }
}
