/*
 * Generic wrapper for a server response holding a status code, a message and typed data; isOk is
 * true only for code 200.
 */
package com.dralario.weilian.base.model;

/**
 * Des: 接口返回 {code, msg, data}
 */
public class BaseResponseBean<T> extends BaseBean {

    public static final int CODE_OK = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Writes the same msg field that getMsg returns.
     */
    public void setMessage(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOk() {
        return code == CODE_OK;
    }
}
