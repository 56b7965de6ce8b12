// Stand-in for Tencent TRTC's TRTCCloudDef (call quality report type).
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }
}
