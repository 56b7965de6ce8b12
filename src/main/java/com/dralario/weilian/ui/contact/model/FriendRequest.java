/*
 * One friend request or group-join request; addType tells which, and formId and formName change
 * meaning with it. Only formId and status have setters, so a request can be updated in place, for
 * example status going from 1 to 2 once accepted.
 */
package com.dralario.weilian.ui.contact.model;

/**
 * Des:好友申请、入群申请
 */
public class FriendRequest {

    private int id;
    /**
     * 申请人id（入群申请为群id）
     */
    private int formId;
    /**
     * 群名称
     */
    private String formName;
    private String nickName;
    private String headImg;
    /**
     * 来源 1搜索 其他扫码
     */
    private int type;
    /**
     * 1好友申请 其他入群申请
     */
    private int addType;
    /**
     * 1待处理 2已同意 3已拒绝
     */
    private int status;

    public int getId() {
        return id;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public String getFormName() {
        return formName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getType() {
        return type;
    }

    public int getAddType() {
        return addType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
