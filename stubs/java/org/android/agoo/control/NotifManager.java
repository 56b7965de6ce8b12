// Stand-in for Umeng/Agoo push's NotifManager: third-party token reports are only logged.
package org.android.agoo.control;

import android.content.Context;
import android.util.Log;

public class NotifManager {
    public void init(Context context) {
    }

    public void reportThirdPushToken(String token, String type) {
        Log.i("NotifManager", "reportThirdPushToken " + type + " " + token);
    }
}
