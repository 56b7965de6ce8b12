/*
 * A user record that serves both as the locally saved account row and as a profile sent by the
 * server. The nine fields up to securityTime are the ones UserInfoDao stores; the rest are filled
 * for display and only travel through the Parcel methods. writeToParcel and the Parcel constructor
 * must list the fields in the same order. isEmpty treats a null id as having no user.
 */
package com.dralario.weilian.ui.mine.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dralario.weilian.base.model.BaseBean;

/**
 * Des: 用户信息（本地数据库保存已登录的账号）
 */
public class UserInfo extends BaseBean implements Parcelable {

    /**
     * Also the database primary key; it stays null until the record is inserted or read back, and
     * isEmpty checks exactly this field.
     */
    private Long id;
    private String token;
    private String nickName;
    /**
     * 头像
     */
    private String portrait;
    /**
     * 用户号
     */
    private String number;
    private String mobile;
    /**
     * 1当前登录（存数据库）
     */
    private int loginStatus;
    /**
     * 1开启安全锁
     */
    private int hasSecurity;
    /**
     * 安全锁时间（分钟）
     */
    private int securityTime;

    //以下不存数据库
    /**
     * 审核中的新头像
     */
    private String portraitNew;
    /**
     * 0审核中
     */
    private int portraitAudit;
    private String remark;
    /**
     * 0男 1女 2/null保密
     */
    private Integer sex;
    private String birthday;
    private int isOnline;
    /**
     * 免打扰
     */
    private int msgState;
    private int hasTop;
    private boolean isFriend;
    //切换账号列表的选中状态
    private int status;
    //0账号 1添加账号
    private int type;

    /**
     * Leaves every field at its default, so id is null and isEmpty reports true.
     */
    public UserInfo() {
    }

    /**
     * Takes the nine stored columns in UserInfoDao order; the fields that are not stored keep
     * their defaults.
     */
    public UserInfo(Long id, String token, String nickName, String portrait, String number,
            String mobile, int loginStatus, int hasSecurity, int securityTime) {
        this.id = id;
        this.token = token;
        this.nickName = nickName;
        this.portrait = portrait;
        this.number = number;
        this.mobile = mobile;
        this.loginStatus = loginStatus;
        this.hasSecurity = hasSecurity;
        this.securityTime = securityTime;
    }

    /**
     * Reads the fields in writeToParcel order. The id is preceded by a presence byte: 0 means null
     * and no long follows, and any other byte means a long follows.
     */
    protected UserInfo(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        token = in.readString();
        nickName = in.readString();
        portrait = in.readString();
        number = in.readString();
        mobile = in.readString();
        loginStatus = in.readInt();
        hasSecurity = in.readInt();
        securityTime = in.readInt();
        portraitNew = in.readString();
        portraitAudit = in.readInt();
        remark = in.readString();
        // sex is a boxed Integer read with readValue, so a null written on the other side comes
        // back as null.
        sex = (Integer) in.readValue(Integer.class.getClassLoader());
        birthday = in.readString();
        isOnline = in.readInt();
        msgState = in.readInt();
        hasTop = in.readInt();
        // Any non-zero byte means true.
        isFriend = in.readByte() != 0;
        status = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: a null id writes only the byte 0, while id 42 writes the byte 1 followed by the
        // long 42, which the constructor reads back.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(token);
        dest.writeString(nickName);
        dest.writeString(portrait);
        dest.writeString(number);
        dest.writeString(mobile);
        dest.writeInt(loginStatus);
        dest.writeInt(hasSecurity);
        dest.writeInt(securityTime);
        dest.writeString(portraitNew);
        dest.writeInt(portraitAudit);
        dest.writeString(remark);
        // writeValue tags the type and also accepts null, so an unset sex can be written.
        dest.writeValue(sex);
        dest.writeString(birthday);
        dest.writeInt(isOnline);
        dest.writeInt(msgState);
        dest.writeInt(hasTop);
        // isFriend is written as 1 or 0 to match the non-zero test when reading.
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeInt(status);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getHasSecurity() {
        return hasSecurity;
    }

    public void setHasSecurity(int hasSecurity) {
        this.hasSecurity = hasSecurity;
    }

    public int getSecurityTime() {
        return securityTime;
    }

    public void setSecurityTime(int securityTime) {
        this.securityTime = securityTime;
    }

    public String getPortraitNew() {
        return portraitNew;
    }

    public void setPortraitNew(String portraitNew) {
        this.portraitNew = portraitNew;
    }

    public int getPortraitAudit() {
        return portraitAudit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Prefers the remark: a remark of "Boss" returns "Boss", while a null or empty remark falls
     * back to nickName, which may itself be null.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(remark) ? nickName : remark;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public int getMsgState() {
        return msgState;
    }

    public int getHasTop() {
        return hasTop;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 没有用户数据
     */
    public boolean isEmpty() {
        // Looks only at id, so a profile filled with other data but carrying a null id still
        // counts as empty.
        return id == null;
    }
}
