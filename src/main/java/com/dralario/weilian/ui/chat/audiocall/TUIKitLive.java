/*
 * Gives the audio call screens the application Context and a login call that logs the user and
 * then reports success.
 */
package com.dralario.weilian.ui.chat.audiocall;

import android.content.Context;
import android.util.Log;

import com.dralario.weilian.MyApplication;

/**
 * 通话组件入口：登录通话服务、提供应用 Context（没有通话云服务，登录直接成功）
 */
public class TUIKitLive {
    private static boolean sIsAttachedTUIKit;

    public interface LoginCallback {
        void onCallback(int code, String msg);
    }

    public static Context getAppContext() {
        return MyApplication.getApplication();
    }

    /** 是否与聊天组件一起使用（已由聊天组件登录 IM） */
    public static void setsIsAttachedTUIKit(boolean attached) {
        sIsAttachedTUIKit = attached;
    }

    /**
     * sdkAppId and userSig are not read; a non-null callback is called once, on the caller's
     * thread, with code 0 before this method returns.
     */
    public static void login(int sdkAppId, String userId, String userSig, LoginCallback callback) {
        Log.i("TUIKitLive", "login " + userId + " attached:" + sIsAttachedTUIKit);
        if (callback != null) {
            callback.onCallback(0, "success");
        }
    }
}
