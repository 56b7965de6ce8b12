/*
 * A notebook category with its name, colour id, colour string, version and timestamps, plus a
 * selection flag kept only on the device. It is parcelable so it can be passed between screens.
 * Name, colour id, colour and the flag can be changed through setters, while id, version and
 * timestamps stay as first filled.
 */
package com.dralario.weilian.ui.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 笔记分类（笔记本）
 */
public class NoteCategories implements Parcelable {

    private int id;
    private String category;
    private int colorId;
    /**
     * #RRGGBB
     */
    private String color;
    private int version;
    private long createTime;
    private long updateTime;
    //是否选中（本地）
    private boolean selected;

    /**
     * Reads in the same order writeToParcel writes: id, name, colour id, colour, version, both
     * timestamps, then the flag byte; a mismatch in either method shifts every later field.
     */
    protected NoteCategories(Parcel in) {
        id = in.readInt();
        category = in.readString();
        colorId = in.readInt();
        color = in.readString();
        version = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        // Any non-zero byte means selected.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(category);
        dest.writeInt(colorId);
        dest.writeString(color);
        dest.writeInt(version);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        // Stored as 1 or 0 so the constructor's non-zero test restores the same value.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild single categories and arrays of them from a Parcel.
     */
    public static final Creator<NoteCategories> CREATOR = new Creator<NoteCategories>() {
        @Override
        public NoteCategories createFromParcel(Parcel in) {
            return new NoteCategories(in);
        }

        @Override
        public NoteCategories[] newArray(int size) {
            return new NoteCategories[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public int getColorId() {
        return colorId;
    }

    public String getColor() {
        return color;
    }

    public int getVersion() {
        return version;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
