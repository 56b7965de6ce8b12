/*
 * Routes a scanned or received link string to the screen it points to, and turns push-notification
 * payloads into chat screens. parseLink checks for a login code first and then for a valid URL.
 * Links outside the configured host open in the system browser, friend links open a user profile,
 * and group links go back to the caller through ResultCallBack. The login, browser and friend
 * routes also finish the calling activity. parseTPNSParam reads a JSON payload from a query
 * parameter and opens a one-to-one or group chat.
 */
package com.dralario.weilian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.mine.activity.ScanLoginActivity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链接跳转 工具类
 */
public class LinkParse {


    public interface ResultCallBack {
        void result(Uri uri);
    }

    /**
     * 链接跳转
     */
    public static void parseLink(Activity activity, String data, ResultCallBack callBack) {
        Log.w("链接跳转", data);

        // Any string containing "qmtPcLogin" counts as a login code before the URL checks; an
        // empty string, or one that is neither a login code nor a valid URL, does nothing and
        // leaves the activity open.
        if (!TextUtils.isEmpty(data) && data.contains("qmtPcLogin")) {
            //扫码登陆地址
            ScanLoginActivity.enter(activity, data);
            activity.finish();

        } else if (!TextUtils.isEmpty(data) && URLUtil.isValidUrl(data)) {
            //链接地址，需要跳转拉去

             String host = MMKVUtils.getString("key_qr_code_url");
             // The host is read from MMKV under key_qr_code_url, with a fixed default when nothing
             // is stored.
             if (TextUtils.isEmpty(host)) {
                host = "http://www.messenger.example";
             }

            // A plain prefix check: any URL that does not start with the host string goes to the
            // browser.
            if (!data.startsWith(host)) {
                //不是公司的域名，需要跳转系统默认浏览器，取消后续操作
                openBrowser(activity, data);
                activity.finish();
                return;
            }

            //分析 链接 是否需要 处理

            Uri uri = Uri.parse(data);
            Pattern friendPattern = Pattern.compile(host + "/friend?\\S+$");
            // The group branch passes the parsed Uri to callBack without finishing the activity,
            // so callBack must be non-null whenever a group link can arrive.
            Pattern groupPattern = Pattern.compile(host+ "/group?\\S+$");

            String param = "id";

            if (friendPattern.matcher(data).find()) {
                //链接为 添加好友链接
                String uid = uri.getQueryParameter(param);
                UserInfoActivity.enterByCode(activity, uid, ContactViewModel.AddFriendType.SCAN.getValue());

                activity.finish();
            } else if (groupPattern.matcher(data).find()) {
                //链接为 添加群组 链接
                callBack.result(uri);
            } else {
                //非内置链接，直接跳转系统浏览器
                openBrowser(activity, data);
                activity.finish();
            }
        }
    }


    private static void openBrowser(Context context, String data) {

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(data));

        try {
            // A non-Activity context has no task to start the activity in, so
            // FLAG_ACTIVITY_NEW_TASK is added in that case.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (RuntimeException e) {
            // 无法打开该链接（无可处理的应用或 URI 不允许暴露）
            Log.w("链接跳转", "无法打开链接: " + data, e);
        }
    }

    /**
     * TPNS解析参数
     */
    public static void parseTPNSParam(Context context, String data) {

        Uri uri = Uri.parse(data);

        // The param query parameter holds a JSON object with msgType and, for type 1, a msgVo JSON
        // string.
        String param = uri.getQueryParameter("param");

        Log.w("TPNS  解析", param);

        try {
            JSONObject jsonObject = new JSONObject(param);
            // getInt throws JSONException when msgType is missing, which the catch below logs;
            // msgType values other than 1 do nothing.
            int messageType = jsonObject.getInt("msgType");

            if (messageType == 1) {
                //业务消息 类型

                Gson gson = new Gson();
                ChatWindow chatWindow = gson.fromJson(jsonObject.getString("msgVo"), ChatWindow.class);
                if (chatWindow == null) {
                    return;
                }

                // chatType 0 opens the one-to-one chat with the sender, fromId; any other value
                // opens the group chat for toId.
                if (chatWindow.getChatType() == 0) {
                    //跳转好友聊天
                    ChatActivity.enterChat(context, chatWindow.getFromId(), chatWindow.getDisplayName(), chatWindow.getHeadImg());
                } else {
                    //跳转群聊
                    GroupChatActivity.enterGroupChat(context, chatWindow.getToId());
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
