package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;

import com.dralario.weilian.ui.mine.activity.CloseAccountActivity;
import com.dralario.weilian.ui.mine.activity.LanguageActivity;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.OldSafePasswordActivity;
import com.dralario.weilian.ui.mine.activity.SafeLockActivity;
import com.dralario.weilian.ui.mine.activity.SafeSettingsActivity;
import com.dralario.weilian.ui.mine.activity.SetSafePasswordActivity;
import com.dralario.weilian.widget.SettingItem;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;

/** A phone set to Chinese, the app's own default language. */
@RunWith(AppRunner.class)
@Config(qualifiers = "zh")
public class SettingsJobsTest {
    private static final long MINUTE = 60 * 1000;

    /** The server's answer to the user's own request (as from another of their phones). */
    private static JsonElement ask(int id, String method, String path, String json) {
        return Host.other(Host.server().tokenOf(id), method, path, json).get("data");
    }

    private static int lockTime(int id) {
        return ask(id, "GET", "api/center/info", null).getAsJsonObject().get("securityTime").getAsInt();
    }

    private static boolean hasLock(int id) {
        return ask(id, "GET", "api/center/info", null).getAsJsonObject().get("hasSecurity").getAsInt() == 1;
    }

    /** Whether the server takes the code as the lock (0) or destroy (1) password; -1 if neither. */
    private static int check(int id, String code) {
        JsonElement r = ask(id, "POST", "api/center/checkSecurityPassWord", "{\"securityPassWord\":\"" + code + "\"}");
        return r == null || r.isJsonNull() ? -1 : r.getAsInt();
    }

    /** A user logged in here who turned the app lock on (5 minutes, code 123456) on another phone: Mine learns it. */
    private static int lockedUser(Host host, String phone) {
        int id = host.logIn(phone, "secret12", "Lee");
        ask(id, "POST", "api/center/updateSecurityPassWord", "{\"securityPassWord\":\"123456\",\"securityTime\":5}");
        host.tap("tv_tab_mine");
        return id;
    }

    /** As above, and the lock screen came and went here once, so the phone knows the code. */
    private static int unlockedUser(Host host, String phone) {
        int id = lockedUser(host, phone);
        host.away(6 * MINUTE);
        host.type("verify_code", "123456");
        if (!host.waitFor(() -> host.current() instanceof MainActivity, 3000)) throw new IllegalStateException(host.describe());
        return id;
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Message alerts off reaches the server; the in-app banner switch is kept on the phone; the row opens the system page. */
    @Test
    public void notificationPreferences() {
        Host host = new Host();
        int id = host.logIn("13977000101", "secret12", "Ann");
        host.tap("tv_tab_mine");
        host.tap("setting_item_notice");
        assertTrue(host.switchOn("setting_item_new_notice_alert"));
        host.flip("setting_item_new_notice_alert");
        assertEquals(0, ask(id, "GET", "api/user-notice-setting", null).getAsJsonObject().get("msgNotice").getAsInt());
        assertEquals(1, ask(id, "GET", "api/user-notice-setting", null).getAsJsonObject().get("msgDetailNotice").getAsInt());
        host.flip("setting_item_inner_notice_alert");
        host.back();
        host.tap("setting_item_notice");
        assertFalse(host.switchOn("setting_item_new_notice_alert"));
        assertFalse(host.switchOn("setting_item_inner_notice_alert"));
        host.tap("setting_item_notice_settings");
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, host.pending.getAction());
        assertEquals("id_notification_channel_message", host.pending.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    /** Privacy switches, ways to add me and the auto-destroy time reach the server. */
    @Test
    public void privacyAddMeAndAutoDestroy() {
        Host host = new Host();
        int id = host.logIn("13977000102", "secret12", "Bob");
        host.tap("tv_tab_mine");
        host.tap("setting_item_privacy");
        host.flip("setting_item_verify_add_friend");
        assertEquals(text(R.string.update_user_settings_success), Host.toast());
        assertEquals(0, ask(id, "GET", "api/user-setting", null).getAsJsonObject().get("addFriendSetting").getAsInt());
        assertEquals(1, ask(id, "GET", "api/user-setting", null).getAsJsonObject().get("readSetting").getAsInt());

        host.tap("setting_item_add_me_method");
        host.flip("setting_item_add_by_qr_code");
        assertEquals(0, ask(id, "GET", "api/user-setting", null).getAsJsonObject().get("qrcodeSetting").getAsInt());
        assertEquals(1, ask(id, "GET", "api/user-setting", null).getAsJsonObject().get("qmtSetting").getAsInt());
        host.back();

        // The wheel starts on "never": two rows on is 3 months; the last row is closing the account now.
        host.tap("setting_item_offline_time");
        float row = host.find("wheel_view").getHeight() / 7f;
        host.drag("wheel_view", -2 * row);
        host.tap("tv_confirm");
        assertEquals(3, ask(id, "GET", "api/center/destroy/setting", null).getAsInt());
        assertTrue(host.describe().contains(text(R.string.offline_time_month_3)));
        host.tap("setting_item_offline_time");
        host.drag("wheel_view", -5 * row);
        host.tap("tv_confirm");
        assertTrue(host.current() instanceof CloseAccountActivity);
        assertEquals(3, ask(id, "GET", "api/center/destroy/setting", null).getAsInt());
    }

    /** The privacy switches are the account's own: the next account logging in on this phone sees its settings. */
    @Test
    public void privacyOfEachAccount() {
        Host host = new Host();
        host.logIn("13977000109", "secret12", "Ivy");
        host.tap("tv_tab_mine");
        host.tap("setting_item_privacy");
        host.flip("setting_item_verify_add_friend");
        host.back();
        host.tap("tv_user_name");
        host.tap("tv_login_out");
        int jon = Host.server().addUser("13977000110", "86", "secret12", "Jon");
        ask(jon, "POST", "api/user-setting", "{\"readSetting\":0,\"qrcodeSetting\":0}");
        host.type("edit_account", "13977000110");
        host.type("edit_password", "secret12");
        host.tap("tv_desc_login_agreement");
        host.tap("tv_login");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity, 10000));
        host.tap("tv_tab_mine");
        host.tap("setting_item_privacy");
        assertTrue(host.switchOn("setting_item_verify_add_friend"));
        assertFalse(host.switchOn("setting_item_read_receipt"));
        host.tap("setting_item_add_me_method");
        assertFalse(host.switchOn("setting_item_add_by_qr_code"));
        assertTrue(host.switchOn("setting_item_add_by_user_id"));
    }

