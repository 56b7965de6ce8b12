/*
 * Holds the group id, groupName, groupHead and a join state for joining a group by scanning a
 * code; it is Serializable and exposes getters only, so nothing in this class assigns the fields.
 */
package com.dralario.weilian.ui.chat.model;

import java.io.Serializable;

/**
 * Des: 扫码进群信息
 */
public class JoinGroupEntity implements Serializable {

    private int groupId;
    private String groupName;
    private String groupHead;
    /**
     * 1已在群内 2可申请 3申请中
     */
    private int state;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupHead() {
        return groupHead;
    }

    public int getState() {
        return state;
    }
}
