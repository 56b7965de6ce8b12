/*
 * Receives callbacks from the Tencent push SDK by subclassing its base receiver. Registration
 * results store the SDK token and may forward a second-channel token. Notification clicks are
 * passed into the app as a link, and text messages and shown notifications are only logged. The
 * SDK drives every callback, and this class keeps no state of its own. The unregister, tag,
 * attribute and account callbacks are left empty.
 */
package com.dralario.weilian;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dralario.weilian.utils.LinkParse;
import com.dralario.weilian.utils.MMKVUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.android.agoo.control.NotifManager;
import org.android.agoo.huawei.HuaWeiRegister;

public class XGPushBaseReceiver extends com.tencent.android.tpush.XGPushBaseReceiver {

    @Override
    public void onInMsgReceivedResult(Context context, XGPushTextMessage xgPushTextMessage) {
        super.onInMsgReceivedResult(context, xgPushTextMessage);
    }


    // 注册回调
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        // The token is saved only when it is non-empty, so an empty registration result never
        // overwrites a token stored earlier through MMKVUtils.
        if (!TextUtils.isEmpty(xgPushRegisterResult.getToken())) {
            MMKVUtils.saveTPNSToken(xgPushRegisterResult.getToken());
        }
        // The other-channel token is reported only when it is non-empty and
        // HuaWeiRegister.isChannelRegister is false. On each such callback a fresh NotifManager is
        // built and initialised with the application context before the report.
        if (!TextUtils.isEmpty(xgPushRegisterResult.getOtherPushToken()) && !HuaWeiRegister.isChannelRegister) {
            NotifManager notifManager = new NotifManager();
            notifManager.init(MyApplication.getApplication());
            notifManager.reportThirdPushToken(xgPushRegisterResult.getOtherPushToken(), "HW_TOKEN");
        }
    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }


    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Log.w("TPNS 推送onTextMessage", xgPushTextMessage.toString());
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        Log.w("TPNS 推送ClickedResult", xgPushClickedResult.toString());
        // The activity name carried by the click result is treated as a URI string and handed to
        // LinkParse.parseTPNSParam, which decides where the click leads.
        Uri uri = Uri.parse(xgPushClickedResult.getActivityName());

        Log.w("TPNS ", uri.toString());
        LinkParse.parseTPNSParam(context, uri.toString());
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        Log.w("TPNS 推送ShowedResult ", xgPushShowedResult.toString());
    }

    @Override
    public void onSetAttributeResult(Context context, int i, String s) {

    }

    @Override
    public void onQueryTagsResult(Context context, int i, String s, String s1) {
    }

    @Override
    public void onDeleteAttributeResult(Context context, int i, String s) {

    }

    @Override
    public void onSetAccountResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int i, String s) {

    }

}
