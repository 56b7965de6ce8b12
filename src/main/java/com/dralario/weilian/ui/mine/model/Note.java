/*
 * A note with its category, text, version and two timestamps, plus a selection flag kept only on
 * the device. It is parcelable so notes can be handed between screens. Title, content and the flag
 * are the only fields with setters; the rest are fixed once the object is built.
 */
package com.dralario.weilian.ui.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 笔记
 */
public class Note implements Parcelable {

    private int id;
    private int categoryId;
    private String title;
    private String content;
    private int version;
    private long createTime;
    private long updateTime;
    //是否选中（本地）
    private boolean select;

    /**
     * The only constructor rebuilds a note from a Parcel; it reads the eight fields in exactly the
     * order writeToParcel writes them, so adding a field means changing both methods at the same
     * position, or every later field shifts.
     */
    protected Note(Parcel in) {
        id = in.readInt();
        categoryId = in.readInt();
        title = in.readString();
        content = in.readString();
        version = in.readInt();
        createTime = in.readLong();
        updateTime = in.readLong();
        // The flag travels as one byte, and any non-zero byte reads back as true.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(categoryId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(version);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        // Writes 1 for selected and 0 otherwise, matching the non-zero test on the read side.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate single notes and arrays of notes when unparcelling.
     */
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
