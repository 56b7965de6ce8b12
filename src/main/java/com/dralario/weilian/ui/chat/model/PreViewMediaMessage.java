package com.dralario.weilian.ui.chat.model;

/**
 * Des: 可预览的图片/视频消息
 */
public interface PreViewMediaMessage {

    /**
     * 消息类型 10001图片 10036视频
     */
    int getType();

    String getPath();

    String getUrl();
}
