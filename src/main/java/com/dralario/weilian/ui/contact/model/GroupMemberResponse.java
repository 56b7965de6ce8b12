/*
 * Splits a group's members into two parts: a flat list of managers, and ordinary members grouped
 * under first-letter strings.
 */
package com.dralario.weilian.ui.contact.model;

import com.dralario.weilian.base.model.BaseBean;

import java.util.List;

public class GroupMemberResponse extends BaseBean {

    private List<GroupMember> manager;

    private List<GroupMemberList> users;

    //管理员
    public List<GroupMember> getManager() {
        return manager;
    }

    public void setManager(List<GroupMember> manager) {
        this.manager = manager;
    }

    // 普通会员
    public List<GroupMemberList> getUsers() {
        return users;
    }

    public void setUsers(List<GroupMemberList> users) {
        this.users = users;
    }


    public static class GroupMemberList {

        /**
         * One string per group, stored as given; nothing here checks that the members in list
         * match it.
         */
        private String fistLetters;
        private List<GroupMember> list;

        public String getFistLetters() {
            return fistLetters;
        }

        public void setFistLetters(String fistLetters) {
            this.fistLetters = fistLetters;
        }

        public List<GroupMember> getList() {
            return list;
        }

        public void setList(List<GroupMember> groupList) {
            this.list = groupList;
        }

    }
}
