/*
 * Carries contact changes in four parts: contacts to add, ids to delete, ids reported online, and
 * remark strings keyed by int. Each is a plain field with a getter and setter, and any of them is
 * null until set.
 */
package com.dralario.weilian.ui.contact.model;

import android.util.SparseArray;

import com.dralario.weilian.base.model.BaseBean;

import java.util.List;

public class InitContactResponse extends BaseBean {

    private List<Contact> addInfo;
    private List<Integer> delIds;
    private List<Integer> onlineIds;

    /**
     * SparseArray maps int keys to values without boxing the keys, unlike a Map keyed by Integer.
     */
    private SparseArray<String> remarks;

    public List<Contact> getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(List<Contact> addInfo) {
        this.addInfo = addInfo;
    }

    public List<Integer> getDelIds() {
        return delIds;
    }

    public void setDelIds(List<Integer> delIds) {
        this.delIds = delIds;
    }

    public List<Integer> getOnlineIds() {
        return onlineIds;
    }

    public void setOnlineIds(List<Integer> onlines) {
        this.onlineIds = onlines;
    }

    public SparseArray<String> getRemarks() {
        return remarks;
    }

    public void setRemarks(SparseArray<String> remarks) {
        this.remarks = remarks;
    }
}
