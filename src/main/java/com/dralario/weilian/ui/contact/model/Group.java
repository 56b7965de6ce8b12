/*
 * Read-only record of a joined group with id, name, image and a total. The global search matches
 * hits on its group name.
 */
package com.dralario.weilian.ui.contact.model;

import com.dralario.weilian.base.model.BaseBean;

/**
 * Des:我加入的群
 */
public class Group extends BaseBean {

    private int id;
    private String groupName;
    private String groupImg;
    private int total;

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public int getTotal() {
        return total;
    }
}
