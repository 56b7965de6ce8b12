/*
 * Singleton that builds the IM SDK offline-push config from the push token stored in MMKV, paired
 * with the fixed PUSH_BUSINESS_ID.
 */
package com.dralario.weilian.ui.chat.audiocall;

import android.text.TextUtils;

import com.dralario.weilian.utils.MMKVUtils;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * 音视频通话管理：提供 IM 离线推送配置（非华为机型的厂商推送 token）
 */
public class AVCallManager {
    // 厂商推送证书 ID 占位（在 IM 控制台配置后填写）
    private static final long PUSH_BUSINESS_ID = 0;
    private static final AVCallManager INSTANCE = new AVCallManager();

    public static AVCallManager getInstance() {
        return INSTANCE;
    }

    /** 没有推送 token 时返回 null */
    public V2TIMOfflinePushConfig getOfflineConfig() {
        String token = MMKVUtils.getString(MMKVUtils.KEY_PUSH_TOKEN);
        // An empty stored token counts as missing, so callers must handle null.
        return TextUtils.isEmpty(token) ? null : new V2TIMOfflinePushConfig(PUSH_BUSINESS_ID, token);
    }
}
