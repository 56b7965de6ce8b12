// Stand-in for Tencent TPNS push's XGPushTextMessage.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String content;

    public XGPushTextMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage{content='" + content + "'}";
    }
}
