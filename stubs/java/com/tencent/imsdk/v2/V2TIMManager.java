// Stand-in for Tencent IM SDK's V2TIMManager (cloud IM service, native library). There is no IM
// cloud here: login is accepted and sets the login status; calls that need a login succeed after
// it and fail with the SDK's "not logged in" code (6014) before. Callbacks arrive on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMOfflinePushManager PUSH_MANAGER = new V2TIMOfflinePushManager();
    private volatile int loginStatus = V2TIM_STATUS_LOGOUT;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return PUSH_MANAGER;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        Log.i("V2TIM", "login " + userID);
        loginStatus = V2TIM_STATUS_LOGINING;
        new Handler(Looper.getMainLooper()).post(() -> {
            loginStatus = V2TIM_STATUS_LOGINED;
            if (callback != null) callback.onSuccess();
        });
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        Log.i("V2TIM", "setSelfInfo " + info.getNickName() + " " + info.getFaceUrl());
        answer(callback);
    }

    void answer(V2TIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (loginStatus == V2TIM_STATUS_LOGINED) {
                callback.onSuccess();
            } else {
                callback.onError(6014, "not logged in");
            }
        });
    }
}
