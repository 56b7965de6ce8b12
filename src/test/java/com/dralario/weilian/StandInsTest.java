package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.dralario.weilian.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 3: the stand-ins for MMKV and the QR helper, used as the app uses them. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandInsTest {

    /** Values written through MMKVUtils are read back by a store opened afresh, as after a restart. */
    @Test
    public void mmkvKeepsValues() {
        MMKVUtils.setString(MMKVUtils.KEY_LANGUAGE, "en");
        MMKVUtils.putInt(MMKVUtils.KEY_NOTE_CATE_ORDER, 1);
        MMKVUtils.putBoolean(MMKVUtils.KEY_INNER_NOTICE_ALERT, false);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV fresh = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, "");
        assertEquals("en", fresh.getString(MMKVUtils.KEY_LANGUAGE, null));
        assertEquals(1, fresh.getInt(MMKVUtils.KEY_NOTE_CATE_ORDER, 0));
        assertFalse(fresh.decodeBool(MMKVUtils.KEY_INNER_NOTICE_ALERT, true));
    }

    /** A QR bitmap made as QrCodeActivity makes it, read from a file as ScanActivity reads a picture. */
    @Test
    public void qrCodeReadsBackItsText() throws Exception {
        String text = "http://www.weilian.com/friend?id=10086";
        Bitmap bitmap = CodeUtils.createImage(text, 400, 400, null);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] result = new String[1];
        CodeUtils.analyzeBitmap(file.getAbsolutePath(), new CodeUtils.AnalyzeCallback() {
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
}
