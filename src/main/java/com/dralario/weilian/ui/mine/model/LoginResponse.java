/*
 * Result of a login or registration, holding the user id and token, and parcelable so it can be
 * passed between Android components.
 */
package com.dralario.weilian.ui.mine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 登录、注册结果
 */
public class LoginResponse implements Parcelable {

    private Long userId;
    private String token;

    /**
     * Reads the fields in the same order writeToParcel writes them; readValue gives back null when
     * a null userId was written.
     */
    protected LoginResponse(Parcel in) {
        userId = (Long) in.readValue(Long.class.getClassLoader());
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the boxed Long's type and also accepts null, so a missing userId
        // survives the round trip instead of failing.
        dest.writeValue(userId);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    public Long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
