// Stand-in for Tencent TPNS push's XGPushManager: logs what it would do.
package com.tencent.android.tpush;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class XGPushManager {
    public static void createNotificationChannel(Context context, String channelId, String channelName,
                                                 boolean enableVibration, boolean enableLights, boolean enableSound, Uri soundUri) {
        Log.i("XGPush", "createNotificationChannel " + channelId + " " + channelName);
    }
}
