/*
 * Holds one group's details as a plain bean: id and name fields, notice text with its author
 * fields and time, counts, a short list of GroupMember entries, and one more GroupMember in user.
 * Each field has a plain getter and setter with no checks or conversion. Every field except
 * noticeByRole starts at zero or null.
 */
package com.dralario.weilian.ui.contact.model;

import com.dralario.weilian.base.model.BaseBean;

import java.util.List;

/**
 * Des:群聊-获取群成员信息
 */
public class GroupInfo extends BaseBean {


    private int hasCheck;
    private int id;
    private int master;
    /**
     * total and onlineNum are filled separately; nothing here keeps onlineNum at or below total.
     */
    private int total;
    private String groupName;
    private String groupImg;
    /**
     * Kept as a raw long; nothing here converts it or fixes its unit, and the same holds for
     * noticeDate.
     */
    private long createDate;
    private int chatStatus;
    private String notice;
    private int noticeBy;
    private String noticeByName;
    private String noticeByImg;
    private long noticeDate;
    /**
     * Starts at 1 rather than 0, so an instance whose role is never set returns 1 from
     * getNoticeByRole.
     */
    private int noticeByRole = 1;
    /**
     * Holds whatever list it is given; nothing here limits its length or replaces a null.
     */
    private List<GroupMember> topFive;

    private int onlineNum;

    private GroupMember user;

    public int getHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(int hasCheck) {
        this.hasCheck = hasCheck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getNoticeBy() {
        return noticeBy;
    }

    public void setNoticeBy(int noticeBy) {
        this.noticeBy = noticeBy;
    }

    public String getNoticeByName() {
        return noticeByName;
    }

    public void setNoticeByName(String noticeByName) {
        this.noticeByName = noticeByName;
    }

    public String getNoticeByImg() {
        return noticeByImg;
    }

    public void setNoticeByImg(String noticeByImg) {
        this.noticeByImg = noticeByImg;
    }

    public long getNoticeDate() {
        return noticeDate;
    }

    public int getNoticeByRole() {
        return noticeByRole;
    }

    public void setNoticeByRole(int noticeByRole) {
        this.noticeByRole = noticeByRole;
    }

    public void setNoticeDate(long noticeDate) {
        this.noticeDate = noticeDate;
    }

    public List<GroupMember> getTopFive() {
        return topFive;
    }

    public void setTopFive(List<GroupMember> topFive) {
        this.topFive = topFive;
    }

    public GroupMember getUser() {
        return user;
    }

    public void setUser(GroupMember user) {
        this.user = user;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }
}
