/*
 * Holds an image being sent from this device and exposes it through PreViewMediaMessage, so it can
 * be previewed by local path or uploaded url. The message type lives in a protected field so a
 * subclass can swap it, and getType and getMsgType both return that field.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: 本地发送中的图片消息
 */
public class LocalImageMessage implements PreViewMediaMessage {

    /**
     * 本地发送时间戳
     */
    private long id;
    private String path;
    /**
     * 上传后的地址
     */
    private String url;
    /**
     * 0正常 -1发送失败
     */
    private int state;
    /**
     * 10001 is the image type of PreViewMediaMessage; LocalVideoMessage writes 10036 here in its
     * constructor.
     */
    protected int msgType = 10001;
    /**
     * 阅后即焚
     */
    private int isBurnMsg;
    private int burnTime;

    /**
     * Leaves id at 0 and path null; only setId can fill one of them later.
     */
    public LocalImageMessage() {
    }

    public LocalImageMessage(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMsgType() {
        return msgType;
    }

    @Override
    public int getType() {
        return msgType;
    }

    public int getIsBurnMsg() {
        return isBurnMsg;
    }

    public void setIsBurnMsg(int isBurnMsg) {
        this.isBurnMsg = isBurnMsg;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(int burnTime) {
        this.burnTime = burnTime;
    }
}
