// Stand-in for Tencent TPNS push's XGPushRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;
    private final String otherPushToken;

    public XGPushRegisterResult(String token, String otherPushToken) {
        this.token = token;
        this.otherPushToken = otherPushToken;
    }

    public String getToken() {
        return token;
    }

    public String getOtherPushToken() {
        return otherPushToken;
    }
}
