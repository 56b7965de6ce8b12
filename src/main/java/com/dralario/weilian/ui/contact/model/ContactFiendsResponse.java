/*
 * Holds a list of letter groups, each made of a letter string and the Contacts listed under it.
 */
package com.dralario.weilian.ui.contact.model;

import com.dralario.weilian.base.model.BaseBean;

import java.util.List;

/**
 * Des:全部好友
 */
public class ContactFiendsResponse extends BaseBean {


    /**
     * Stored in a field named data but read and written through getList and setList, so tools that
     * work from accessors see "list" while tools that work from fields see "data".
     */
    private List<ListBean> data;

    public List<ListBean> getList() {
        return data;
    }

    public void setList(List<ListBean> list) {
        this.data = list;
    }

    public static class ListBean {

        private String letter;
        private List<Contact> relationList;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<Contact> getRelationList() {
            return relationList;
        }

        public void setRelationList(List<Contact> relationList) {
            this.relationList = relationList;
        }

    }
}
