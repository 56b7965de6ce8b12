package com.dralario.weilian;

import static com.dralario.weilian.Host.phone;
import static com.dralario.weilian.Host.str;
import static com.dralario.weilian.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;


import com.dralario.weilian.ui.SplashActivity;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.MyInfoActivity;
import com.dralario.weilian.ui.mine.activity.ScanLoginActivity;
import com.dralario.weilian.ui.web.SimpleWebViewActivity;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.UserUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Login, registration and the account's own settings. */
@RunWith(AppRunner.class)
public class AccountJobsTest {
    static Host loggedOut() {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return host;
    }

    /** The person drags the slider of the human check to its end. */
    static void slide(Host host) {
        host.type("seekBar", "100");
        host.settle(700);
    }

    /** Types the SMS code the server sent to the phone, as the person reads it from the SMS. */
    static void typeSmsCode(Host host, String phone) {
        assertTrue(host.describe(), host.waitFor(() -> Host.server().smsCode(phone) != null, 5000));
        host.type("verify_code", Host.server().smsCode(phone));
    }

    /** Log in on the phone tab with the SMS code. Check: a wrong code shows the server's word and logs no one in. */
    @Test
    public void smsLogin() {
        String phone = phone();
        int id = Host.server().addUser(phone, "86", "secret12", "Cat");
        Host host = loggedOut();
        host.tap("\"" + ResourceUtils.getStringArray(R.array.tabs_login)[1] + "\"");
        host.type("edit_phone", phone);
        host.tap("tv_desc_login_agreement"); // the one on this tab
        host.tap("tv_get_code");
        slide(host);
        assertTrue(host.describe(), host.waitFor(() -> Host.server().smsCode(phone) != null, 5000));
        String code = Host.server().smsCode(phone);
        host.type("verify_code", code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toast());
        assertFalse(MyApplication.getApplication().isLogin());
        host.type("verify_code", code);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity, 10000));
        assertEquals(id, MyApplication.getApplication().getMyId());
    }

    /** Checks: an empty number, a +86 number of the wrong length, the agreement unticked.
     *  Pick a country code; the login screen shows it, and outside +86 a short number is no longer refused. */
    @Test
    public void checksA4CountryCode() {
        Host host = loggedOut();
        host.tap("tv_login");
        assertEquals(str(R.string.toast_XXX_is_empty, "手机号"), toast());
        host.type("edit_account", "12345");
        host.type("edit_password", "secret12");
        host.tap("tv_login");
        assertEquals(str(R.string.toast_invalid_phone), toast());
        host.type("edit_account", "12345678901");
        host.tap("tv_login");
        assertEquals(str(R.string.toast_agreement_is_not_check), toast());
        host.tap("tv_desc_login_agreement");
        host.type("edit_account", "12345");
        host.tap("tv_city_code");
        host.tap("\"+852\"");
        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        assertEquals("+852", ((TextView) host.find("tv_city_code")).getText().toString());
        host.tap("tv_login");
        assertTrue(host.describe(), host.waitFor(() -> "账号不存在".equals(toast()), 5000));
    }

    /** Register a new number with the SMS code; the home screen shows and the server holds the user.
     *  Checks: agreement unticked, passwords differ, a number already registered. */
    @Test
    public void register() {
        String phone = phone(), taken = phone();
        Host.server().addUser(taken, "86", "secret12", "Taken");
        Host host = loggedOut();
        host.tap("tv_register");
        host.type("edit_phone", phone);
        host.tap("tv_send_sms_code");
        assertEquals(str(R.string.please_read_and_agree_agreement), toast());
        host.tap("tv_desc_register_agreement");
        host.type("edit_phone", taken);
        host.tap("tv_send_sms_code");
        assertEquals(str(R.string.toast_user_is_already_exist), toast());
        host.type("edit_phone", phone);
        host.tap("tv_send_sms_code");
        slide(host);
        typeSmsCode(host, phone);
        host.type("edit_nick", "Dora" + phone.substring(7));
        host.type("edit_password", "secret12");
        host.type("edit_confirm_password", "secret13");
        host.tap("tv_register");
        assertEquals(str(R.string.toast_password_is_different), toast());
        host.type("edit_confirm_password", "secret12");
        host.tap("tv_register");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity, 10000));
        String nick = Host.other(MyApplication.getApplication().getToken(), "GET", "api/center/info", null)
                .getAsJsonObject("data").get("nickName").getAsString();
        assertEquals("Dora" + phone.substring(7), nick);
    }

    /** Reset a forgotten password with the SMS code, then log in with the new one. Check: confirm differs, in letter case too. */
    @Test
    public void resetPassword() {
        String phone = phone();
        Host.server().addUser(phone, "86", "oldpass1", "Eve");
        Host host = loggedOut();
        host.tap("tv_forget_password");
        host.tap("tv_send_sms_code");
        assertEquals(str(R.string.please_input_valid_phone_number), toast());
        host.type("edit_phone", phone);
        host.tap("tv_send_sms_code");
        slide(host);
        typeSmsCode(host, phone);
        host.type("edit_password", "newpass1");
        host.type("edit_confirm_password", "NEWPASS1");
        host.tap("tv_confirm");
        assertEquals(str(R.string.toast_password_is_different), toast());
        host.type("edit_confirm_password", "newpass2");
        host.tap("tv_confirm");
        assertEquals(str(R.string.toast_password_is_different), toast());
        host.type("edit_confirm_password", "newpass1");
        host.tap("tv_confirm");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof LoginActivity, 5000));
        host.type("edit_account", phone);
        host.type("edit_password", "newpass1");
        host.tap("tv_desc_login_agreement");
        host.tap("tv_login");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity, 10000));
    }

    /** The agreement link on the login screen opens the agreement page. */
    @Test
    public void agreement() {
        Host host = loggedOut();
        host.link("tv_desc_login_agreement", "《用户协议》");
        assertTrue(host.describe(), host.current() instanceof SimpleWebViewActivity);
        String url = shadowOf((android.webkit.WebView) host.find("web")).getLastLoadedUrl();
        // The app's language (Chinese unless set), not the dialling code the login screen keeps.
        assertEquals("file:///android_asset/html/UserAgreement.html", url);
    }

    /** Logged in: the Mine tab, then the own profile screen. */
    static Host myInfo(String phone) {
        Host host = new Host();
        host.logIn(phone, "secret12", "Fay");
        host.tap("tv_tab_mine");
        host.tap("tv_user_name");
        assertTrue(host.describe(), host.current() instanceof MyInfoActivity);
        return host;
    }

    static JsonObject info(String token) {
        return Host.other(token, "GET", "api/center/info", null);
    }

    /** Add a second account from the chat title, then switch back on the Mine tab.
     *  Checks: adding the number that is logged in already is refused with a tip; an expired linked account asks for its login. */
    @Test
    public void addAndSwitchAccount() {
        String pa = phone(), pb = phone();
        Host host = new Host();
        int a = host.logIn(pa, "secret12", "Ann");
        int b = Host.server().addUser(pb, "86", "secret12", "Bob");
        host.tap("iv_change_account");
        host.tap("\"" + str(R.string.title_add_account) + "\"");
        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        host.type("edit_account", pa);
        host.type("edit_password", "secret12");
        host.tap("tv_desc_login_agreement");
        host.tap("tv_login");
        assertTrue(host.describe(), host.describe().contains(str(R.string.tip_account_has_login)));
        host.tap("tv_confirm");
        host.type("edit_account", pb);
        host.tap("tv_login");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity, 10000));
        assertEquals(b, MyApplication.getApplication().getMyId());
        String tokenB = MyApplication.getApplication().getToken();
        host.tap("tv_tab_mine");
        host.tap("\"Ann\"");
        assertTrue(host.describe(), host.waitFor(() -> MyApplication.getApplication().getMyId() == a, 5000));
        // Bob's session ended elsewhere: picking him asks for his login again, his number filled in.
        Host.other(tokenB, "GET", "api/quit", null);
        host.tap("\"Bob\"");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof LoginActivity, 5000));
        assertEquals(pb, ((TextView) host.find("edit_account")).getText().toString());
        assertEquals(a, MyApplication.getApplication().getMyId());
    }

    /** Change the login password; the server takes the new one. Check: an empty current password. */
    @Test
    public void changePassword() {
        String phone = phone();
        Host host = myInfo(phone);
        host.tap("setting_item_set_password");
        host.type("edit_new_password", "newpass1");
        host.type("edit_confirm_password", "newpass1");
        host.tap("tv_confirm");
        assertEquals(str(R.string.toast_XXX_is_empty, "当前密码"), toast());
        host.type("edit_old_password", "secret12");
        host.tap("tv_confirm");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MyInfoActivity, 5000));
        JsonObject login = Host.other("", "POST", "api/login", "{\"mobile\":\"" + phone + "\",\"mode\":0,\"password\":\"newpass1\"}");
        assertEquals(login.toString(), 200, login.get("code").getAsInt());
    }

    /** Log out; the login screen shows and the server no longer takes the token. */
    @Test
    public void logOut() {
        Host host = myInfo(phone());
        String token = MyApplication.getApplication().getToken();
        host.tap("tv_login_out");
        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        assertFalse(MyApplication.getApplication().isLogin());
        assertTrue(host.waitFor(() -> info(token).get("code").getAsInt() != 200, 5000));
    }

    /** Close the account; the server forgets the user and the login screen shows. Check: cancel sends nothing. */
    @Test
    public void closeAccount() {
        String phone = phone();
        Host host = myInfo(phone);
        String token = MyApplication.getApplication().getToken();
        host.tap("setting_item_close_account");
        host.tap("tv_close_account");
        host.tap("tv_cancel");
        assertEquals(200, info(token).get("code").getAsInt());
        host.tap("tv_close_account");
        host.tap("tv_confirm");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof LoginActivity, 5000));
        JsonObject login = Host.other("", "POST", "api/login", "{\"mobile\":\"" + phone + "\",\"mode\":0,\"password\":\"secret12\"}");
        assertEquals(10036, login.get("code").getAsInt());
        assertTrue(UserUtil.getUserList().isEmpty());
    }

    /** Scan a desktop's login QR code and confirm; the server lets that desktop in. Check: cancel lets no one in. */
    @Test
    public void pcQrLogin() {
        Host host = new Host();
        int id = host.logIn(phone(), "secret12", "Gus");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (String uuid : new String[]{"pc-cancel-" + id, "pc-ok-" + id}) {
            host.tap("iv_add");
            host.tap("tv_scan");
            host.scan("{\"qmtPcLogin\":{\"uuid\":\"" + uuid + "\"}}");
            assertTrue(host.describe(), host.current() instanceof ScanLoginActivity);
            host.tap(uuid.startsWith("pc-ok") ? "tv_login" : "tv_login_cancel");
            assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity, 5000));
        }
        assertEquals(null, Host.server().pcLogin("pc-cancel-" + id));
        assertEquals(Integer.valueOf(id), Host.server().pcLogin("pc-ok-" + id));
    }

    /** The server drops the session (a login elsewhere ended it); the next request takes the app to the login screen. */
    @Test
    public void forcedReLogin() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Hal");
        Host.other(MyApplication.getApplication().getToken(), "GET", "api/quit", null);
        host.tap("tv_tab_mine");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof LoginActivity, 5000));
        assertFalse(MyApplication.getApplication().isLogin());
    }
}
