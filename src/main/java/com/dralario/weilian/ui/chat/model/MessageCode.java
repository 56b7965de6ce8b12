/*
 * Carries only the code of a websocket message, with no setter.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: websocket 消息的code
 */
public class MessageCode {

    private int code;

    public int getCode() {
        return code;
    }
}
