/*
 * Handles a tapped push notification: it opens MainActivity first, then reads the JSON message
 * body and, for message type 1, opens the matching one-to-one or group chat on top before
 * finishing itself.
 */
package com.dralario.weilian.umeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.dralario.weilian.MainActivity;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends UmengNotifyClickActivity {
    private static String TAG = PushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push);


    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // MainActivity is started before any parsing, so it opens even when the body has no extra
        // part or fails to parse.
        Intent intent1 = new Intent(PushActivity.this, MainActivity.class);
        startActivity(intent1);
        String body = intent.getStringExtra("body");
        // A cheap substring check: bodies without the text "extra" skip parsing and leave this
        // activity open, since the finish calls below are not reached.
        if (!body.contains("extra")) return;
        Log.w(TAG, "onMessage:" + body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject jsonObjectExtra = jsonObject.getJSONObject("extra");

            switch (jsonObjectExtra.getInt("msgType")) {
                case 1:
                    ChatWindow chatWindow = new Gson().fromJson(jsonObjectExtra.getString("msgVo"), ChatWindow.class);
                    if (chatWindow == null) return;
                    // Chat type 0 opens a single chat addressed by the sender's id, name and
                    // avatar; any other type opens the group given by toId.
                    if (chatWindow.getChatType() == 0) {
                        ChatActivity.enterChat(PushActivity.this, chatWindow.getFromId(), chatWindow.getDisplayName(), chatWindow.getHeadImg());
                    } else {
                        GroupChatActivity.enterGroupChat(PushActivity.this, chatWindow.getToId());
                    }
                    finish();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also reached for unknown message types and after a JSONException.
        finish();

    }
}
