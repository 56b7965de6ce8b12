/*
 * Group member record with profile fields, role, mute and message settings. roleType and
 * hasSpeaking have setters, so role and mute changes can be applied in place.
 */
package com.dralario.weilian.ui.contact.model;

import android.text.TextUtils;

import com.dralario.weilian.base.model.BaseBean;

/**
 * Des:群成员
 */
public class GroupMember extends BaseBean {

    private int userId;
    private String nickName;
    private String remark;
    private String headImg;
    /**
     * 1群主 2管理员 3成员
     */
    private int roleType;
    /**
     * 0禁言
     */
    private int hasSpeaking;
    private int hasTop;
    /**
     * 1免打扰
     */
    private int messageStatus;
    private int hasReadNotice;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so the nickname is used unless a real remark
        // exists. A remark of "" with nickname "nick" gives "nick"; a remark of "boss" gives
        // "boss".
        return TextUtils.isEmpty(remark) ? nickName : remark;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getHasSpeaking() {
        return hasSpeaking;
    }

    public void setHasSpeaking(int hasSpeaking) {
        this.hasSpeaking = hasSpeaking;
    }

    public int getHasTop() {
        return hasTop;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public int getHasReadNotice() {
        return hasReadNotice;
    }
}