    /** Turning the lock on sets a code twice (cancel leaves it off); turning it off needs the code. */
    @Test
    public void appLockOnAndOff() {
        Host host = new Host();
        int id = host.logIn("13977000103", "secret12", "Cat");
        host.tap("tv_tab_mine");
        host.tap("setting_item_safe");
        host.flip("setting_item_use_safe_password");
        host.tap("tv_cancel");
        assertFalse(host.switchOn("setting_item_use_safe_password"));

        host.flip("setting_item_use_safe_password");
        host.tap("tv_confirm");
        assertTrue(host.current() instanceof SetSafePasswordActivity);
        host.type("verify_code", "123456");
        host.type("verify_code", "123456");
        assertTrue(host.waitFor(() -> hasLock(id), 3000));
        assertTrue(host.current() instanceof SafeSettingsActivity);
        assertTrue(host.switchOn("setting_item_use_safe_password"));
        assertEquals(5, lockTime(id));
        assertEquals(0, check(id, "123456"));

        host.flip("setting_item_use_safe_password");
        assertTrue(host.current() instanceof OldSafePasswordActivity);
        host.type("verify_code", "111111");
        assertEquals(text(R.string.toast_safe_lock_password_is_wrong), Host.toast());
        assertTrue(hasLock(id));
        host.type("verify_code", "123456");
        assertTrue(host.waitFor(() -> !hasLock(id) && !host.switchOn("setting_item_use_safe_password"), 3000));
        assertTrue(host.current() instanceof SafeSettingsActivity);
    }

    /** A new lock time and a new code, each after the current code is checked by the server. */
    @Test
    public void lockTimeAndCode() {
        Host host = new Host();
        int id = unlockedUser(host, "13977000104");
        host.tap("setting_item_safe");
        host.tap("setting_item_set_lock_time");
        host.drag("wheel_view", -2 * host.find("wheel_view").getHeight() / 7f);
        host.tap("tv_confirm");
        host.type("verify_code", "123456");
        assertTrue(host.waitFor(() -> lockTime(id) == 30, 3000));
        assertTrue(host.current() instanceof SafeSettingsActivity);

        host.tap("setting_item_change_safe_password");
        host.type("verify_code", "123456");
        assertTrue(host.waitFor(() -> host.current() instanceof SetSafePasswordActivity, 3000));
        host.type("verify_code", "654321");
        host.type("verify_code", "654320");
        assertEquals(text(R.string.toast_password_is_different), Host.toast());
        host.type("verify_code", "654321");
        host.type("verify_code", "654321");
        assertTrue(host.waitFor(() -> check(id, "654321") == 0, 3000));
        assertEquals(-1, check(id, "123456"));
        assertTrue(host.current() instanceof SafeSettingsActivity);
        // The next time change on this screen goes with the new code.
        host.tap("setting_item_set_lock_time");
        host.drag("wheel_view", -host.find("wheel_view").getHeight() / 7f);
        host.tap("tv_confirm");
        host.type("verify_code", "654321");
        assertTrue(host.waitFor(() -> lockTime(id) == 60, 3000));
    }

