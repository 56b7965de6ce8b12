/*
 * Wraps a total and a FriendResBean that holds a currentLetter string and Contacts grouped under
 * letters. The nested ListBean has the same shape as ContactFiendsResponse.ListBean but is a
 * separate type, so lists of one cannot be assigned to the other.
 */
package com.dralario.weilian.ui.contact.model;

import com.dralario.weilian.base.model.BaseBean;

import java.util.List;

/**
 * Des:联系人
 */
public class ContactListResponse extends BaseBean {

    /**
     * Stored as given and not recounted from the grouped lists, so the two can disagree.
     */
    private int count;
    private FriendResBean friendRes;

    /**
     * 好友总数
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public FriendResBean getFriendRes() {
        return friendRes;
    }

    public void setFriendRes(FriendResBean friendRes) {
        this.friendRes = friendRes;
    }

    public static class FriendResBean {

        /**
         * A single string kept beside the groups; nothing here ties it to any group's letter.
         */
        private String currentLetter;
        private List<ListBean> list;

        public String getCurrentLetter() {
            return currentLetter;
        }

        public void setCurrentLetter(String currentLetter) {
            this.currentLetter = currentLetter;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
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
}
