/*
 * Thin static wrapper over one multi-process MMKV store that holds the app's small settings, flags
 * and counters under the string keys declared here. Callers pass a key constant to the typed
 * setters and getters, so all reads and writes land in the same shared instance. The getters that
 * take no default return null for strings and 0 for numbers when the key is absent. The TPNS push
 * token has its own private key and is reached only through its own save and get methods.
 */
package com.dralario.weilian.utils;

import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Set;

public class MMKVUtils {
    /**
     * 推送token
     */
    public static final String KEY_PUSH_TOKEN = "key_push_token";

    /**
     * 读取设置
     */
    public static final String KEY_READ_SETTING = "key_read_setting";
    /**
     * 通知引导是否已显示
     */
    public static final String KEY_NOTIFICATION_GUIDE_SHOWN = "key_notification_guide_shown";
    /**
     * 在线状态
     */
    public static final String KEY_ONLINE_SETTING = "key_online_setting";

    /**
     * 新朋友数
     */
    public static final String KEY_NEW_FRIEND_COUNT = "key_new_friend_count";
    /**
     * 未读消息总数
     */
    public static final String KEY_UNREAD_MSG_COUNT = "key_unread_msg_count";

    /**
     * 笔记图片排列样式
     */
    public static final String KEY_NOTE_ORDER = "key_note_order";
    /**
     * 笔记分类排列样式
     */
    public static final String KEY_NOTE_CATE_ORDER = "key_note_cate_order";

    /**
     * 语言
     */
    public static final String KEY_LANGUAGE = "key_language";

    public static final String KEY_COUNTRY_CODE = "key_country_code";
    /**
     * 静默通知
     */
    public static final String KEY_NEW_NOTICE_FULL_DETAIL = "key_new_notice_full_detail";
    /**
     * 通知的背景提醒
     */
    public static final String KEY_NEW_NOTICE_ALERT = "key_new_notice_alert";
    /**
     * 应用内声音
     */
    public static final String KEY_INNER_NOTICE_FULL_DETAIL = "key_inner_notice_full_detail";
    /**
     * 应用内震动
     */
    public static final String KEY_INNER_NOTICE_ALERT = "key_inner_notice_alert";
    /**
     * 二维码设置
     */
    public static final String KEY_QR_CODE_SETTING = "key_qr_code_setting";
    /**
     * 下载二维码返回的名片链接
     */
    public static final String KEY_QR_CODE_URL = "key_qr_code_url";
    /**
     * 首次撤回的提示
     */
    public static final String KEY_FIRST_RECALL_DIALOG = "key_first_recall_dialog";

    public static final String KEY_GUIDE_LINE_AGREE = "key_guide_line_agree";

    public static final String KEY_QMT_SETTING = "key_qmt_setting";

    /**
     * Created when the class is first loaded, so MMKV must already be initialized by then;
     * MULTI_PROCESS_MODE lets other processes of the app read and write the same data.
     */
    private static MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "");

    /**
     * 输入状态
     */
    public static final String KEY_INPUT_SETTING = "key_input_setting";

    /**
     * 添加好友
     */
    public static final String KEY_ADD_FRIEND_SETTING = "key_add_friend_setting";

    /**
     * TPNS推送
     */
    private static final String KEY_TPNS_TOKEN = "key_tpns_token";

    public static void setString(String key, String value) {
        mmkv.putString(key, value);
    }

    public static String getString(String key) {
        return mmkv.getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    /**
     * Uses MMKV's native decode call, which reads the same entries that the
     * SharedPreferences-style put and get methods write.
     */
    public static Set<String> getStringSet(String key) {
        return mmkv.decodeStringSet(key);
    }

    public static void setStringSet(String key, Set<String> set) {
        // A null set is stored as an empty set, so the key still ends up present, with zero
        // entries.
        if (set == null) {
            mmkv.putStringSet(key, Collections.<String>emptySet());
        } else {
            mmkv.putStringSet(key, set);
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        mmkv.putBoolean(key, value);
    }

    /**
     * Delegates with 0 as the default, so a stored 0 and a missing key read the same.
     */
    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        mmkv.putLong(key, value);
    }

    public static void putInt(String key, int value) {
        mmkv.putInt(key, value);
    }

    /**
     * As with getLong, an absent key and a stored 0 cannot be told apart.
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return mmkv.getInt(key, defaultValue);
    }

    /**
     * 保存TPNS推送token
     */
    public static void saveTPNSToken(Object o) {
        // String.valueOf accepts any object, so a null argument is saved as the four-letter text
        // "null".
        mmkv.putString(KEY_TPNS_TOKEN, String.valueOf(o));
    }

    public static String getTPNSToken() {
        return mmkv.getString(KEY_TPNS_TOKEN, "");
    }
}
