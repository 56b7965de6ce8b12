/*
 * Pairs a letter with its contacts. The constructor keeps the given list reference as is, so later
 * changes to that list show through here.
 */
package com.dralario.weilian.ui.contact.model;

import java.util.List;

/**
 * Des:按首字母分组的联系人
 */
public class ContactGroup {

    private String letter;
    private List<Contact> relationList;

    public ContactGroup(String letter, List<Contact> relationList) {
        this.letter = letter;
        this.relationList = relationList;
    }

    public String getLetter() {
        return letter;
    }

    public List<Contact> getRelationList() {
        return relationList;
    }
}
