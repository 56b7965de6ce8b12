package com.dralario.weilian.ui.chat.model;

/**
 * Des: websocket 消息 {code, data}
 */
public class Message<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
