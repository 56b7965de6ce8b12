// Stand-in for Tencent X5 (TBS) QbSdk. The X5 file reader is a renderer that is not here: the
// calls only log what they would open.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    public static void initTbsSettings(Map<String, Object> settings) {
        Log.i("QbSdk", "initTbsSettings " + settings);
    }

    public static int openFileReader(Context context, String filePath, HashMap<String, String> params,
                                     ValueCallback<String> callback) {
        Log.i("QbSdk", "openFileReader " + filePath + " " + params);
        return 0;
    }
}
