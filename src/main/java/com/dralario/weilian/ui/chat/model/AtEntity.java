/*
 * Holds one group member chosen for an @ mention, as an int user id and a name, and carries it
 * between Android components through a Parcel.
 */
package com.dralario.weilian.ui.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 群聊@的成员
 */
public class AtEntity implements Parcelable {

    private int userId;
    private String userName;

    public AtEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: the int id first, then the
     * name. Reordering one method without the other would mix up the values.
     */
    protected AtEntity(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AtEntity> CREATOR = new Creator<AtEntity>() {
        @Override
        public AtEntity createFromParcel(Parcel in) {
            return new AtEntity(in);
        }

        @Override
        public AtEntity[] newArray(int size) {
            return new AtEntity[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
