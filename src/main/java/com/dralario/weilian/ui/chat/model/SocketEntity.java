/*
 * Holds the websocket address as a read-only url with no setter.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: websocket 地址
 */
public class SocketEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
