// Stand-in for Tencent IM SDK's V2TIMOfflinePushConfig (vendor push token for offline pushes).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    private final long businessID;
    private final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }

    @Override
    public String toString() {
        return "V2TIMOfflinePushConfig{businessID=" + businessID + ", token='" + token + "'}";
    }
}
