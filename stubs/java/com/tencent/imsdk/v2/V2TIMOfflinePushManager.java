// Stand-in for Tencent IM SDK's offline push manager: logs the config; answers like the SDK does
// without a cloud behind it (accepted when logged in).
package com.tencent.imsdk.v2;

import android.util.Log;

public class V2TIMOfflinePushManager {
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        Log.i("V2TIM", "setOfflinePushConfig " + config);
        V2TIMManager.getInstance().answer(callback);
    }
}
