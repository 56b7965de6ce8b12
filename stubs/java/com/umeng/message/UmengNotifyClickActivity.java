// Stand-in for Umeng push's UmengNotifyClickActivity: the vendor channel opens it with the push
// message in the "body" extra; here whoever starts it (host, test) puts it there, and onMessage
// gets that Intent once the activity is created.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("body") != null) {
            getWindow().getDecorView().post(() -> onMessage(intent));
        }
    }

    public void onMessage(Intent intent) {
        Log.i("UmengPush", "onMessage " + intent.getStringExtra("body"));
    }
}
