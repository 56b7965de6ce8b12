/*
 * Models a contact or group member that is used three ways: saved by ContactDao, passed between
 * Android components as a Parcelable, and shown in lists. The ten fields taken by the long
 * constructor are the table columns. hasJoin, chatType, chatId and the three list flags live only
 * in memory and in the parcel. Equality and hashing use id alone, so two instances with the same
 * id collapse into one in sets and maps, whatever their other fields hold. getDisplayName and
 * getLetter work out the shown name and the index letter, falling back to another field when one
 * is empty.
 */
package com.dralario.weilian.ui.contact.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dralario.weilian.base.model.BaseBean;

import java.util.Objects;

/**
 * Des: 联系人、群组成员
 */
public class Contact extends BaseBean implements Parcelable {
    /**
     * id
     */
    private Long indexId;

    /**
     * id
     */
    private int id;

    /**
     * 用户角色 0是全部 1会员 2是VIP 3是创始人
     */
    private int roleType;

    /**
     * 网络状态: 0离线,1在线
     */
    private int isOnline;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 备注
     */
    private String remark;

    /**
     * 离线时间
     */
    private String onlineTimeStr;

    /**
     * 头像
     */
    private String headImg;

    /**
     * 首字母
     */
    private String letter;

    /**
     * userId
     */
    private int userId;


    /**
     * 是否是群内新增和自己
     */
    private int hasJoin;

    /**
     * 聊天类型 0(默认)私聊 1群聊
     */
    private int chatType;

    /**
     * 聊天id（忽略发送给单人还是群组）
     */
    private int chatId;

    //是否是列表数据的最后一个（不存数据库）
    private boolean isLast;
    //是否被选中（不存数据库）
    private boolean isSelected;
    //是否是不能点击（不存数据库）
    private boolean isUnCheck;


    public Contact() {
    }

    /**
     * Leaves indexId null and every other unset field at zero or null.
     */
    public Contact(int id, String nickName, String headImg) {
        this.id = id;
        this.nickName = nickName;
        this.headImg = headImg;
    }

    /**
     * Adds chatType and chatId, but the DAO never stores them, so an instance read back from the
     * database has both at 0.
     */
    public Contact(int id, String nickName, String headImg, int chatType, int chatId) {
        this.id = id;
        this.nickName = nickName;
        this.headImg = headImg;
        this.chatType = chatType;
        this.chatId = chatId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the order they are
     * declared in; changing one side without the other shifts every later value. The leading byte
     * says whether indexId follows: 0 means null, and no long is read.
     */
    protected Contact(Parcel in) {
        if (in.readByte() == 0) {
            indexId = null;
        } else {
            indexId = in.readLong();
        }
        id = in.readInt();
        roleType = in.readInt();
        hasJoin = in.readInt();
        isOnline = in.readInt();
        nickName = in.readString();
        remark = in.readString();
        onlineTimeStr = in.readString();
        headImg = in.readString();
        isLast = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isUnCheck = in.readByte() != 0;
        chatType = in.readInt();
        chatId = in.readInt();
        letter = in.readString();
        userId = in.readInt();
    }

    /**
     * ContactDao.readEntity uses this with the ten stored columns, so hasJoin, chatType, chatId
     * and the list flags stay at 0 or false.
     */
    public Contact(Long indexId, int id, int roleType, int isOnline,
            String nickName, String remark, String onlineTimeStr, String headImg,
            String letter, int userId) {
        this.indexId = indexId;
        this.id = id;
        this.roleType = roleType;
        this.isOnline = isOnline;
        this.nickName = nickName;
        this.remark = remark;
        this.onlineTimeStr = onlineTimeStr;
        this.headImg = headImg;
        this.letter = letter;
        this.userId = userId;
    }

    public int getHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(int hasJoin) {
        this.hasJoin = hasJoin;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public int getIsOnline() {
        return this.isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public int getRoleType() {
        return this.roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isUnCheck() {
        return isUnCheck;
    }

    public void setUnCheck(boolean unCheck) {
        isUnCheck = unCheck;
    }

    public String getOnlineTimeStr() {
        return this.onlineTimeStr;
    }

    public void setOnlineTimeStr(String onlineTimeStr) {
        this.onlineTimeStr = onlineTimeStr;
    }

    /**
     * Returns remark unless it is null or empty, otherwise nickName; for example, remark "" with
     * nickName "nick" gives "nick". The result is null when both are unset.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(remark) ? nickName : remark;
    }

    /**
     * Falls back to getDisplayName when letter is null or empty, so letter null with remark "r"
     * gives "r". The DAO stores this returned value, not the raw field.
     */
    public String getLetter() {
        return TextUtils.isEmpty(letter) ? getDisplayName() : letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Long getIndexId() {
        return indexId;
    }

    /**
     * Prints only the key, id, name, letter and userId fields; role, online state, chat fields and
     * list flags are left out.
     */
    @Override
    public String toString() {
        return "Contact{" +
                "indexId=" + indexId +
                ", id=" + id +
                ", nickName='" + nickName + '\'' +
                ", remark='" + remark + '\'' +
                ", letter='" + letter + '\'' +
                ", userId=" + userId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a presence byte before indexId so that a null key survives the trip, and writes each
     * boolean as a single byte, 1 or 0. This order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (indexId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(indexId);
        }
        dest.writeInt(id);
        dest.writeInt(roleType);
        dest.writeInt(hasJoin);
        dest.writeInt(isOnline);
        dest.writeString(nickName);
        dest.writeString(remark);
        dest.writeString(onlineTimeStr);
        dest.writeString(headImg);
        dest.writeByte((byte) (isLast ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isUnCheck ? 1 : 0));
        dest.writeInt(chatType);
        dest.writeInt(chatId);
        dest.writeString(letter);
        dest.writeInt(userId);
    }

    /**
     * Lets Android rebuild single instances through the Parcel constructor and allocate typed
     * arrays of a given size.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public void setIndexId(Long indexId) {
        this.indexId = indexId;
    }

    /**
     * Compares id only and requires the exact same runtime class, so a subclass instance never
     * equals a plain Contact; indexId and userId are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Contact contact = (Contact) o;
        return id == contact.id;
    }

    /**
     * Hashes only id so that it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
