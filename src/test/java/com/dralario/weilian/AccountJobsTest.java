package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dralario.weilian.ui.SplashActivity;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.fragment.PhoneLoginFragment;
import com.dralario.weilian.ui.web.SimpleWebViewActivity;
import com.dralario.weilian.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs A3..A13: login, registration and the account's own settings. */
@RunWith(AppRunner.class)
public class AccountJobsTest {
    static String phone() {
        return "135" + String.format("%08d", (int) (Math.random() * 1e8));
    }

    static String str(int id, Object... args) {
        return ResourceUtils.getString(id, args);
    }

    static Host loggedOut() {
        Host host = new Host();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return host;
    }

    /** Lets delayed work (the slider's close, timers) run: the main looper's clock moves on by ms. */
    static void later(Host host, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.settle(300);
    }

    /** The person drags the slider of the human check to its end. */
    static void slide(Host host) {
        host.type("seekBar", "100");
        later(host, 600);
    }

    /** Types the SMS code the server sent to the phone, as the person reads it from the SMS. */
    static void typeSmsCode(Host host, String phone) {
        assertTrue(host.describe(), host.waitFor(() -> Host.server().smsCode(phone) != null, 5000));
        host.type("verify_code", Host.server().smsCode(phone));
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.tv_message)).getText().toString();
    }

    static View phoneTab(Host host) {
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof PhoneLoginFragment) return f.getView();
        }
        throw new IllegalStateException(host.describe());
    }

    static void tapIn(Host host, View root, String id) {
        root.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
        host.settle(500);
    }

    /** A3: log in on the phone tab with the SMS code. Check: a wrong code shows the server's word and logs no one in. */
    @Test
    public void a3SmsLogin() {
        String phone = phone();
        int id = Host.server().addUser(phone, "86", "secret12", "Cat");
        Host host = loggedOut();
        host.tap("\"" + ResourceUtils.getStringArray(R.array.tabs_login)[1] + "\"");
        View tab = phoneTab(host);
        ((TextView) tab.findViewById(R.id.edit_phone)).setText(phone);
        tapIn(host, tab, "tv_desc_login_agreement");
        tapIn(host, tab, "tv_get_code");
        slide(host);
        assertTrue(host.describe(), host.waitFor(() -> Host.server().smsCode(phone) != null, 5000));
        String code = Host.server().smsCode(phone);
        host.type("verify_code", code.equals("000000") ? "111111" : "000000");
        assertEquals("wrong verification code", toast());
        assertFalse(MyApplication.getApplication().isLogin());
        host.type("verify_code", code);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity, 10000));
        assertEquals(id, MyApplication.getApplication().getMyId());
    }

    /** A4: pick a country code; the login screen shows it. Check: outside +86 a short number is not refused as invalid. */
    @Test
    public void a4CountryCode() {
        Host host = loggedOut();
        host.type("edit_account", "12345");
        host.type("edit_password", "secret12");
        host.tap("tv_desc_login_agreement");
        host.tap("tv_login");
        assertEquals(str(R.string.toast_invalid_phone), toast());
        host.tap("tv_city_code");
        host.tap("\"+852\"");
        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        assertEquals("+852", ((TextView) host.find("tv_city_code")).getText().toString());
        host.tap("tv_login");
        assertFalse(str(R.string.toast_invalid_phone).equals(toast()));
    }

    /** A5: register a new number with the SMS code; the home screen shows and the server holds the user.
     *  Checks: agreement unticked, passwords differ, a number already registered. */
    @Test
    public void a5Register() {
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

    /** A6: reset a forgotten password with the SMS code, then log in with the new one. Check: confirm differs. */
    @Test
    public void a6ResetPassword() {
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

    /** A7: the agreement link on the login screen opens the agreement page. */
    @Test
    public void a7Agreement() {
        Host host = loggedOut();
        TextView desc = (TextView) host.find("tv_desc_login_agreement");
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        host.settle(300);
        assertTrue(host.describe(), host.current() instanceof SimpleWebViewActivity);
        String url = shadowOf((android.webkit.WebView) host.find("web")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/html/UserAgreement"));
    }
}
