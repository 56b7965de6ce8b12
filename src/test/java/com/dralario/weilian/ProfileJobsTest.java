/*
 * Drives the Mine tab's profile screens through Host against the stub server. Each change is
 * checked twice: on the screen, and in what the server returns to the user's own token via info.
 * Each test logs in a fresh user with its own phone number, walks from the Mine tab to My Info,
 * acts there, and asserts the toasts, the current activity and the server fields. The zh qualifier
 * is set, so expected texts are read through text() from the same resources the app uses instead
 * of being written out.
 */
package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.dralario.weilian.ui.mine.activity.EditNickActivity;
import com.dralario.weilian.ui.mine.activity.MyInfoActivity;
import com.dralario.weilian.ui.mine.activity.QrCodeActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A phone set to Chinese, the app's own default language. */
@RunWith(AppRunner.class)
@Config(qualifiers = "zh")
public class ProfileJobsTest {

    /** What the server holds about the user, asked with a token of their own. */
    private static JsonObject info(int id) {
        // Asks as the user from outside the app, using the server's token for that id, so the
        // reply shows what the app actually sent rather than what it displays; only the data
        // object of the reply is returned.
        return Host.other(Host.server().tokenOf(id), "GET", "api/center/info", null).getAsJsonObject("data");
    }

    private static String text(int res) {
        // Resolved from the application's resources, so expected toasts follow the zh
        // configuration the screens run under.
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** The Mine header shows me and opens my info, whose number copies; logged out, my info closes. */
    @Test
    public void mineHeaderMyInfoAndCopyNumber() {
        Host host = new Host();
        // My Info is opened before any login, so the screen is expected to toast the login-first
        // text and close itself, leaving no current activity.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
        assertEquals(text(R.string.toast_login_first), Host.toast());
        assertEquals(null, host.current());

        int id = host.logIn("13977000001", "secret12", "Ann");
        // The account number is read from the server, since the test never chooses it.
        String number = info(id).get("number").getAsString();
        host.tap("tv_tab_mine");
        assertEquals("Ann", ((android.widget.TextView) host.find("tv_user_name")).getText().toString());
        assertTrue(((android.widget.TextView) host.find("tv_user_id")).getText().toString().contains(number));
        host.tap("tv_user_name");
        assertTrue(host.describe(), host.current() instanceof MyInfoActivity);
        // The number in quotes picks the view showing that text; tapping it must put exactly the
        // number on the clipboard and toast the copied text.
        host.tap("\"" + number + "\"");
        ClipboardManager clip = (ClipboardManager) host.current().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(text(R.string.toast_copied), Host.toast());
    }

    /** A picture chosen in the gallery becomes my avatar on the server. */
    @Test
    public void changeAvatar() throws Exception {
        Host host = new Host();
        int id = host.logIn("13977000002", "secret12", "Bob");
        // A real 40 by 40 PNG written to the cache directory, so the picker can hand back a file
        // that decodes.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.tap("tv_tab_mine");
        host.tap("tv_user_name");
        host.tap("setting_item_change_user_icon");
        // First the picker returns a path in the same folder that was never written; the crop step
        // is expected to fail with its toast, and nothing is uploaded.
        host.answer(StartRunner.picked(new File(picture.getParent(), "gone.png").getPath()));
        assertEquals(text(R.string.toast_user_icon_cut_fail), Host.toast());
        host.tap("setting_item_change_user_icon");
        host.answer(StartRunner.picked(picture.getPath()));
        // The upload finishes later, so the test polls for up to 5000 ms until portrait is a JSON
        // primitive on the server; the stored value must then end with the chosen file's name.
        assertTrue(host.waitFor(() -> info(id).get("portrait").isJsonPrimitive(), 5000));
        assertTrue(info(id).get("portrait").getAsString().endsWith("me.png"));
    }

    /** A new nickname (empty and too short refused) shows on my info and reaches the server. */
    @Test
    public void changeNickname() {
        Host host = new Host();
        int id = host.logIn("13977000003", "secret12", "Cat");
        host.tap("tv_tab_mine");
        host.tap("tv_user_name");
        host.tap("setting_item_nick_name");
        assertTrue(host.current() instanceof EditNickActivity);
        // Confirming with an empty box is refused with its own toast.
        host.tap("tv_confirm");
        assertEquals(text(R.string.toast_nick_name_is_empty), Host.toast());
        host.type("edit_nick", "Kit");
        // "Kit" has three characters and is refused as too short; the server still holds the old
        // name Cat.
        host.tap("tv_confirm");
        assertEquals(text(R.string.toast_nick_name_is_too_short), Host.toast());
        assertEquals("Cat", info(id).get("nickName").getAsString());
        host.type("edit_nick", "Kitty");
        // "Kitty" has five characters and passes; within 3000 ms the screen returns to My Info,
        // which must show the new name, as must the server.
        host.tap("tv_confirm");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MyInfoActivity, 3000));
        assertTrue(host.describe().contains("Kitty"));
        assertEquals("Kitty", info(id).get("nickName").getAsString());
    }

    /** Gender from the list and birthday from the date wheels reach the server. */
    @Test
    public void changeGenderAndBirthday() {
        Host host = new Host();
        int id = host.logIn("13977000004", "secret12", "Dan");
        host.tap("tv_tab_mine");
        host.tap("tv_user_name");
        host.tap("setting_item_gender");
        // The list entry chosen here is expected to be stored as sex 1; settle gives the request
        // 500 ms before the toast and the server are read.
        host.tap("\"女\"");
        host.settle(500);
        assertEquals(text(R.string.toast_change_sex_success), Host.toast());
        assertEquals(1, info(id).get("sex").getAsInt());

        // The wheels start on 1991-01-01: two years on, one month on, one day back (stops at the 1st).
        host.tap("setting_item_birthday");
        // Each wheel is taken to show seven rows, so one row is a seventh of its height; a
        // negative drag moves the value forward and a positive one moves it back.
        float row = host.find("wheel_year").getHeight() / 7f;
        host.drag("wheel_year", -2 * row);
        host.drag("wheel_month", -row);
        host.drag("wheel_day", row);
        // Four rows forward from the 1st lands on the 5th, which gives the 1993-02-05 checked
        // below on the server and on the screen.
        host.drag("wheel_day", -4 * row);
        host.tap("tv_confirm");
        host.settle(500);
        assertEquals(text(R.string.toast_change_birth_day_success), Host.toast());
        assertEquals("1993-02-05", info(id).get("birthday").getAsString());
        assertTrue(host.describe().contains("1993-02-05"));
    }

    /** My QR code reads back as the server's card address with my number; without storage allowed, saving does nothing. */
    @Test
    public void myQrCode() throws Exception {
        Host host = new Host();
        int id = host.logIn("13977000005", "secret12", "Eve");
        host.tap("tv_tab_mine");
        host.tap("iv_qr_code");
        assertTrue(host.current() instanceof QrCodeActivity);
        // The bitmap is taken straight from the image view and decoded with ZXing: pixels become
        // luminance, then a binarized image, which the multi-format reader reads as text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) host.find("iv_qr_code")).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(stubserver.Server.QR_URL + "/friend?id=" + info(id).get("number").getAsString(), read);

        // Storage permission is not granted, so tapping save is expected to leave the app's DCIM
        // folder empty.
        File dcim = host.current().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        host.tap("tv_save_qr_code");
        assertEquals(0, dcim.list().length);
    }
}
