/*
 * Handles the result of an IM SDK login for ChatActivity, and each outcome clears
 * chatActivity.initTRTCing. On success it marks TUIKitLive as attached, logs in to TUIKitLive with
 * the current user's id as a string and the response bean's data, and then calls setUserInfo.
 */
package com.dralario.weilian.ui.chat.activity;

import android.util.Log;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.chat.audiocall.TUIKitLive;
import com.tencent.imsdk.v2.V2TIMCallback;

class ChatActivityClosure implements V2TIMCallback {
    // SDKAppID placeholder
    private static final int SDK_APP_ID = 0;

    final ChatActivity chatActivity;
    final BaseResponseBean responseBean;

    ChatActivityClosure(ChatActivity chatActivity, BaseResponseBean responseBean) {
        this.chatActivity = chatActivity;
        this.responseBean = responseBean;
    }

    @Override
    public void onError(int i, String s) {
        Log.w(chatActivity.TAG, "V2TIMManager login code: " + i + " msg:" + s);
        chatActivity.initTRTCing = false;
    }

    @Override
    public void onSuccess() {
        Log.w(chatActivity.TAG, "V2TIMManager login onSuccess: " + MyApplication.getApplication().getMyId());
        TUIKitLive.setsIsAttachedTUIKit(true);
        // getData must hold a String or the cast throws ClassCastException; the TUIKitLive result
        // is only logged, and setUserInfo runs once login returns rather than from its callback.
        TUIKitLive.login(SDK_APP_ID, MyApplication.getApplication().getMyId() + "", (String) responseBean.getData(),
                (i, s) -> Log.w(chatActivity.TAG, "TUIKitLive login code: " + i + " msg:" + s));
        chatActivity.initTRTCing = false;
        chatActivity.setUserInfo();
    }
}
