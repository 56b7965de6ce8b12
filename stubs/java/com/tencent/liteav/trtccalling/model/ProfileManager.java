// Stand-in for TRTCCalling's ProfileManager (reads IM profiles from the cloud). No IM cloud here:
// when logged in to IM the profile is built from the id asked for; otherwise it fails like the SDK.
package com.tencent.liteav.trtccalling.model;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.trtccalling.model.impl.base.UserModel;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();

    public interface GetUserInfoCallback {
        void onSuccess(UserModel model);

        void onFailed(int code, String msg);
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void getUserInfoByUserId(String userId, GetUserInfoCallback callback) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            callback.onFailed(6014, "not logged in");
            return;
        }
        UserModel model = new UserModel();
        model.userId = userId;
        model.userName = userId;
        callback.onSuccess(model);
    }
}
