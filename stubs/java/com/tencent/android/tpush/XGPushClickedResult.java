// Stand-in for Tencent TPNS push's XGPushClickedResult (the tapped notification's target).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String activityName;

    public XGPushClickedResult(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityName() {
        return activityName;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult{activityName='" + activityName + "'}";
    }
}
