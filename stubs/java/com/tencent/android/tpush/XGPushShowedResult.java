// Stand-in for Tencent TPNS push's XGPushShowedResult.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String title;

    public XGPushShowedResult(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult{title='" + title + "'}";
    }
}
