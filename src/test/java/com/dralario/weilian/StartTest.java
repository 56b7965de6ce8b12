package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dralario.weilian.ui.SplashActivity;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.web.SimpleWebViewActivity;
import com.dralario.weilian.widget.dialog.GuidelinesDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class StartTest {

    /** The launcher routes a new install to the login screen. Log in with phone and password, the password
     *  sent AES-encrypted with the dynamic key. On first entry the community guidelines ask to be accepted;
     *  their links open the agreement; refusing leaves the app. */
    @Test
    public void firstStart() {
        Host host = new Host();
        String phone = Host.phone();
        int id = Host.server().addUser(phone, "86", "secret12", "Ann");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        host.launch(start);
        assertEquals(LoginActivity.class, host.current().getClass());
        host.type("edit_account", phone);
        host.type("edit_password", "secret12");
        host.tap("tv_desc_login_agreement");
        host.tap("tv_login");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity, 10000));
        assertEquals(id, MyApplication.getApplication().getMyId());
        // The server let her in on what the app sent, and that was not the plain password: it decrypted with a dynamic key.
        assertNotEquals("secret12", Host.server().sent("POST api/login").getAsJsonObject().get("password").getAsString());

        TextView text = (TextView) host.find("tv_content");
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        host.settle(500);
        assertTrue(host.describe(), host.current() instanceof SimpleWebViewActivity);
        host.back();
        host.tap("tv_disagree");
        assertTrue(host.describe(), host.current() == null);
        host.launch(start);
        assertTrue(host.describe(), host.current() instanceof MainActivity);
        host.tap("tv_agree");
        host.launch(start);
        assertFalse(host.describe(), ShadowDialog.getLatestDialog() instanceof GuidelinesDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