    /** A destroy code is set, turned off, set again; typed on the lock screen it wipes the account from the phone. */
    @Test
    public void destroyPassword() {
        Host host = new Host();
        int id = unlockedUser(host, "13977000105");
        host.tap("setting_item_safe");
        host.flip("setting_item_use_delete_password");
        host.tap("tv_confirm");
        host.type("verify_code", "999999");
        host.type("verify_code", "999999");
        assertTrue(host.waitFor(() -> check(id, "999999") == 1, 3000));
        assertTrue(host.current() instanceof SafeSettingsActivity);
        assertTrue(host.switchOn("setting_item_use_delete_password"));

        host.flip("setting_item_use_delete_password");
        assertTrue(host.waitFor(() -> check(id, "999999") == -1, 3000));
        assertFalse(host.switchOn("setting_item_use_delete_password"));

        host.flip("setting_item_use_delete_password");
        host.tap("tv_confirm");
        host.type("verify_code", "888888");
        host.type("verify_code", "888888");
        assertTrue(host.waitFor(() -> check(id, "888888") == 1, 3000));
        host.away(6 * MINUTE);
        assertTrue(host.describe(), host.current() instanceof SafeLockActivity);
        host.type("verify_code", "888888");
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity, 3000));
        assertFalse(MyApplication.getApplication().isLogin());
    }

    /** Back after longer than the lock time the lock screen shows; a wrong code is refused, the right one opens the app; log out leaves it. */
    @Test
    public void unlockAfterBackground() {
        Host host = new Host();
        lockedUser(host, "13977000106");
        host.away(MINUTE);
        assertTrue(host.current() instanceof MainActivity);
        host.away(6 * MINUTE);
        assertTrue(host.describe(), host.current() instanceof SafeLockActivity);
        host.type("verify_code", "654321");
        assertEquals("密码错误", Host.toast());
        host.type("verify_code", "123456");
        assertTrue(host.waitFor(() -> host.current() instanceof MainActivity, 3000));

        host.away(6 * MINUTE);
        assertTrue(host.current() instanceof SafeLockActivity);
        host.settle(1500);
        String token = MyApplication.getApplication().getToken();
        host.tap("tv_login_out");
        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        assertFalse(MyApplication.getApplication().isLogin());
        // The Mine tab's user info, asked before the log out, answers after it.
        JsonElement info = Host.other(token, "GET", "api/center/info", null).get("data");
        MyApplication.getApplication().setUserInfo(new com.google.gson.Gson().fromJson(info, com.dralario.weilian.ui.mine.model.UserInfo.class));
        assertFalse(MyApplication.getApplication().isLogin());
    }

    /** Forgot the code: cancel keeps everything; confirm turns the lock off on the server and logs out. */
    @Test
    public void forgotLockCode() {
        Host host = new Host();
        int id = lockedUser(host, "13977000107");
        host.away(6 * MINUTE);
        host.tap("tv_forget_safe_password");
        host.tap("tv_clear_data");
        host.tap("tv_cancel");
        assertTrue(hasLock(id));
        host.tap("tv_clear_data");
        host.tap("tv_confirm");
        assertTrue(host.waitFor(() -> host.current() instanceof LoginActivity, 3000));
        assertFalse(hasLock(id));
    }

    /** Share the app, clear the cache, switch to English. */
    @Test
    public void shareClearCacheLanguage() throws Exception {
        Host host = new Host();
        host.logIn("13977000108", "secret12", "Hal");
        host.tap("tv_tab_mine");
        host.tap("setting_item_share");
        Intent send = host.pending.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));

        File cached = new File(host.current().getExternalCacheDir(), "old.jpg");
        assertTrue(cached.createNewFile());
        host.tap("setting_item_clear_cache");
        host.tap("tv_confirm");
        assertTrue(host.waitFor(() -> !cached.exists() && "0.0M".equals(((SettingItem) host.find("setting_item_clear_cache")).getContent()), 3000));

        String chinese = text(R.string.lr_notebook);
        host.tap("setting_item_language");
        host.tap("rl_chinese");
        assertTrue(host.current() instanceof LanguageActivity);
        host.tap("rl_english");
        assertTrue(host.current() instanceof MainActivity);
        Configuration en = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        en.setLocale(Locale.ENGLISH);
        Context english = RuntimeEnvironment.getApplication().createConfigurationContext(en);
        // The toasts read from the application's resources (ToastUtils.show) speak the new language too, the switch's own first.
        assertEquals(english.getString(R.string.toast_change_language_success), Host.toast());
        assertEquals(english.getString(R.string.toast_chat_intput_empty), text(R.string.toast_chat_intput_empty));
        host.tap("tv_tab_mine");
        assertTrue(host.describe(), host.describe().contains(english.getString(R.string.lr_notebook)));
        assertFalse(host.describe().contains(chinese));
    }
}
