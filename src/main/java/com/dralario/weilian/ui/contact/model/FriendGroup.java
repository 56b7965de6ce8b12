/*
 * Mutable friend group with id, name, a count and a description, each set through setters. The id
 * can be written but cannot be read back through this class.
 */
package com.dralario.weilian.ui.contact.model;

/**
 * Des:好友分组
 */
public class FriendGroup {

    private int id;
    private String name;
    private int count;
    private String desc;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
