/*
 * Voice call screen opened as caller or callee with a user list whose first entry is shown as the
 * other party. accept starts a once-per-second elapsed timer, and hangup, also run by Back, ends
 * the call once: it reports the call through UserViewModel, returns a ChatMessage describing the
 * outcome via setResult, and finishes.
 */
package com.dralario.weilian.ui.chat.audiocall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseCallActivity;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.tencent.liteav.trtccalling.model.impl.base.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音通话页：显示对方、接听/挂断；结束时上报通话并把通话记录（10028 取消、10029 完成、10030 拒绝/忙线）
 * 作为结果返回给聊天页
 */
public class TRTCAudioCallActivity extends BaseCallActivity {
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_USERS = "extra_users";
    private static final int TYPE_CALL = 1;
    private static final int TYPE_BEING_CALLED = 2;

    /**
     * Main-looper handler, so tick updates the status text on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int type;
    private UserModel other;
    private TextView tvStatus;
    private TextView tvAccept;
    /**
     * Stays zero until accept; hangup reads zero as a call that never connected.
     */
    private long connectedTime;
    /**
     * Makes hangup run once even if Back and the hang-up button both fire.
     */
    private boolean ended;

    /** 发起通话 */
    public static Intent startCallSomeone(Context context, List<UserModel> users) {
        return new Intent(context, TRTCAudioCallActivity.class)
                .putExtra(EXTRA_TYPE, TYPE_CALL)
                .putExtra(EXTRA_USERS, new ArrayList<>(users));
    }

    /** 被呼叫；以 startActivityForResult 打开，不另开任务栈 */
    public static Intent startBeingCall(Context context, UserModel beingCallUser, List<UserModel> otherInvitingUsers, boolean isBackground) {
        ArrayList<UserModel> users = new ArrayList<>();
        // The caller goes first, so onCreate shows the person calling as the other party.
        users.add(beingCallUser);
        if (otherInvitingUsers != null) {
            users.addAll(otherInvitingUsers);
        }
        return new Intent(context, TRTCAudioCallActivity.class)
                .putExtra(EXTRA_TYPE, TYPE_BEING_CALLED)
                .putExtra(EXTRA_USERS, users);
    }

    /** 与其他页面一样，按应用设置的语言显示 */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = MMKVUtils.getString("key_language");
        // Falls back to zh when no language has been stored.
        super.attachBaseContext(Utils.attachBaseContext(newBase, language == null ? "zh" : language));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_call);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CALL);
        List<UserModel> users = (List<UserModel>) getIntent().getSerializableExtra(EXTRA_USERS);
        // With no users there is no other party to show, so the page closes before any listener is
        // attached.
        if (Utils.isEmpty(users)) {
            finish();
            return;
        }
        other = users.get(0);
        ImageUtils.loadImageWithCorner((ImageView) findViewById(R.id.iv_avatar), other.userAvatar,
                R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(8));
        ((TextView) findViewById(R.id.tv_name)).setText(other.userName);
        tvStatus = findViewById(R.id.tv_status);
        tvStatus.setText(type == TYPE_CALL ? R.string.ls_call_waiting : R.string.ls_call_invited);
        tvAccept = findViewById(R.id.tv_accept);
        tvAccept.setVisibility(type == TYPE_BEING_CALLED ? View.VISIBLE : View.GONE);
        tvAccept.setOnClickListener(v -> accept());
        findViewById(R.id.tv_hangup).setOnClickListener(v -> hangup());
    }

    private void accept() {
        tvAccept.setVisibility(View.GONE);
        connectedTime = System.currentTimeMillis();
        // The first tick runs at once and shows 00:00, then reposts itself every second until
        // removed.
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - connectedTime) / 1000;
            // 125 seconds after accept shows 02:05; minutes keep counting past 59, e.g. 3725
            // seconds shows 62:05.
            tvStatus.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    private void hangup() {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(tick);
        int myId = MyApplication.getApplication().getMyId();
        // Whole seconds since accept, e.g. 61500 ms gives 61; zero when the call was never
        // accepted.
        int duration = connectedTime == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedTime) / 1000);
        ChatMessage message = new ChatMessage();
        UserViewModel.VoiceCallType callType;
        // Connected calls record the duration; an unanswered incoming call is reported as Busy, an
        // unanswered outgoing one as CANCEL, both recording this user's id.
        if (connectedTime != 0) {
            callType = UserViewModel.VoiceCallType.COMPLETE;
            message.setMsgType(10029);
            message.setContent(String.valueOf(duration));
        } else if (type == TYPE_BEING_CALLED) {
            callType = UserViewModel.VoiceCallType.Busy;
            message.setMsgType(10030);
            message.setContent(String.valueOf(myId));
        } else {
            // 取消的记录内容为取消方 id
            callType = UserViewModel.VoiceCallType.CANCEL;
            message.setMsgType(10028);
            message.setContent(String.valueOf(myId));
        }
        message.setFromId(myId);
        // other.userId is a string, converted here for the numeric toId.
        message.setToId(Utils.parseSafeStringToInt(other.userId));
        message.setFromName(MyApplication.getApplication().getUserInfo().getNickName());
        message.setSendTime(System.currentTimeMillis());
        // 不随本页销毁的 ViewModel，保证上报在页面关闭后仍能完成
        new UserViewModel().voiceCallReport(duration, type, callType);
        // The chat page receives this message only if it started this page for a result.
        setResult(RESULT_OK, new Intent().putExtra(ChatActivity.EXTRA_VOICE_CALL_MSG, message));
        finish();
    }

    @Override
    public void onBackPressed() {
        hangup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer when the page is destroyed without hangup, so tick no longer reposts
        // itself.
        handler.removeCallbacks(tick);
    }
}
