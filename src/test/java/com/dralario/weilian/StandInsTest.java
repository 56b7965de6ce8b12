package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dralario.weilian.utils.MMKVUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.yanzhenjie.permission.AndPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** The stand-ins whose results the app relies on: MMKV, the QR helper, the picker and permissions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandInsTest {

    @Test
    public void mmkvKeepsValues() {
        MMKVUtils.setString(MMKVUtils.KEY_COUNTRY_CODE, "86");
        MMKVUtils.putInt(MMKVUtils.KEY_UNREAD_MSG_COUNT, 3);
        MMKVUtils.putBoolean(MMKVUtils.KEY_INNER_NOTICE_ALERT, false);
        assertEquals("86", MMKVUtils.getString(MMKVUtils.KEY_COUNTRY_CODE));
        assertEquals(3, MMKVUtils.getInt(MMKVUtils.KEY_UNREAD_MSG_COUNT));
        assertEquals(false, MMKVUtils.getBoolean(MMKVUtils.KEY_INNER_NOTICE_ALERT, true));
        // A store opened afresh, as after a restart, reads the same file.
        assertEquals("86", MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "").getString(MMKVUtils.KEY_COUNTRY_CODE, null));
    }

    @Test
    public void qrCodeReadsBackItsText() throws Exception {
        String text = "http://www.weilian.com/friend?id=10086";
        Bitmap bitmap = CodeUtils.createImage(text, 400, 400, null);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] result = new String[1];
        CodeUtils.analyzeBitmap(file.getPath(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String r) {
                result[0] = r;
            }

            @Override
            public void onAnalyzeFailed() {
                result[0] = "failed";
            }
        });
        assertEquals(text, result[0]);
    }

    @Test
    public void pickerHandsBackChosenFilesAndPermissionsFollowHost() {
        LocalMedia media = new LocalMedia();
        media.setPath("/sdcard/a.jpg");
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(
                PictureSelector.putIntentResult(new Intent(), Collections.singletonList(media)));
        assertEquals("/sdcard/a.jpg", list.get(0).getNotEmptyPath());
        assertEquals("image/jpeg", list.get(0).getMimeType());

        Application app = RuntimeEnvironment.getApplication();
        String[] outcome = new String[1];
        AndPermission.with(app).runtime().permission(Manifest.permission.CAMERA)
                .onGranted(p -> outcome[0] = "granted").onDenied(p -> outcome[0] = "denied").start();
        assertEquals("denied", outcome[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AndPermission.hasPermissions(app, Manifest.permission.CAMERA));
        AndPermission.with(app).runtime().permission(Manifest.permission.CAMERA)
                .onGranted(p -> outcome[0] = "granted").onDenied(p -> outcome[0] = "denied").start();
        assertEquals("granted", outcome[0]);
    }
}
