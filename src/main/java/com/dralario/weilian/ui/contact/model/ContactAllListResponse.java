/*
 * Answer holding every contact grouped by first letter, plus the pending request count. Each
 * ContactListBean pairs a letter with the contacts under it.
 */
package com.dralario.weilian.ui.contact.model;

import com.dralario.weilian.base.model.BaseBean;

import java.util.List;

/**
 * Des:全部联系人（按首字母分组）
 */
public class ContactAllListResponse extends BaseBean {

    /**
     * 未处理的好友申请数
     */
    private int count;
    private List<ContactListBean> contactList;

    public int getCount() {
        return count;
    }

    public List<ContactListBean> getContactList() {
        return contactList;
    }

    /**
     * Same shape as ContactGroup, but only read back, with no constructor or setters.
     */
    public static class ContactListBean {

        private String letter;
        private List<Contact> relationList;

        public String getLetter() {
            return letter;
        }

        public List<Contact> getRelationList() {
            return relationList;
        }
    }
}
