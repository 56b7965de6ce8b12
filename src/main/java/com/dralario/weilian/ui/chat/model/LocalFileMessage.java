/*
 * Holds a file message being sent from this device. The constructor fixes the local id, name,
 * path, size and md5, and setUrl, setCode and setMessage fill in the upload outcome later. isOk
 * turns the stored code into pass or fail by comparing it with BaseResponseBean.CODE_OK.
 */
package com.dralario.weilian.ui.chat.model;

import com.dralario.weilian.base.model.BaseResponseBean;

/**
 * Des: 本地上传中的文件消息
 */
public class LocalFileMessage {

    /**
     * 本地发送时间戳
     */
    private long id;
    private String fileName;
    private String path;
    private long size;
    private String md5;
    //上传结果
    private String url;
    /**
     * Stays 0 until setCode is called, so isOk reflects the upload only after a result has been
     * recorded.
     */
    private int code;
    private String message;

    public LocalFileMessage(long id, String fileName, String path, long size, String md5) {
        this.id = id;
        this.fileName = fileName;
        this.path = path;
        this.size = size;
        this.md5 = md5;
    }

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isOk() {
        return code == BaseResponseBean.CODE_OK;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
