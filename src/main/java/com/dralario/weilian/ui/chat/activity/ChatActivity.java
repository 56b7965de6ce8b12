/*
 * Runs a one-to-one chat screen: it pages history in through pull-to-refresh, shows incoming and
 * outgoing messages in a multi-type RecyclerView adapter, and sends text, voice, image, video and
 * file messages through ChatViewModel and CommonViewModel. Outgoing media first appear as local
 * placeholder items (LocalImageMessage, LocalVideoMessage, LocalFileMessage). View-model observers
 * later swap each one for the server's ChatMessage, or mark it as failed, by matching an id, a URL
 * or a parsed file id. Several fields are shared across these callbacks: the base class's mItems
 * and mAdapter, the burn-after-reading pair isBurnMsg/burnTime that only the next send uses, the
 * quoted message, the voice recorder and player, and the multi-select map forwardList. initData
 * wires the observers and connects for this friend, and initView builds the input widgets and
 * message binders. Voice calls need an IM SDK login, which initCall starts on demand.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.service.ImService;
import com.dralario.weilian.ui.chat.ImageViewerActivity;
import com.dralario.weilian.ui.chat.adapter.ChatClickListener;
import com.dralario.weilian.ui.chat.adapter.FileLocalMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.FileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.ForwardFileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.ForwardImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.ForwardTextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.ForwardVideoMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.ImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.LocalImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.LocalVideoViewBinder;
import com.dralario.weilian.ui.chat.adapter.QuoteMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfFileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfForwardFileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfForwardImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfForwardTextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfForwardVideoMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfQuoteMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfTextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfVideoMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfVoiceCallViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfVoiceMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SystemTipViewBinder;
import com.dralario.weilian.ui.chat.adapter.TextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.VideoMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.VoiceCallViewBinder;
import com.dralario.weilian.ui.chat.adapter.VoiceMessageViewBinder;
import com.dralario.weilian.ui.chat.audiocall.AVCallManager;
import com.dralario.weilian.ui.chat.audiocall.TRTCAudioCallActivity;
import com.dralario.weilian.ui.chat.audiocall.TUIKitLive;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.chat.model.LocalFileMessage;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.chat.model.LocalVideoMessage;
import com.dralario.weilian.ui.chat.model.MessageSendFailResult;
import com.dralario.weilian.ui.chat.model.PreViewMediaMessage;
import com.dralario.weilian.ui.chat.model.QuoteBean;
import com.dralario.weilian.ui.chat.viewModel.ChatViewModel;
import com.dralario.weilian.ui.contact.activity.ForwardActivity;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.FilePathUtil;
import com.dralario.weilian.utils.FileUtils;
import com.dralario.weilian.utils.GlideEngine;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.CommonRationale;
import com.dralario.weilian.widget.Microphone;
import com.dralario.weilian.widget.RecyclerMarginClickHelper;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.BurnAfterReadingDialog;
import com.dralario.weilian.widget.dialog.ForwardLimitDialog;
import com.dralario.weilian.widget.dialog.FullScreenQuoteDialog;
import com.dralario.weilian.widget.dialog.RecallDialog;
import com.dralario.weilian.widget.popup.ChatMenuPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.branezo.keyborad.EmojiClickListener;
import com.branezo.keyborad.EmotionKeyBroad;
import com.branezo.keyborad.EmotionKit;
import com.branezo.keyborad.EmotionLayout;
import com.branezo.keyborad.GifEditText;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.liteav.trtccalling.model.ProfileManager;
import com.tencent.liteav.trtccalling.model.impl.base.UserModel;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class ChatActivity extends BaseRecyclerViewActivity {
    /**
     * Intent extra keys that enterChat writes and that initData and initView read back.
     */
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_USER_NAME = "extra_user_name";
    private static final String EXTRA_USER_ICON = "extra_user_icon";
    /**
     * Extra under which the call screen returns the call-record message that onActivityResult
     * inserts into the list.
     */
    public static final String EXTRA_VOICE_CALL_MSG = "extra_voice_call_msg";
    /**
     * Minimum gap in milliseconds between two text sends, checked in sendTextMessage. For example,
     * a send at 0 ms and another at 1500 ms: the second is refused with a toast because 1500 <
     * 2000.
     */
    private static final int LIMIT_SEND_TIME = 2000;
    /**
     * Request code for UserInfoActivity opened from the avatar. Its result may carry
     * DELETE_FRIEND, which closes the chat, or CLEAR_RECORD, which empties the list.
     */
    private static final int RQ_REFRESH = 8765;
    /**
     * Request code shared by outgoing calls (voiceCall) and incoming calls (startBeingCall). Its
     * result clears both isCalling and isBeingCall, whatever the result code.
     */
    public static final int RQ_VOICE_CALL = 8768;
    public static final String CLEAR_RECORD = "clear_record";
    public static final String DELETE_FRIEND = "delete_friend";
    /**
     * Payload passed to notifyItemRangeChanged when read receipts change, so binders can refresh
     * only the read marker instead of rebinding the whole row.
     */
    public static final String REFRESH_READ_STATE = "refresh_read_state";
    /**
     * Passed to the HMS token request and the offline push config in setUserInfo.
     */
    private static final String HMS_APP_ID = "YOUR_HMS_APP_ID";
    private static final long HMS_PUSH_BUSINESS_ID = 0L;
    /**
     * 最近一次发送消息的时间戳
     */
    private long lastSendTime = 0;

    /**
     * 好友Id
     */
    private int userId;
    /**
     * 是否自动滚动
     */
    private boolean mAutoScroll = true;
    /**
     * True once typing state 1 has been sent for the current non-empty text. It makes
     * setInputState(userId, 1) go out only once per typing stretch, and it is cleared when the
     * text empties or the screen pauses.
     */
    private boolean isInputing = false;
    /**
     * Loaded from the MMKV key key_read_setting in initView. When false, read-receipt updates from
     * msgReadStateChangeResult are ignored, and the self binders are built without read marks.
     */
    private boolean showReadState;
    /**
     * Set before the callee's profile lookup and cleared when the lookup fails or the
     * RQ_VOICE_CALL result returns, so repeated taps start no second call.
     */
    private boolean isCalling = false;
    /**
     * Selected messages in multi-select mode, keyed by msgId cast to int. showMultiSelect creates
     * or clears it, and changeSelectedState and enableRewardBtn read it after that.
     */
    private SparseArray<ChatMessage> forwardList;

    /**
     * Reply preview bar. While it is visible, afterTextChanged keeps the send button shown even
     * when the text is empty.
     */
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_voice)
    ImageView ivVoiceBtn;
    @BindView(R.id.emotion_chat)
    EmotionLayout emotionLayout;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_root)
    LinearLayout mRoot;
    @BindView(R.id.input_layout)
    LinearLayout inputLayout;
    /**
     * Countdown panel that the recording timer shows from 15 seconds on.
     */
    @BindView(R.id.ll_voice_cut_down)
    LinearLayout llCutDown;
    @BindView(R.id.tv_voice_cut_down_tip)
    TextView tvCutDownTip;
    @BindView(R.id.ll_speak_state)
    LinearLayout llSpeakState;
    @BindView(R.id.tv_state_cancel)
    TextView tvCancelState;
    @BindView(R.id.tv_tip_cancel)
    TextView tvTipCancel;
    @BindView(R.id.edit_chat)
    EditText etChat;              //聊天输入框
    @BindView(R.id.tv_voice_state)
    TextView tvVoiceState;
    /**
     * Extra-actions panel. onGetHeight sets its height to the emotion keyboard's height.
     */
    @BindView(R.id.more_menu)
    GridLayout moreMenu;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.mic_phone)
    Microphone microphone;      //分贝计
    @BindView(R.id.voice_too_short)
    TextView tvVoiceShort;
    /**
     * Whole input row, hidden while multi-select forwarding is active.
     */
    @BindView(R.id.layout_input)
    RelativeLayout layoutInput;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_forward)
    TextView tvForward;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    /**
     * Its base is a System.currentTimeMillis() timestamp, so the tick listener and stopRecord
     * compute elapsed time against the same wall clock.
     */
    @BindView(R.id.tv_timer)
    Chronometer mVoiceTimer;//录音计时器
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_burn_msg)
    TextView tvBurnMsg;
    @BindView(R.id.tv_camera)
    TextView tvCamera;

    /**
     * Carries all message traffic: history, sends, recall, read and typing state, plus the
     * connection for this friend.
     */
    private ChatViewModel chatViewModel;
    private CommonViewModel commonViewModel;    //文件上传
    private ContactViewModel contactViewModel;  //查询用户信息(在线状态)
    private UserViewModel userViewModel;

    /**
     * Last known online flag from the user-info query or from socket command 10026. It picks the
     * online or offline suffix shown after the name in the title.
     */
    private int isOnline;//1 在线  0 不在线
    /**
     * Burn flag applied to the next text, voice or media send. Each of those paths resets it to 0
     * right after sending.
     */
    private int isBurnMsg;//0 非阅后即焚消息 1阅后即焚消息
    /**
     * Burn duration sent with burn messages. It is set from the dialog and reset to 5 after each
     * burn send.
     */
    private int burnTime;//阅后即焚时间
    private BurnAfterReadingDialog burnDialog;
    /**
     * 引用消息体
     */
    private QuoteBean quoteBean;
    /**
     * Set once ImService binds, and used only to register messageListener.
     */
    private ImService.IMBinder mBinder;
    /**
     * Created only when the online-status setting is on. onDestroy unbinds only when it is
     * non-null.
     */
    private ServiceConnection mConnection;
    /**
     * Created lazily in startRecord. stopRecord and cancelRecord release it and set it to null, so
     * each recording gets a fresh recorder.
     */
    private MediaRecorder mMediaRecorder;//录音
    /**
     * Built in startRecord as external-cache/voice/yyyyMMdd_HHmmss.m4a. It is uploaded on success
     * and removed by deleteFile on cancel or failure.
     */
    private String voicePath;               //最近一次语音录音地址
    /**
     * Friend's display name from the intent. The title spans start at name.length() + 1, just
     * after the name and its space.
     */
    private String name;
    private String icon;
    /**
     * At most one player at a time. playVoice stops any previous one, and stopPlayVoice releases
     * it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * 已加载的最早一条消息Id
     */
    private long lastMsgId;

    /**
     * refreshLast compares it with the content of voice messages to find the row whose play icon
     * must be reset.
     */
    private String lastVoice;//最后一次播放的语音地址
    /**
     * Holds only the most recent file sent. It is cleared when that placeholder's upload result
     * arrives.
     */
    private LocalFileMessage localFileMessage_uploading;//上传中的文件消息，在页面退出时用来取消掉正在请求中的上传接口

    /**
     * Finishes any chat or group chat that is in front, so only one chat screen stays on the
     * stack. From an Activity it reuses an existing instance through SINGLE_TOP | CLEAR_TOP. From
     * any other Context Android requires FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void enterChat(Context context, int userId, String name, String icon) {
        if (MyApplication.getApplication().getCurrentActivity() != null && (MyApplication.getApplication().getCurrentActivity() instanceof GroupChatActivity
                || MyApplication.getApplication().getCurrentActivity() instanceof ChatActivity)) {
            MyApplication.getApplication().getCurrentActivity().finish();
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, name);
        intent.putExtra(EXTRA_USER_ICON, icon);
        if (context instanceof Activity) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing id reads as 0, which is treated as invalid: the screen shows a toast and
        // closes before any view model is created.
        userId = intent.getIntExtra(EXTRA_USER_ID, 0);
        if (userId == 0) {
            ToastUtils.showCenter(R.string.toast_user_id_is_error);
            finish();
            return;
        }
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // When a user signature arrives (requested by initCall), logs into the IM SDK with the own
        // id as a string. Empty or null signatures are ignored.
        userViewModel.chatUserSigResult().observe(this, chatUserSig -> {
            if (chatUserSig == null || TextUtils.isEmpty(chatUserSig.getData())) {
                return;
            }
            Log.w(TAG, "登录腾讯聊天服务" + MyApplication.getApplication().getMyId());
            V2TIMManager.getInstance().login("" + MyApplication.getApplication().getMyId(), chatUserSig.getData(), new ChatActivityClosure(this, chatUserSig));
        });
        chatViewModel.observeConnectState().observe(this, state -> state.intValue());
        // Removes the burned message, searching from the newest end and stopping at the first
        // match. Non-ChatMessage placeholders are skipped.
        chatViewModel.burnMsgId().observeForever(msgId -> {
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (mItems.get(i) instanceof ChatMessage && ((ChatMessage) mItems.get(i)).getMsgId() == msgId) {
                    mItems.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    break;
                }
            }
        });
        // Socket recalls change the list through recallMessage. The HTTP result only clears the
        // loading dialog or shows an error.
        chatViewModel.observeRecallMessageSocketResult().observe(this, this::recallMessage);
        chatViewModel.observerReCallMessageHttpResult().observe(this, this::recallMessageHttpResult);
        chatViewModel.observeSystemMessageResult().observeForever(this::insertMessage);
        // Read once here, so the typing indicator follows the setting as it was when the screen
        // opened.
        boolean openInputState = MMKVUtils.getInt("key_input_setting", 1) == 1;
        // State 1 shows "name inputting" in the title, and any other state restores "name
        // online/offline". In both, the suffix is grey and 0.8× size: for a name "Ann" the spans
        // cover offset 4 to the end.
        chatViewModel.observeInputState().observe(this, state -> {
            if (!openInputState) {
                return;
            }
            if (state == 1) {
                String noticeString = name + " " + getString(R.string.inputting);
                SpannableString ss = new SpannableString(noticeString);
                ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryTextGray)), name.length() + 1, noticeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.8f), name.length() + 1, noticeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(ss);
            } else {
                String noticeString = name + " " + (isOnline == 1 ? getString(R.string.online) : getString(R.string.offline));
                SpannableString ss = new SpannableString(noticeString);
                ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryTextGray)), name.length() + 1, noticeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.8f), name.length() + 1, noticeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(ss);
            }
        });
        // Handles one history page. A failure with a server message shows it and keeps
        // pull-to-refresh enabled. A failure without a message, or an empty page, disables further
        // refresh; the "no more" toast appears only when a page has already loaded (lastMsgId !=
        // 0).
        chatViewModel.observeChatHistoryResult().observeForever(result -> {
            if (result == null || !result.isOk()) {
                if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showCenter(result.getMsg());
                    mRefreshLayout.finishRefresh(false);
                } else {
                    if (lastMsgId != 0) {
                        ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                    }
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.setEnableRefresh(false);
                }
                return;
            }
            if (!Utils.isEmpty(result.getData().getList())) {
                // The page's lastMsgId marks how far the friend has read: every message with an id
                // at or below it is flagged read. With lastMsgId 50, ids 48 and 50 get state 1 and
                // 52 keeps its state.
                long msgId = result.getData().getLastMsgId();
                // Reversed so that index 0 holds the earliest message, which is prepended at the
                // top and becomes the next cursor.
                Collections.reverse(result.getData().getList());
                for (int i = 0; i < result.getData().getList().size(); i++) {
                    Log.w(TAG, "本地复制消息读取状态" + result.getData().getList().get(i).toString());
                    if (result.getData().getList().get(i).getMsgId() <= msgId) {
                        result.getData().getList().get(i).setState(1);
                    }
                }
                mItems.addAll(0, result.getData().getList());
                mAdapter.notifyItemRangeInserted(0, result.getData().getList().size());
                mRefreshLayout.finishRefresh(true);
                lastMsgId = result.getData().getList().get(0).getMsgId();
                // Only the first page scrolls to the bottom. Later pages are prepended above what
                // the user is viewing.
                if (isFirstPage) {
                    isFirstPage = false;
                    if (mAutoScroll && mItems.size() > 0) {
                        mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount()-1);
                    }
                }
                setReadState();
            } else {
                if (lastMsgId != 0) {
                    ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                }
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.setEnableRefresh(false);
            }
        });
        // Reads the uploaded clip's length by opening it with MediaPlayer: getDuration is in
        // milliseconds, so 3700 becomes 3 seconds. If create returns null, the duration is sent as
        // 0. The burn settings are then consumed.
        chatViewModel.observeUploadVoiceResult().observe(this, bean -> {
            if (bean != null && !TextUtils.isEmpty(bean.getData())) {
                MediaPlayer mediaPlayer = MediaPlayer.create(ChatActivity.this, Uri.parse(bean.getData()));
                int duration = 0;
                if (mediaPlayer != null) {
                    duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                }
                chatViewModel.sendVoice(bean.getData(), duration / 1000, isBurnMsg, burnTime);
                if (isBurnMsg == 1) {
                    isBurnMsg = 0;
                    burnTime = 5;
                }
            }
        });
        // Incoming or echoed messages. Own image, video or file messages replace their local
        // placeholder instead of being appended a second time.
        chatViewModel.observeNewMessageResult().observeForever(chatMessage -> {
            Log.w(TAG, "message:" + chatMessage.getContent());
            //自己发送的图片、视频、文件消息替换掉本地的占位消息
            if (chatMessage.getFromId() == MyApplication.getApplication().getMyId() &&
                    (chatMessage.getMsgType() == 10001 || chatMessage.getMsgType() == 10036 || chatMessage.getMsgType() == 10035)) {
                boolean replace = false;
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    // Image placeholders match when the server content equals the placeholder's
                    // uploaded URL, ignoring case.
                    if (mItems.get(i) instanceof LocalImageMessage && chatMessage.getContent().equalsIgnoreCase(((LocalImageMessage) mItems.get(i)).getUrl())) {
                        mItems.set(i, chatMessage);
                        mAdapter.notifyItemChanged(i);
                        replace = true;
                        break;
                    } else if (mItems.get(i) instanceof LocalFileMessage && chatMessage.getMsgType() == 10035) {
                        FileBean fileBean = new Gson().fromJson(chatMessage.getContent(), FileBean.class);
                        if (((LocalFileMessage) mItems.get(i)).getId() == fileBean.getId()) {
                            mItems.set(i, chatMessage);
                            mAdapter.notifyItemChanged(i);
                            replace = true;
                            break;
                        }
                    }
                }
                // No placeholder found, for example one sent from another device, so the message
                // is appended like any other.
                if (!replace) {
                    insertMessage(chatMessage);
                }
            } else {
                insertMessage(chatMessage);
            }
            // Reports the newest message as read, since the screen is showing it.
            setReadState();
        });
        // A success needs nothing, because the echoed message replaces the placeholder. A failure
        // carrying the sent content turns the matching placeholder into a failed ChatMessage; any
        // other failure only shows a toast.
        chatViewModel.sendFileMessageResult().observeForever(result -> {
            if (result != null && result.isOk()) {
                return;
            }
            if (result != null && !result.isOk() && result.getData() != null && result.getData().getContent() != null) {
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    if (mItems.get(i) instanceof LocalFileMessage) {
                        FileBean fileBean = new Gson().fromJson(result.getData().getContent(), FileBean.class);
                        if (((LocalFileMessage) mItems.get(i)).getId() == fileBean.getId()) {
                            ChatMessage message = getFailMessage(result.getData());
                            mItems.set(i, message);
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            } else {
                if (result != null && !result.isOk() && !TextUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showCenter(result.getMsg());
                } else {
                    ToastUtils.showCenter(getString(R.string.toast_file_send_fail));
                }
            }
        });
        // A null response gives a generic toast. A failure with data replaces the placeholder
        // whose URL equals the failed content with a failed own message. Otherwise only a non-ok
        // server message is shown.
        chatViewModel.sendImageMessageResult().observeForever(chatMessage -> {
            if (chatMessage == null) {
                ToastUtils.showCenter(R.string.toast_message_send_fail);
                return;
            } else if (chatMessage.getData() != null) {
                ChatMessage message = new ChatMessage();
                message.setFromId(MyApplication.getApplication().getMyId());
                MessageSendFailResult messageSendFailResult = chatMessage.getData();
                message.setSendTime(messageSendFailResult.getTime());
                message.setContent(messageSendFailResult.getContent());
                message.setMsgType(messageSendFailResult.getMsgType());
                message.setState(messageSendFailResult.getState());
                message.setFailMsg(messageSendFailResult.getMsg());
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    if (mItems.get(i) instanceof LocalImageMessage && messageSendFailResult.getContent().equalsIgnoreCase(((LocalImageMessage) mItems.get(i)).getUrl())) {
                        mItems.set(i, message);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else {
                if (!chatMessage.isOk() && !TextUtils.isEmpty(chatMessage.getMsg())) {
                    ToastUtils.showCenter(chatMessage.getMsg());
                }
            }
        });
        // A failed text send comes back with data and is appended as a failed message. The reply
        // bar and quote are cleared in every case.
        chatViewModel.sendTextMessageResult().observeForever(messageSendFailResultBaseResponseBean -> {
            if (messageSendFailResultBaseResponseBean == null) {
                ToastUtils.showCenter(R.string.toast_message_send_fail);
            } else if (messageSendFailResultBaseResponseBean.getData() != null) {
                //消息发送失败
                MessageSendFailResult messageSendFailResult = messageSendFailResultBaseResponseBean.getData();
                packingFailMessage(messageSendFailResult);
            } else {
                if (!messageSendFailResultBaseResponseBean.isOk() && !TextUtils.isEmpty(messageSendFailResultBaseResponseBean.getMsg())) {
                    ToastUtils.showCenter(messageSendFailResultBaseResponseBean.getMsg());
                }
            }
            cancelReply();
        });
        // A receipt for msgId also covers older unread messages. The backward scan counts the
        // matched message and each older unread one, and stops at the first older message already
        // read.
        chatViewModel.msgReadStateChangeResult().observeForever(jsonObject -> {
            if (!showReadState) {
                return;
            }
            long msgId = jsonObject.get("msgId").getAsLong();
            int endIndex = mItems.size() - 1;
            int count = 0;
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (mItems.get(i) instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) mItems.get(i);
                    if (chatMessage.getMsgId() == msgId) {
                        Log.w("刷新消息状态", "endIndex：" + endIndex);
                        if (chatMessage.getState() == 0) {
                            chatMessage.setState(1);
                        }
                        count++;
                        endIndex = i;
                    } else if (chatMessage.getState() == 1 && chatMessage.getMsgId() < msgId) {
                        break;
                    } else if (chatMessage.getMsgId() < msgId) {
                        count++;
                        if (chatMessage.getState() == 0) {
                            chatMessage.setState(1);
                        }
                    }
                }
            }
            Log.w("刷新消息状态", "count：" + count);
            if (count > 0) {
                // Assumes the counted rows are contiguous, ending at the match. Example: read,
                // unread, unread at indices 0–2 with the match at 2 gives endIndex 2 and count 2,
                // so rows 1–2 are refreshed.
                mAdapter.notifyItemRangeChanged(endIndex + 1 - count, count, REFRESH_READ_STATE);
            }
        });
        // A successful upload carries the remote URL: the message is sent, then replaces its
        // placeholder by id. A failure marks the placeholder's state -1 so its binder can offer
        // resend.
        commonViewModel.uploadPicsResult().observe(this, chatMessage -> {
            if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getUrl())) {
                sendImageMessage(chatMessage);
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    if (mItems.get(i) instanceof LocalImageMessage && ((LocalImageMessage) mItems.get(i)).getId() == chatMessage.getId()) {
                        mItems.set(i, chatMessage);
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else {
                ToastUtils.showCenter(R.string.toast_image_send_fail);
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    if (mItems.get(i) instanceof LocalImageMessage && ((LocalImageMessage) mItems.get(i)).getId() == chatMessage.getId()) {
                        ((LocalImageMessage) mItems.get(i)).setState(-1);
                        mItems.set(i, chatMessage);
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        });
        // A failed upload keeps the placeholder and only sets its message text, using the server's
        // text or a default. A successful upload replaces the placeholder with the result and
        // sends a file message built from it.
        commonViewModel.uploadFilesResult().observe(this, chatMessage -> {
            if (chatMessage != null) {
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    if (mItems.get(i) instanceof LocalFileMessage && ((LocalFileMessage) mItems.get(i)).getId() == chatMessage.getId()) {
                        if (!chatMessage.isOk()) {
                            if (!TextUtils.isEmpty(chatMessage.getMessage())) {
                                ((LocalFileMessage) mItems.get(i)).setMessage(chatMessage.getMessage());
                                mAdapter.notifyItemChanged(i);
                            } else {
                                ((LocalFileMessage) mItems.get(i)).setMessage(ResourceUtils.getString(R.string.toast_file_send_fail));
                                mAdapter.notifyItemChanged(i);
                            }
                        } else {
                            mItems.set(i, chatMessage);
                            mAdapter.notifyItemChanged(i);
                            // Built from the item now at index i, which is the upload result
                            // object.
                            FileBean fileBean = new FileBean();
                            fileBean.setId(((LocalFileMessage) mItems.get(i)).getId());
                            fileBean.setFileName(((LocalFileMessage) mItems.get(i)).getFileName());
                            fileBean.setFileSize(((LocalFileMessage) mItems.get(i)).getSize());
                            // The suffix is the text after the last dot, lower-cased: "Report.PDF"
                            // gives "pdf". A name without a dot gives lastIndexOf -1, so the whole
                            // name is used.
                            fileBean.setFileSuffix(fileBean.getFileName().substring(fileBean.getFileName().lastIndexOf(".") + 1).toLowerCase());
                            fileBean.setFileUrl(chatMessage.getUrl());
                            fileBean.setFilePath(chatMessage.getPath());
                            fileBean.setMd5(((LocalFileMessage) mItems.get(i)).getMd5());
                            sendFileMessage(fileBean);
                            // Records the local path against the file id and md5, so the sender's
                            // copy can be found later.
                            FilePathUtil.save(fileBean.getFilePath(), fileBean.getId(), fileBean.getMd5());
                        }
                        localFileMessage_uploading = null;
                        break;
                    }
                }
            } else {
                ToastUtils.showCenter(R.string.toast_file_send_fail);
            }
        });
        // Opens the conversation channel for this friend. The observers above must already be
        // registered to receive its events.
        chatViewModel.connect(userId);
        // With online display turned off, the screen neither queries the friend's status nor binds
        // ImService, so the title shows only the name unless typing is reported.
        if (MMKVUtils.getInt("key_online_setting", 1) == 1) {
            contactViewModel.queryUserInfoResult().observe(this, result -> {
                if (result == null || !result.isOk() || result.getData() == null) {
                    return;
                }
                isOnline = result.getData().getIsOnline();
                if (!tvTitle.getText().toString().contains(getString(R.string.inputting))) {
                    String noticeString = name + " " + (isOnline == 1 ? getString(R.string.online) : getString(R.string.offline));
                    SpannableString ss = new SpannableString(noticeString);
                    ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryTextGray)), name.length() + 1, noticeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(0.8f), name.length() + 1, noticeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(ss);
                }
                // Refreshes the locally stored contact with the latest remark, avatar and
                // nickname, but only when a row for this id already exists.
                Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(result.getData().getId());
                if (contact != null) {
                    contact.setRemark(result.getData().getRemark());
                    contact.setHeadImg(result.getData().getPortrait());
                    contact.setNickName(result.getData().getNickName());
                    DbController.getInstance(MyApplication.getApplication()).updateContactRx(contact);
                }
            });
            contactViewModel.queryUserInfoById(userId);
            bindService();
        }
    }

    /**
     * 发送文件消息
     *
     * @param fileBean 文件
     */
    private void sendFileMessage(FileBean fileBean) {
        chatViewModel.sendFileMessage(fileBean);
    }

    /**
     * 消息发送失败的消息
     */
    private void packingFailMessage(MessageSendFailResult messageSendFailResult) {
        ChatMessage message = getFailMessage(messageSendFailResult);
        insertMessage(message);
    }

    /**
     * Rebuilds an own outgoing message addressed to this friend from the failure result. Its state
     * and failMsg let the self binders draw the failed look.
     */
    private ChatMessage getFailMessage(MessageSendFailResult messageSendFailResult) {
        ChatMessage message = new ChatMessage();
        message.setFromId(MyApplication.getApplication().getMyId());
        message.setToId(userId);
        message.setSendTime(messageSendFailResult.getTime());
        message.setContent(messageSendFailResult.getContent());
        message.setMsgType(messageSendFailResult.getMsgType());
        message.setState(messageSendFailResult.getState());
        message.setFailMsg(messageSendFailResult.getMsg());
        return message;
    }

    /**
     * 发送图片消息
     */
    private void sendImageMessage(LocalImageMessage chatMessage) {
        chatViewModel.sendImageMessage(chatMessage);
    }

    /**
     * 插入一条消息
     */
    private void insertMessage(Object object) {
        Log.w(TAG, "insertMessage");
        mItems.add(object);
        mAdapter.notifyItemInserted(mItems.size() - 1);
        if (mAutoScroll && mItems.size() > 0) {
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount()-1);
        }
    }

    /**
     * BASE divides the recorder amplitude in updateMicStatus, and SPACE is the 100 ms delay
     * between samples.
     */
    private int BASE = 600;
    private int SPACE = 100;// 间隔取样时间

    /**
     * Only reports how the HTTP recall went. The list itself changes when the socket recall event
     * reaches recallMessage.
     */
    private void recallMessageHttpResult(String result) {
        dismissLoadingDialog();
        if (result == null) {
            ToastUtils.showCenter(R.string.toast_message_recall_fail);
        } else if (result.equals("success")) {
            Log.w(TAG, "recallMessageHttpResult: success");
        } else {
            ToastUtils.showCenter(result);
        }
    }

    /**
     * Replaces a recalled message in place with a system tip of type 10013, which the linker
     * routes to SystemTipViewBinder. The tip's "%s" becomes the "me" string for own messages, or
     * the quoted sender name: "%s recalled" from Bob becomes "\"Bob\" recalled".
     */
    private void recallMessage(ChatMessage chatMessage) {
        Log.w(TAG, "recallMessage");
        int position = -1;
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (!(mItems.get(i) instanceof ChatMessage)) {
                continue;
            }
            if (((ChatMessage) mItems.get(i)).getMsgId() == chatMessage.getMsgId()) {
                position = i;
                break;
            }
        }
        // A recall for a message not loaded on screen changes nothing.
        if (position < 0) {
            return;
        }
        mItems.remove(position);
        mAdapter.notifyItemRemoved(position);
        ChatMessage tipChatMessage = new ChatMessage();
        tipChatMessage.setMsgType(10013);
        tipChatMessage.setSendTime(chatMessage.getSendTime());
        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
            tipChatMessage.setContent(chatMessage.getContent().replace("%s", getString(R.string.me)));
        } else {
            tipChatMessage.setContent(chatMessage.getContent().replace("%s", "\"" + chatMessage.getFromName() + "\""));
        }
        mItems.add(position, tipChatMessage);
        mAdapter.notifyItemInserted(position);
    }

    private EmotionKeyBroad emotionKeyBroad;


    @Override
    protected void initView() {
        super.initView();
        // No item animator, so the frequent payload-based notifyItemChanged calls redraw rows
        // without animations.
        mRecyclerView.setItemAnimator(null);
        // Lets long text wrap, up to four lines, instead of scrolling sideways.
        etChat.setHorizontallyScrolling(false);
        mRefreshLayout.setEnableLoadMore(false);
        etChat.setMaxLines(4);

        emotionKeyBroad = new EmotionKeyBroad() {

            @Override
            protected boolean controlShowKeyBroad() {
                return false;
            }
        };
        // A sticker already has a remote URL, so it skips the upload and goes straight to
        // sendImageMessage. No placeholder is inserted; the echoed message appears through
        // insertMessage.
        EmotionKit.setStickerListener(stickerItem -> {
            LocalImageMessage message = new LocalImageMessage();
            message.setUrl(stickerItem.getUrl());
            message.setId(System.currentTimeMillis());
            sendImageMessage(message);
        });
        emotionKeyBroad.setRootView(mRoot)
                .setInputLayout(inputLayout)
                .setEmotionLayout(emotionLayout)
                .setEditText(etChat).setSwitchButton(ivEmoji, R.drawable.ic_dialogue_expression, R.drawable.ic_dialogue_keyborad)
                .build(MyApplication.getApplication());
        emotionKeyBroad.setEmojiClickListener(new EmojiClickListener() {
            @Override
            public void onRemoveEmoji() {
                // Sends a delete key event so the EditText removes the character or emoji span
                // before the cursor, as the keyboard would.
                etChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void onEmojiClick(final SpannableString ss) {
                // Replaces the current selection with the emoji, or appends when the field has no
                // cursor (start < 0). min and max handle a selection made backwards.
                int start = etChat.getSelectionStart();
                int end = etChat.getSelectionEnd();
                if (start < 0) {
                    etChat.append(ss);
                } else {
                    etChat.getText().replace(Math.min(start, end), Math.max(start, end), ss, 0, ss.length());
                }
            }

            @Override
            public void onSendClick() {
                sendTextMessage();
            }
        });
        emotionKeyBroad.setListener(new EmotionKeyBroad.Listener() {
            @Override
            public void onClickBtn() {
                moreMenu.setVisibility(View.GONE);
                if (!ivVoiceBtn.isSelected()) {
                    return;
                }
                ivVoiceBtn.setSelected(false);
                showInput();
            }

            @Override
            public void onShowKeyBroad() {
                moreMenu.setVisibility(View.GONE);
                if (!ivVoiceBtn.isSelected()) {
                    return;
                }
                ivVoiceBtn.setSelected(false);
                showInput();
            }

            @Override
            public void onGetHeight(int height) {
                ViewGroup.LayoutParams layoutParams = moreMenu.getLayoutParams();
                layoutParams.height = height;
            }
        });
        // Scrolls to the newest message when the input area moves up, for example its top going
        // from 1800 to 1100 when the keyboard opens. An oldTop of 0 (first layout) and downward
        // moves are ignored, and one change is skipped after showForwardBtn sets noScroll.
        inputLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            //软键盘弹起来时 聊天列表滚动到最下方
            if (noScroll) {
                noScroll = false;
                return;
            }
            if (oldTop != 0 && oldTop != top && (oldTop - top) > 0) {
                mRecyclerView.scrollToPosition(mItems.size() - 1);
            }
        });
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.w(TAG, "好友输入状态 onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.w(TAG, "好友输入状态 afterTextChanged ");
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    chatViewModel.setInputState(userId, 0);
                    isInputing = false;
                    if (rlReply.getVisibility() == View.GONE) {
                        Utils.hideView(tvSend);
                        Utils.showView(ivMore);
                    }
                } else {
                    if (!isInputing) {
                        isInputing = true;
                        chatViewModel.setInputState(userId, 1);
                        Utils.hideView(ivMore);
                        Utils.showView(tvSend);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        name = getIntent().getStringExtra(EXTRA_USER_NAME);
        icon = getIntent().getStringExtra(EXTRA_USER_ICON);
        tvTitle.setText(name);
        ImageUtils.loadImageWithCorner(ivIcon, icon, R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        // One listener shared by every ChatMessage binder, so taps, long presses and selection
        // toggles behave the same for every message type.
        ChatClickListener commonChatClick = new ChatClickListener() {
            @Override
            public void clickIcon(int position, int friendId) {
                UserInfoActivity.enter(ChatActivity.this, String.valueOf(friendId));
            }

            @Override
            public void clickImage(int position, String url) {
                preView(url);
            }

            @Override
            public void longClickImage(View v, int position, ChatMessage chatMessage) {
                showMenu(position, chatMessage, v);
            }

            @Override
            public void longClickMessage(View v, int position, ChatMessage chatMessage) {
                showMenu(position, chatMessage, v);
            }

            @Override
            public void onClickQuote(String content) {
                new FullScreenQuoteDialog(ChatActivity.this, content).show();
            }

            @Override
            public void onClickVideo(int position, String url) {
                preView(url);
            }

            @Override
            public void longClickVideo(View v, int position, ChatMessage chatMessage) {
                showMenu(position, chatMessage, v);
            }

            @Override
            public void clickFile(int position, ChatMessage message) {
                enterFileDetail(message);
            }

            @Override
            public void clickSelected(int position, ChatMessage message) {
                changeSelectedState(message);
            }
        };
        showReadState = MMKVUtils.getInt("key_read_setting", 1) == 1;
        // Binders for the friend's messages get the friend's avatar; the self binders get the own
        // portrait and the read-mark flag.
        TextMessageViewBinder textMessageViewBinder = new TextMessageViewBinder(icon);
        SelfTextMessageViewBinder selfTextMessageViewBinder = new SelfTextMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), showReadState);

        ImageMessageViewBinder messageViewBinder = new ImageMessageViewBinder(icon);
        SelfImageMessageViewBinder selfImageMessageViewBinder = new SelfImageMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), showReadState);

        SystemTipViewBinder tipViewBinder = new SystemTipViewBinder();
        tipViewBinder.setUserName(name);

        textMessageViewBinder.setClickListener(commonChatClick);
        selfTextMessageViewBinder.setClickListener(commonChatClick);
        messageViewBinder.setClickListener(commonChatClick);
        selfImageMessageViewBinder.setClickListener(commonChatClick);
        LocalImageMessageViewBinder localImageMessageViewBinder = new LocalImageMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());
        // Resend uploads again only when the first upload produced no URL. With a URL, only the
        // message send is retried.
        localImageMessageViewBinder.setListener(new LocalImageMessageViewBinder.Listener() {
            @Override
            public void onResend(LocalImageMessage localImageMessage) {
                if (!TextUtils.isEmpty(localImageMessage.getUrl())) {
                    chatViewModel.sendImageMessage(localImageMessage);
                } else {
                    commonViewModel.uploadPics(localImageMessage);
                }
            }

            @Override
            public void onClickLocalImage(LocalImageMessage imageMessage) {
                preView(imageMessage.getPath());
            }
        });


        VideoMessageViewBinder videoMessageViewBinder = new VideoMessageViewBinder(icon);
        SelfVideoMessageViewBinder selfVideoMessageViewBinder = new SelfVideoMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());
        videoMessageViewBinder.setClickListener(commonChatClick);
        selfVideoMessageViewBinder.setClickListener(commonChatClick);
        selfVideoMessageViewBinder.setShowReadState(showReadState);
        mAdapter.register(LocalImageMessage.class, localImageMessageViewBinder);
        LocalVideoViewBinder localVideoViewBinder = new LocalVideoViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());
        localVideoViewBinder.setListener(new LocalVideoViewBinder.Listener() {
            @Override
            public void onResend(LocalVideoMessage localVideoMessage) {
                if (!TextUtils.isEmpty(localVideoMessage.getUrl())) {
                    chatViewModel.sendImageMessage(localVideoMessage);
                } else {
                    commonViewModel.uploadPics(localVideoMessage);
                }
            }

            @Override
            public void onClickVideo(LocalVideoMessage path) {
                preView(path.getPath());
            }
        });
        mAdapter.register(LocalVideoMessage.class, localVideoViewBinder);

        // Shared by both voice binders: play goes through playVoice, which stops any other clip,
        // and pause stops and resets the current one.
        VoiceMessageViewBinder.OnVoicePlayListener voicePlayListener = new VoiceMessageViewBinder.OnVoicePlayListener() {
            @Override
            public void onPlay(ChatMessage chatMessage, int position) {
                playVoice(chatMessage, position);
            }

            @Override
            public void onPause(ChatMessage chatMessage, int position) {
                stopVoice();
            }
        };
        VoiceMessageViewBinder voiceMessageViewBinder = new VoiceMessageViewBinder(this, icon, voicePlayListener);
        SelfVoiceMessageViewBinder selfVoiceMessageViewBinder = new SelfVoiceMessageViewBinder(this, MyApplication.getApplication().getUserInfo().getPortrait(), voicePlayListener, showReadState);

        voiceMessageViewBinder.setClickListener(commonChatClick);
        selfVoiceMessageViewBinder.setClickListener(commonChatClick);

        // Tapping a call record in the list starts a new voice call through voiceCall.
        View.OnClickListener listener = v -> voiceCall();

        VoiceCallViewBinder voiceCallViewBinder = new VoiceCallViewBinder(icon, listener);
        SelfVoiceCallViewBinder selfVoiceCallViewBinder = new SelfVoiceCallViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), listener);
        voiceCallViewBinder.setClickListener(commonChatClick);
        selfVoiceCallViewBinder.setClickListener(commonChatClick);

        QuoteMessageViewBinder quoteMessageViewBinder = new QuoteMessageViewBinder(icon, this);
        SelfQuoteMessageViewBinder selfQuoteMessageViewBinder = new SelfQuoteMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), this);
        quoteMessageViewBinder.setClickListener(commonChatClick);
        selfQuoteMessageViewBinder.setClickListener(commonChatClick);

        FileMessageViewBinder fileMessageViewBinder = new FileMessageViewBinder(icon);
        SelfFileMessageViewBinder selfFileMessageViewBinder = new SelfFileMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), showReadState);
        FileLocalMessageViewBinder fileLocalMessageViewBinder = new FileLocalMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());
        fileMessageViewBinder.setClickListener(commonChatClick);
        selfFileMessageViewBinder.setClickListener(commonChatClick);
        // A pending file row can be cancelled, which drops it while still uploading, or opened in
        // the file detail screen.
        fileLocalMessageViewBinder.setOnFileUploadListener(new FileLocalMessageViewBinder.OnFileUploadListener() {
            @Override
            public void onCancel(LocalFileMessage message) {
                cancelFileUpload(message);
            }

            @Override
            public void onFileClick(LocalFileMessage message) {
                enterFileDetail(message);
            }
        });
        mAdapter.register(LocalImageMessage.class, localImageMessageViewBinder);
        mAdapter.register(LocalFileMessage.class, fileLocalMessageViewBinder);

        ForwardTextMessageViewBinder forwardTextMessageViewBinder = new ForwardTextMessageViewBinder(icon);
        forwardTextMessageViewBinder.setClickListener(commonChatClick);
        SelfForwardTextMessageViewBinder selfForwardTextMessageViewBinder = new SelfForwardTextMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), showReadState);
        selfForwardTextMessageViewBinder.setClickListener(commonChatClick);

        ForwardFileMessageViewBinder forwardFileMessageViewBinder = new ForwardFileMessageViewBinder(icon);
        forwardFileMessageViewBinder.setClickListener(commonChatClick);
        SelfForwardFileMessageViewBinder selfForwardFileMessageViewBinder = new SelfForwardFileMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), showReadState);
        selfForwardFileMessageViewBinder.setClickListener(commonChatClick);

        ForwardImageMessageViewBinder forwardImageMessageViewBinder = new ForwardImageMessageViewBinder(icon);
        forwardImageMessageViewBinder.setClickListener(commonChatClick);
        SelfForwardImageMessageViewBinder selfForwardImageMessageViewBinder = new SelfForwardImageMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), showReadState);
        selfForwardImageMessageViewBinder.setClickListener(commonChatClick);

        ForwardVideoMessageViewBinder forwardVideoMessageViewBinder = new ForwardVideoMessageViewBinder(icon);
        forwardVideoMessageViewBinder.setClickListener(commonChatClick);
        SelfForwardVideoMessageViewBinder selfForwardVideoMessageViewBinder = new SelfForwardVideoMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());
        selfForwardVideoMessageViewBinder.setShowReadState(showReadState);
        selfForwardVideoMessageViewBinder.setClickListener(commonChatClick);


        // Maps ChatMessage to many binders. The linker below picks one per item, and each class it
        // returns appears in this to() list.
        mAdapter.register(ChatMessage.class)
                .to(selfTextMessageViewBinder
                        , textMessageViewBinder
                        , tipViewBinder
                        , messageViewBinder,
                        selfImageMessageViewBinder,
                        voiceMessageViewBinder,
                        selfVoiceMessageViewBinder,
                        voiceCallViewBinder,
                        selfVoiceCallViewBinder,
                        quoteMessageViewBinder,
                        selfQuoteMessageViewBinder,
                        fileMessageViewBinder,
                        selfFileMessageViewBinder,
                        videoMessageViewBinder,
                        selfVideoMessageViewBinder,
                        forwardTextMessageViewBinder,
                        selfForwardTextMessageViewBinder,
                        forwardFileMessageViewBinder,
                        selfForwardFileMessageViewBinder,
                        forwardImageMessageViewBinder,
                        selfForwardImageMessageViewBinder,
                        forwardVideoMessageViewBinder,
                        selfForwardVideoMessageViewBinder
                )
                .withJavaClassLinker((position, chatMessage) -> {
                    // A message with a msgSource is shown with the forwarded layouts. File, image
                    // and video types get their own, and every other type falls back to forwarded
                    // text. Own versus the friend's message is decided by fromId.
                    if (!TextUtils.isEmpty(chatMessage.getMsgSource())) {
                        if (chatMessage.getMsgType() == 10035) {
                            if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfForwardFileMessageViewBinder.class;
                            }
                            return ForwardFileMessageViewBinder.class;
                        } else if (chatMessage.getMsgType() == 10001) {
                            if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfForwardImageMessageViewBinder.class;
                            }
                            return ForwardImageMessageViewBinder.class;
                        } else if (chatMessage.getMsgType() == 10036) {
                            if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfForwardVideoMessageViewBinder.class;
                            }
                            return ForwardVideoMessageViewBinder.class;
                        }
                        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                            return SelfForwardTextMessageViewBinder.class;
                        }
                        return ForwardTextMessageViewBinder.class;
                    }
                    // Plain messages are routed by type: 10013, 10022 and 10024 as system tips,
                    // 10001 image, 10027 voice, 10028–10030 call record, 10031 quote, 10036 video,
                    // 10035 file, and anything else as text. For example, 10036 from the own id
                    // without a source uses SelfVideoMessageViewBinder.
                    if (chatMessage.getMsgType() == 10013 || chatMessage.getMsgType() == 10022
                            || chatMessage.getMsgType() == 10024) {
                        return SystemTipViewBinder.class;
                    } else if (chatMessage.getMsgType() == 10001) {
                        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                            return SelfImageMessageViewBinder.class;
                        } else {
                            return ImageMessageViewBinder.class;
                        }
                    } else if (chatMessage.getMsgType() == 10027) {
                        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                            return SelfVoiceMessageViewBinder.class;
                        } else {
                            return VoiceMessageViewBinder.class;
                        }
                    } else if (chatMessage.getMsgType() == 10030
                            || chatMessage.getMsgType() == 10028
                            || chatMessage.getMsgType() == 10029) {
                        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                            return SelfVoiceCallViewBinder.class;
                        } else {
                            return VoiceCallViewBinder.class;
                        }
                    } else if (chatMessage.getMsgType() == 10031) {
                        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                            return SelfQuoteMessageViewBinder.class;
                        } else {
                            return QuoteMessageViewBinder.class;
                        }
                    } else if (chatMessage.getMsgType() == 10036) {
                        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                            return SelfVideoMessageViewBinder.class;
                        } else {
                            return VideoMessageViewBinder.class;
                        }
                    } else if (chatMessage.getMsgType() == 10035) {
                        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                            return SelfFileMessageViewBinder.class;
                        } else {
                            return FileMessageViewBinder.class;
                        }
                    } else {
                        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                            return SelfTextMessageViewBinder.class;
                        } else {
                            return TextMessageViewBinder.class;
                        }
                    }
                });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling closes the keyboard, emoji panel and more-menu, so they do not
                // cover the list while scrolling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    emotionKeyBroad.hideKeyBroad();
                    Utils.hideView(moreMenu);
                    etChat.clearFocus();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll of 50 px or more toward older messages stops auto-scrolling on new
                // messages; more than 50 px back down turns it on again. Smaller moves leave it
                // unchanged.
                if (dy <= -50) {
                    mAutoScroll = false;
                }
                if (dy > 50) {
                    mAutoScroll = true;
                }
            }
        });
        // Tapping empty space in the list closes the input panels, like scrolling does.
        RecyclerMarginClickHelper.setOnMarginClickListener(mRecyclerView, v -> {
            emotionKeyBroad.hideKeyBroad();
            Utils.hideView(moreMenu);
            etChat.clearFocus();
        });
        // Pull-down drives history paging through refresh. The history observer disables it once
        // no more pages come back.
        mRefreshLayout.setEnableRefresh(true);
    }

    /**
     * 预览图片
     *
     * @param path 预览图片的路径
     */
    private void preView(String path) {
        int mediaLoadPosition = 0;
        ArrayList<PreViewMediaMessage> medias = new ArrayList<>();
        for (Object item : mItems) {
            if (item instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) item;
                if (chatMessage.getMsgType() == 10036 || chatMessage.getMsgType() == 10001) {
                    medias.add(chatMessage);
                    if (chatMessage.getUrl().equalsIgnoreCase(path)) {
                        mediaLoadPosition = medias.size() - 1;
                    }
                    Log.w(TAG, "添加预览" + item.toString());
                    continue;
                }
            }
            if (item instanceof LocalImageMessage) {
                LocalImageMessage localImageMessage = (LocalImageMessage) item;
                medias.add(localImageMessage);
                if (localImageMessage.getPath().equalsIgnoreCase(path)) {
                    mediaLoadPosition = medias.size() - 1;
                }
            }
        }
        ImageViewerActivity.enter(this, medias, mediaLoadPosition);
    }

    /**
     * 进入文件详情页面
     */
    private void enterFileDetail(ChatMessage message) {
        try {
            FileBean fileBean = new Gson().fromJson(message.getContent(), FileBean.class);
            FileDetailActivity.enter(this, fileBean);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, message.getContent());
            ToastUtils.show(R.string.toast_server_error);
        }
    }

    /**
     * 进入文件详情页面
     */
    private void enterFileDetail(LocalFileMessage message) {
        FileBean fileBean = new FileBean();
        fileBean.setFilePath(message.getPath());
        fileBean.setFileUrl(message.getUrl());
        fileBean.setFileName(message.getFileName());
        fileBean.setFileSize(message.getSize());
        fileBean.setFileSuffix(message.getFileName().substring(message.getFileName().lastIndexOf(".") + 1).toLowerCase());
        FileDetailActivity.enter(this, fileBean);
    }

    /**
     * 取消文件上传
     */
    private void cancelFileUpload(LocalFileMessage message) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (!(mItems.get(i) instanceof LocalFileMessage)) {
                continue;
            }
            if (((LocalFileMessage) mItems.get(i)).getId() == message.getId()) {
                //未上传完成时
                if (TextUtils.isEmpty(((LocalFileMessage) mItems.get(i)).getUrl())) {
                    commonViewModel.cancelUploadFile(message.getFileName());
                    mItems.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    Log.w(TAG, "文件取消上传 " + i);
                }
                break;
            }
        }
    }

    private void stopVoice() {
        stopPlayVoice();
        refreshLast();
    }

    /**
     * 播放语音
     *
     * @param position 位置
     */
    private void playVoice(ChatMessage chatMessage, int position) {
        if (mediaPlayer != null) {
            stopPlayVoice();
            refreshLast();
        }
        mediaPlayer = MediaPlayer.create(this, Utils.getVoiceUri(chatMessage.getContent()));
        if (mediaPlayer == null) {
            return;
        }
        // On completion the row's play icon is reset by looking the message up again, since its
        // index may have changed. Burn-after-reading voice reports its read state only here, once
        // the clip has been heard in full.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            chatMessage.setPlaying(false);
            int index = mItems.indexOf(chatMessage);
            if (index >= 0) {
                mAdapter.notifyItemChanged(index, "refresh_play_state");
            }
            stopPlayVoice();
            if (chatMessage.getIsDestroy() == 1) {
                chatViewModel.setDestoryVoiceMessageReadState(userId, chatMessage.getMsgId());
            }
        });
        mediaPlayer.start();
        chatMessage.setPlaying(true);
        lastVoice = chatMessage.getContent();
        // Playing the friend's message marks its voice as listened, which clears the unread dot
        // through the combined payload. Own messages only switch the play icon.
        if (chatMessage.getFromId() != MyApplication.getApplication().getMyId()) {
            Log.w(TAG, "小红点刷新问题 调用刷新");
            chatMessage.setReadVoiceStatus(1);
            mAdapter.notifyItemChanged(position, "refresh_play_and_read__state");
        } else {
            Log.w(TAG, "小红点刷新问题 未调用刷新");
            mAdapter.notifyItemChanged(position, "refresh_play_state");
        }
        if (chatMessage.getIsDestroy() != 1) {
            chatViewModel.setVoiceMessageReadState(userId, chatMessage.getMsgId());
        }
    }

    /**
     * 刷新上一次点击的消息
     */
    private void refreshLast() {
        if (TextUtils.isEmpty(lastVoice)) {
            return;
        }
        int index = -1;
        for (Object object : mItems) {
            index++;
            if (!(object instanceof ChatMessage)) {
                continue;
            }
            ChatMessage chatMessage = (ChatMessage) object;
            if (chatMessage.getMsgType() == 10027 && chatMessage.getContent().equalsIgnoreCase(lastVoice)) {
                chatMessage.setPlaying(false);
                mAdapter.notifyItemChanged(index, "refresh_play_state");
                break;
            }
        }
    }

    private void showMenu(int position, ChatMessage chatMessage, View anchorView) {
        // Recall is offered only for own messages for which DateUtils.dateDiff to now is under 5;
        // delete is offered only for own messages. Types 10025 and 10027 are passed on so the
        // popup can adjust its items.
        boolean showRecall = (DateUtils.dateDiff(chatMessage.getTime(), DateUtils.getStringDate()) < 5)
                && chatMessage.getFromId() == MyApplication.getApplication().getMyId();
        boolean showDelete = chatMessage.getFromId() == MyApplication.getApplication().getMyId();
        boolean isSpecialType = chatMessage.getMsgType() == 10025;
        boolean isVoiceMessage = chatMessage.getMsgType() == 10027;
        ChatMenuPopup chatMenuPopup = new ChatMenuPopup(this, chatMessage.getMsgType(), showRecall, showDelete, isSpecialType, isVoiceMessage, new ChatMenuPopup.OnMenuClickListener() {
            @Override
            public void onCopy() {
                Utils.copyToClipboard(chatMessage.getContent(), ChatActivity.this);
                ToastUtils.show(getString(R.string.copy_to_clipboard));
            }

            @Override
            public void onForward() {
                ArrayList<ChatMessage> chatMessages = new ArrayList<>();
                chatMessages.add(chatMessage);
                ForwardActivity.enter(ChatActivity.this, chatMessages);
            }

            @Override
            public void onRecall() {
                recall(chatMessage);
            }

            @Override
            public void onDelete() {
                deleteItem(position, chatMessage);
            }

            @Override
            public void onDismiss() {
                // Long-pressing a text bubble may leave a text selection, which is cleared when
                // the menu closes.
                if (anchorView instanceof GifEditText) {
                    Selection.removeSelection(((GifEditText) anchorView).getText());
                }
            }

            @Override
            public void onReply() {
                // Shows "sender name" over the quoted text, or the image label for type 10001. The
                // QuoteBean is attached to the next text send and cleared afterwards.
                Utils.showView(rlReply);
                StringBuilder sb = new StringBuilder();
                sb.append(chatMessage.getDisplayName());
                sb.append("\n");
                if (chatMessage.getMsgType() == 10001) {
                    sb.append(ResourceUtils.getString(R.string.msg_type_image));
                } else {
                    sb.append(chatMessage.getContent());
                }
                tvReply.setText(sb);
                quoteBean = new QuoteBean(chatMessage.getFromName(), chatMessage.getContent(), chatMessage.getMsgType());
                etChat.requestFocus();
            }

            @Override
            public void onMultiSelect() {
                showForwardBtn(true);
                showMultiSelect(true, chatMessage);
            }
        });

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Anchors the menu 72 dp above the bubble's top edge, at 56 dp from the end side for own
        // messages and from the start side for the friend's.
        if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
            chatMenuPopup.showAtLocation(anchorView, Gravity.END | Gravity.TOP, ResourceUtils.dp2px(56), location[1] - ResourceUtils.dp2px(72));
        } else {
            chatMenuPopup.showAtLocation(anchorView, Gravity.START | Gravity.TOP, ResourceUtils.dp2px(56), location[1] - ResourceUtils.dp2px(72));
        }
    }

    /**
     * The forward button is enabled and coloured only while at least one message is selected.
     */
    private void enableRewardBtn() {
        if (forwardList.size() == 0) {
            tvForward.setTextColor(ResourceUtils.getColorById(R.color.forward_unable));
            tvForward.setSelected(false);
            tvForward.setEnabled(false);
        } else {
            tvForward.setTextColor(ResourceUtils.getColorById(R.color.color_name_group_chat));
            tvForward.setSelected(true);
            tvForward.setEnabled(true);
        }
    }

    /**
     * Shows or hides the selection checkbox on every ChatMessage and empties forwardList. With a
     * message given, only that one is selected; with null (leaving the mode), selection flags stay
     * as they were. Every row is refreshed with the selection payload.
     */
    private void showMultiSelect(boolean multiSelect, ChatMessage chatMessage) {
        if (forwardList == null) {
            forwardList = new SparseArray<>();
        } else {
            forwardList.clear();
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ChatMessage) {
                ((ChatMessage) mItems.get(i)).setShowSelectBtn(multiSelect);
                if (chatMessage != null) {
                    if (chatMessage.getMsgId() == ((ChatMessage) mItems.get(i)).getMsgId()) {
                        ((ChatMessage) mItems.get(i)).setSelected(true);
                        forwardList.put((int) ((ChatMessage) mItems.get(i)).getMsgId(), ((ChatMessage) mItems.get(i)));
                    } else {
                        ((ChatMessage) mItems.get(i)).setSelected(false);
                    }
                }
            }
        }
        mAdapter.notifyItemRangeChanged(0, mItems.size(), "payload_selected");
        enableRewardBtn();
    }

    /**
     * Flips one message's selection and adds it to or removes it from forwardList, keyed by msgId.
     */
    private void changeSelectedState(ChatMessage chatMessage) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (!(mItems.get(i) instanceof ChatMessage)) {
                continue;
            }
            if (((ChatMessage) mItems.get(i)).getMsgId() == chatMessage.getMsgId()) {
                ((ChatMessage) mItems.get(i)).setSelected(!((ChatMessage) mItems.get(i)).isSelected());
                mAdapter.notifyItemChanged(i);
                if (((ChatMessage) mItems.get(i)).isSelected()) {
                    forwardList.put((int) ((ChatMessage) mItems.get(i)).getMsgId(), ((ChatMessage) mItems.get(i)));
                } else {
                    forwardList.remove((int) ((ChatMessage) mItems.get(i)).getMsgId());
                }
                break;
            }
        }
        enableRewardBtn();
    }

    /**
     * 消息撤回
     */
    private void recall(ChatMessage chatMessage) {
        if (MMKVUtils.getBoolean("key_first_recall_dialog", true)) {
            MMKVUtils.putBoolean("key_first_recall_dialog", false);
            RecallDialog dialog = new RecallDialog(ChatActivity.this);
            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    showLoadingDialog(R.string.recalling);
                    chatViewModel.recallMessage(chatMessage.getMsgId());
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } else {
            showLoadingDialog(R.string.recalling);
            chatViewModel.recallMessage(chatMessage.getMsgId());
        }

    }

    /**
     * Removes the row from this screen's list only; no view-model call is made here.
     */
    private void deleteItem(int position, ChatMessage chatMessage) {
        mItems.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    @Override
    protected void loadMore() {
        // Load-more is turned off in initView; older pages come through refresh.
        Log.w(TAG, "加载更多");
    }

    /**
     * True until the first non-empty history page arrives; only that page scrolls to the bottom.
     */
    private boolean isFirstPage = true;
    @Override
    protected void refresh() {
        Log.w(TAG, "刷新");
        chatViewModel.requestChatHistory(lastMsgId, 0, null);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    /**
     * True from onResume until onStop, so read receipts are sent only while the chat is visible.
     */
    private boolean isResumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        emotionKeyBroad.onResume();
        isResumed = true;
        setReadState();
    }

    /**
     * Reports the newest ChatMessage as read. The scan goes backwards past local placeholders,
     * which have no server msgId, and sends only one id.
     */
    private void setReadState() {
        if (!isResumed || mItems.size() == 0) {
            return;
        }
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i) instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) mItems.get(i);
                chatViewModel.setMessageReadState(userId, chatMessage.getMsgId());
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        emotionKeyBroad.onPause();
        // Stops the friend's typing indicator when the user leaves, even with text left in the
        // box.
        if (isInputing) {
            isInputing = false;
            chatViewModel.setInputState(userId, 0);
        }
    }

    @OnClick(R.id.tv_file)
    public void onPickFile() {
        // System picker for any openable document of any MIME type. The result, with one URI or a
        // ClipData list, arrives under REQUEST_CODE_FILE.
        Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
        intent2.addCategory(Intent.CATEGORY_OPENABLE);
        intent2.setType("*/*");
        startActivityForResult(intent2, REQUEST_CODE_FILE);
    }

    @OnClick(R.id.tv_photo)
    public void onPickPic() {
        // Up to 9 images and 1 video in one pick, recorded videos up to 20 s, and files over 150 ×
        // 1024 × 1024 = 157,286,400 bytes filtered out. The selection returns under
        // CHOOSE_REQUEST.
        PictureSelector.create(ChatActivity.this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(9)
                .minSelectNum(0)
                .maxVideoSelectNum(1)
                .isWithVideoImage(true)
                .isCompress(true)
                .isCamera(true)
                .recordVideoSecond(20)
                .filterMaxFileSize(150 * 1024 * 1024)
                .showFilterFile(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .isPreviewVideo(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .isMaxSelectEnabledMask(true)
                .isUseCustomCamera(true)
                .isOriginalImageControl(true)
                .isDisplayOriginalSize(false)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEditorImage(true)
                .setPictureUIStyle(Utils.picSelectorUiStyle())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @OnClick(R.id.tv_camera)
    public void onPickCamera() {
        // Takes one photo or a video of up to 20 s; the result returns under request code 909.
        PictureSelector.create(ChatActivity.this)
                .openCamera(PictureMimeType.ofAll())
                .isCompress(true)
                .recordVideoSecond(20)
                .isUseCustomCamera(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(909);
    }

    @OnClick(R.id.iv_voice_call)
    public void voiceCall() {
        Log.w(TAG, "语音通话 voiceCall");
        Log.w(TAG, "语音通话 LoginStatus:" + V2TIMManager.getInstance().getLoginStatus());
        // A login in progress only shows a toast. With no login, initCall requests a signature and
        // the user must tap again once the login has finished.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINING) {
            ToastUtils.showCenter(R.string.toast_im_logining);
            return;
        }
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            ToastUtils.showCenter(R.string.toast_im_logining);
            initCall();
            return;
        }
        if (isCalling) {
            return;
        }
        isCalling = true;
        // Looks up the callee's profile before opening the call screen; the call cannot start
        // without it. On failure the isCalling guard is released so the user can retry.
        ProfileManager.getInstance().getUserInfoByUserId(String.valueOf(userId), new ProfileManager.GetUserInfoCallback() {
            @Override
            public void onSuccess(UserModel model) {
                List<UserModel> userModelList = new ArrayList<>();
                userModelList.add(model);
                startActivityForResult(TRTCAudioCallActivity.startCallSomeone(TUIKitLive.getAppContext(), userModelList), RQ_VOICE_CALL);
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e(TAG, "onInputMoreActionClick code ：" + code + "；error：" + msg);
                ToastUtils.showCenter(R.string.opposite_not_login_im);
                isCalling = false;
            }
        });
    }

    private boolean isBeingCall;

    /**
     * Opens the incoming-call screen, passing whether the app is in the background. isBeingCall
     * drops repeated invites until the call screen returns.
     */
    public void startBeingCall(UserModel userModel) {
        if (isBeingCall) {
            return;
        }
        isBeingCall = true;
        startActivityForResult(TRTCAudioCallActivity.startBeingCall(this, userModel, null, MyApplication.getApplication().isBackground()), RQ_VOICE_CALL);
    }

    /**
     * 录音触发动作
     *
     * @param view 状态提示
     */
    @OnClick(R.id.iv_voice)
    public void onClickVoice(View view) {
        // Voice mode hides the keyboard and panels and locks the text field to one disabled line.
        // Long-pressing the hold button then asks for RECORD_AUDIO if needed and starts recording.
        // Leaving voice mode restores the editable four-line field and opens the keyboard.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            moreMenu.setVisibility(View.GONE);
            emotionKeyBroad.hideKeyBroadOnly();
            etChat.setMaxLines(1);
            tvVoiceState.setVisibility(View.VISIBLE);
            switchVoiceState(false);
            etChat.setEnabled(false);
            tvVoiceState.setOnLongClickListener(v -> {
                if (!AndPermission.hasPermissions(ChatActivity.this, new String[]{"android.permission.RECORD_AUDIO"})) {
                    AndPermission.with(ChatActivity.this).runtime().permission("android.permission.RECORD_AUDIO")
                            .onGranted(permissions -> showVoiceInput())
                            .onDenied(permissions -> ToastUtils.show(R.string.toast_no_permission_scan))
                            .rationale(new CommonRationale())
                            .start();
                } else {
                    showVoiceInput();
                }
                return true;
            });
        } else {
            etChat.setMaxLines(4);
            etChat.setEnabled(true);
            etChat.setSelection(etChat.length());
            tvVoiceState.setVisibility(View.GONE);
            emotionKeyBroad.showKeyboard();
            tvVoiceState.setOnLongClickListener(null);
        }
    }

    /**
     * Same restore as leaving voice mode, but without opening the keyboard, because the emoji
     * keyboard is already taking over.
     */
    private void showInput() {
        etChat.setMaxLines(4);
        etChat.setEnabled(true);
        etChat.setSelection(etChat.length());
        tvVoiceState.setVisibility(View.GONE);
        tvVoiceState.setOnLongClickListener(null);
    }

    /**
     * Recording starts at once on long-press, and the touch listener is attached afterwards, so
     * the same gesture's later MOVE and UP events decide between send and cancel.
     */
    private void showVoiceInput() {
        startRecord();
        Utils.showView(llSpeakState, microphone, tvTipCancel);
        Utils.hideView(tvCancelState);
        setVoiceTouchListener();
    }

    private void setVoiceTouchListener() {
        // Y is relative to the button. A finger still above -200 px counts as "send"; higher up
        // counts as "cancel". Releasing at -120 sends, if long enough, and releasing at -350
        // discards the recording.
        tvVoiceState.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                //手放开(或其他动作)时 判断是否为滑动取消
                default:
                    Log.w("OnTouch,ACTION_UP", event.getY() + "");
                    tvVoiceState.setOnTouchListener(null);
                    Utils.hideView(llSpeakState, tvCancelState, llCutDown);
                    if (event.getY() >= -200) {
                        Log.w("OnTouch,ACTION_UP", "send");
                        // A recording too short for stopRecord, or one whose file is missing,
                        // shows the "too short" hint for 2 seconds instead of uploading.
                        if (stopRecord() && new File(voicePath).exists()) {
                            chatViewModel.uploadVoice(voicePath);
                        } else {
                            Utils.showView(tvVoiceShort);
                            tvVoiceShort.postDelayed(() -> {
                                Utils.hideView(tvVoiceShort);
                            }, 2000);
                        }
                    } else {
                        Log.w("OnTouch,ACTION_UP", "cancelRecord");
                        cancelRecord();
                    }
                    break;
                //滑动时 根据Y轴位置切换取消提示
                case MotionEvent.ACTION_MOVE:
                    Log.w("OnTouch,ACTION_MOVE", event.getY() + "");
                    // Crossing the -200 px line switches between the normal recording hint and the
                    // "release to cancel" state. While the countdown shows, the speak state is
                    // left as it is.
                    if (event.getY() >= -200) {
                        if (llCutDown.getVisibility() != View.VISIBLE) {
                            Utils.showView(llSpeakState, microphone, tvTipCancel);
                        }
                        Utils.hideView(tvCancelState);
                    } else {
                        Utils.showView(tvCancelState);
                        Utils.hideView(microphone, tvTipCancel);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    Log.w("OnTouch,ACTION_DOWN", event.getY() + "");
                    break;
            }
            return true;
        });
    }

    private void switchVoiceState(boolean isPressed) {
        //说话中
        if (isPressed) {
            tvVoiceState.setText(R.string.voice_state_send);
            tvVoiceState.setBackgroundResource(R.drawable.bg_voice_state_send);
        } else {
            //非说话中
            tvVoiceState.setText(R.string.voice_state_speak);
            tvVoiceState.setBackgroundResource(R.drawable.bg_voice_state_speak);

        }
    }

    /**
     * Opens the friend's profile for a result, so deleting the friend or clearing the history
     * there comes back through RQ_REFRESH.
     */
    @OnClick(R.id.iv_icon)
    public void onClickIcon() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("extra_id", String.valueOf(userId));
        startActivityForResult(intent, RQ_REFRESH);
    }

    /**
     * 输入更多菜单
     */
    @OnClick(R.id.iv_more)
    public void showMoreMenu() {
        Log.w("软键盘变化", "MoreMenu " + (moreMenu.getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE"));
        if (moreMenu.getVisibility() == View.VISIBLE) {
            moreMenu.setVisibility(View.GONE);
        } else {
            moreMenu.setVisibility(View.VISIBLE);
            emotionKeyBroad.hideKeyBroadOnly();
        }
    }

    /**
     * 阅后即焚设置
     */
    @OnClick(R.id.tv_burn_msg)
    public void showBurnDialog() {
        burnDialog = new BurnAfterReadingDialog(this, false, 0);
        burnDialog.show();
        burnDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                isBurnMsg = burnDialog.isSelected();
                burnTime = burnDialog.getSelectTime();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 发送消息
     */
    @OnClick(R.id.tv_send)
    public void sendTextMessage() {
        // Refuses empty input and sends closer together than LIMIT_SEND_TIME. The field is cleared
        // before sending, which through afterTextChanged also tells the friend typing has stopped.
        if (Utils.isEditTextEmpty(etChat)) {
            ToastUtils.show(R.string.toast_chat_intput_empty);
        } else if (System.currentTimeMillis() - lastSendTime < LIMIT_SEND_TIME) {
            ToastUtils.show(R.string.toast_chat_intput_too_frequently);
        } else {
            lastSendTime = System.currentTimeMillis();
            String content = etChat.getText().toString();
            etChat.setText("");
            chatViewModel.sendTextMessage(content, quoteBean, isBurnMsg, burnTime);
            // Burn-after-reading applies to this one message; later messages go out normally
            // unless it is set again.
            if (isBurnMsg == 1) {
                isBurnMsg = 0;
                burnTime = 5;
            }
            Utils.hideView(rlReply, tvSend);
            Utils.showView(ivMore);
            quoteBean = null;
        }
    }

    /**
     * 取消回复
     */
    @OnClick(R.id.iv_reply_cancel)
    public void cancelReply() {
        Utils.hideView(rlReply, tvSend);
        Utils.showView(ivMore);
        quoteBean = null;
    }

    /**
     * Request code for the system file picker, 0x110 = 272.
     */
    private int REQUEST_CODE_FILE = 0x110;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(TAG, "语音 onActivityResult");
        // Each picked item becomes a placeholder, inserted and uploaded in pick order. A MIME type
        // containing "image/" is treated as an image and anything else as a video. All items in
        // the batch share the burn settings, which are reset once afterwards.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            Log.w("图片选择", "CHOOSE_REQUEST");
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images.size() > 0) {
                Log.w("图片选择", "images:" + images.size());
                for (LocalMedia localMedia : images) {
                    Log.w(TAG, localMedia.toString());
                    if (localMedia.getMimeType().contains("image/")) {
                        LocalImageMessage localImageMessage = new LocalImageMessage(System.currentTimeMillis(), localMedia.getNotEmptyPath());
                        localImageMessage.setBurnTime(burnTime);
                        localImageMessage.setIsBurnMsg(isBurnMsg);
                        insertMessage(localImageMessage);
                        commonViewModel.uploadPics(localImageMessage);
                    } else {
                        LocalVideoMessage localVideoMessage = new LocalVideoMessage(System.currentTimeMillis(), localMedia.getNotEmptyPath());
                        localVideoMessage.setBurnTime(burnTime);
                        localVideoMessage.setIsBurnMsg(isBurnMsg);
                        insertMessage(localVideoMessage);
                        commonViewModel.uploadPics(localVideoMessage);

                    }
                }
                if (isBurnMsg == 1) {
                    isBurnMsg = 0;
                    burnTime = 5;
                }
            } else {
                Log.w("图片选择", "images: empty");
            }
        } else if (resultCode == RESULT_OK && requestCode == 909) {
            Log.w("图片选择", "REQUEST_CAMERA");
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images.size() > 0) {
                Log.w("图片选择", "images:" + images.size());
                LocalMedia localMedia = images.get(0);
                if (localMedia.getMimeType().contains("image/")) {
                    LocalImageMessage localImageMessage = new LocalImageMessage(System.currentTimeMillis(), localMedia.getNotEmptyPath());
                    localImageMessage.setBurnTime(burnTime);
                    localImageMessage.setIsBurnMsg(isBurnMsg);
                    insertMessage(localImageMessage);
                    commonViewModel.uploadPics(localImageMessage);
                } else {
                    LocalVideoMessage localVideoMessage = new LocalVideoMessage(System.currentTimeMillis(), localMedia.getNotEmptyPath());
                    localVideoMessage.setBurnTime(burnTime);
                    localVideoMessage.setIsBurnMsg(isBurnMsg);
                    insertMessage(localVideoMessage);
                    commonViewModel.uploadPics(localVideoMessage);

                }
                if (isBurnMsg == 1) {
                    isBurnMsg = 0;
                    burnTime = 5;
                }
            } else {
                Log.w("图片选择", "images: empty");
            }
        } else if (resultCode == RESULT_OK && requestCode == RQ_REFRESH) {
            if (data != null) {
                boolean deleteFriend = data.getBooleanExtra(DELETE_FRIEND, false);
                if (deleteFriend) {
                    finish();
                } else {
                    boolean clearRecord = data.getBooleanExtra(CLEAR_RECORD, false);
                    if (clearRecord) {
                        mItems.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == RQ_VOICE_CALL) {
            isBeingCall = false;
            isCalling = false;
            if (resultCode == RESULT_OK && data != null) {
                Log.w(TAG, "语音 onActivityResult ");
                insertMessage(data.getParcelableExtra(EXTRA_VOICE_CALL_MSG));
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FILE) {
            if (data != null) {
                parseFiles(data);
            } else {
                Log.w("文件选择", "files: empty");
            }
        }
    }

    /**
     * Single selection comes back in getData; multiple selection comes in ClipData, and each URI
     * is sent as its own file.
     */
    private void parseFiles(@NonNull Intent data) {
        if (data.getData() != null) {
            Uri uri = data.getData();
            sendFile(uri);
        } else {
            if (data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                Uri[] uris = new Uri[mClipData.getItemCount()];
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    uris[i] = item.getUri();
                    sendFile(uris[i]);
                }
            }
        }
    }

    /**
     * Resolves the URI to a file path; an unresolvable or missing file shows a toast. The md5 is
     * computed over the whole file on the calling thread, with the time taken logged, and sent
     * with the file so the server message can be matched later.
     */
    private void sendFile(Uri uri) {
        String filePath = null;
        try {
            filePath = FileUtils.getPath(this, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("sendFile", "filePath = " + filePath);
        if (filePath == null) {
            ToastUtils.show(getString(R.string.file_not_exist));
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.show(getString(R.string.file_not_exist));
            return;
        }
        String md5 = "";
        try {
            long startTime = System.currentTimeMillis();
            Log.w(TAG, "md5 算法" + startTime);
            try (FileInputStream inputStream = new FileInputStream(filePath)) {
                md5 = new String(Hex.encodeHex(DigestUtils.md5(inputStream)));
            }
            Log.w(TAG, "md5 算法 耗时" + (System.currentTimeMillis() - startTime));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The placeholder id is the current time in milliseconds, the key that the upload, send
        // and failure observers all use to find this row.
        LocalFileMessage localFileMessage = new LocalFileMessage(System.currentTimeMillis(), file.getName(), filePath, FileUtils.getFileSize(file), md5);
        localFileMessage_uploading = localFileMessage;
        insertMessage(localFileMessage);
        commonViewModel.uploadFiles(localFileMessage);
    }

    /**
     * Releases what the screen owns: the view model's resources, the service binding, any playing
     * clip and the latest upload still in flight.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatViewModel != null) {
            chatViewModel.onDestroyed();
        }
        if (mConnection != null) {
            unbindService(mConnection);
        }
        stopPlayVoice();
        if (localFileMessage_uploading != null) {
            Log.w(TAG, "cancelUploadFile : " + localFileMessage_uploading.getFileName());
            commonViewModel.cancelUploadFile(localFileMessage_uploading.getFileName());
        }
    }

    /**
     * Resets, stops and releases the player, then sets it to null, so playVoice and onDestroy can
     * call this whether or not a clip is playing.
     */
    private void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getFriendId() {
        return userId;
    }

    /**
     * BIND_AUTO_CREATE creates ImService if it is not running. Once connected, messageListener is
     * registered for socket commands.
     */
    private void bindService() {
        ChatActivity that = this;
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //获取Service，就可以调用Service中的方法了
                mBinder = ((ImService.IMBinder) service);
                mBinder.getService().addMessageListener(messageListener);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent bindIntent = new Intent(that, ImService.class);
        bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Socket callbacks are moved onto the UI thread before touching views. Command 10026 for this
     * friend updates the online flag, and the title too unless the typing notice is showing.
     */
    private ImService.MessageListener messageListener = (cmd, jsonObject) -> runOnUiThread(() -> {
        if (cmd == 10026 && jsonObject.getAsJsonPrimitive("userId") != null && userId == jsonObject.getAsJsonPrimitive("userId").getAsInt()) {
            if (jsonObject.getAsJsonPrimitive("onlineState") == null) {
                return;
            }
            isOnline = jsonObject.getAsJsonPrimitive("onlineState").getAsInt();
            if (!tvTitle.getText().toString().contains(getString(R.string.inputting))) {
                String noticeString = name + " " + (isOnline == 1 ? getString(R.string.online) : getString(R.string.offline));
                SpannableString ss = new SpannableString(noticeString);
                ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryTextGray)), name.length() + 1, noticeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new RelativeSizeSpan(0.8f), name.length() + 1, noticeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(ss);
            }
        }
    });

    /**
     * The MediaRecorder calls must keep this order: source, format, encoder, then output file,
     * prepare and start. The clip is AAC in an MPEG-4 container. On a failure here the error is
     * logged and the button still switches to its pressed state.
     */
    public void startRecord() {
        Log.w("OnTouch,", "startRecord");
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            //设置麦克风
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//获得输出媒体源
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//设置文件输出格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOnInfoListener((mediaRecorder, i, i1) -> {
            });
            CharSequence date = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.getDefault()));
            String audioName = date + ".m4a";
            File file = new File(getExternalCacheDir() + "/voice/");
            if (!file.exists()) {
                file.mkdirs();
            }
            voicePath = getExternalCacheDir() + "/voice/" + audioName;
            mMediaRecorder.setOutputFile(voicePath);
            mMediaRecorder.prepare();//准备录音
            mMediaRecorder.start();//开始录音
            updateMicStatus();
            mVoiceTimer.setBase(System.currentTimeMillis());
            // Each tick shows the elapsed time as mm:ss, formatted in UTC so the milliseconds are
            // not shifted by the local zone: 65000 ms shows 01:05.
            mVoiceTimer.setOnChronometerTickListener(chronometer -> {
                long time = System.currentTimeMillis() - chronometer.getBase();
                Log.w(TAG, "计时" + time);
                Date date1 = new Date(time);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                mVoiceTimer.setText(sdf.format(date1));
                // Past 20.5 s the recording stops and is uploaded on its own, and the touch
                // listener is removed so the later release does nothing.
                if (time > 20500) {
                    tvVoiceState.setOnTouchListener(null);
                    Utils.hideView(llCutDown, llSpeakState, tvCancelState);
                    if (stopRecord()) {
                        File f = new File(voicePath);
                        if (f.exists()) {
                            chatViewModel.uploadVoice(voicePath);
                        }
                    }
                    return;
                }
                // From 15 s on, shows the seconds left as 20 minus whole seconds elapsed: at 16400
                // ms, 20 − 16 = 4.
                if (time >= 15000) {
                    int remainTime = (int) (20 - time / 1000);
                    tvCutDownTip.setText(remainTime + "");
                    Utils.showView(llCutDown);
                }
            });
            mVoiceTimer.start();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            Log.w("OnTouch,", "startRecord failed!");
        }
        switchVoiceState(true);
    }

    /**
     * Maps peak amplitude to a 0–100 level: ratio = amplitude / 600, level = 100·log10(ratio),
     * capped at 100. Amplitude 1800 gives ratio 3 and level 47; 6000 gives ratio 10 and level 100.
     * A ratio of 1 or below shows 10. It reposts itself every SPACE ms until stopRecord removes
     * it.
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null && microphone != null) {
            // getMaxAmplitude returns the peak since the previous call, so each sample covers the
            // last interval.
            int ratio = mMediaRecorder.getMaxAmplitude() / BASE;
            int db = 0;// 分贝
            if (ratio > 1) {
                db = (int) (100 * Math.log10(ratio));
                if (db > 100) {
                    db = 100;
                }
                microphone.setProgress(db);
            } else {
                microphone.setProgress(10f);
            }
            Log.w(TAG, "分贝,ratio：" + ratio + ";db:" + db);
            microphone.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    private final Runnable mUpdateMicStatusTimer = this::updateMicStatus;

    /***
     * 停止录音
     */
    public boolean stopRecord() {
        switchVoiceState(false);
        microphone.removeCallbacks(mUpdateMicStatusTimer);
        long time = System.currentTimeMillis() - mVoiceTimer.getBase();
        mVoiceTimer.stop();
        if (mMediaRecorder == null) return false;
        try {
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
            Log.w("OnTouch,stopRecord", "");
            boolean success = time > 1000;
            if (!success) {
                deleteFile();
            }
            return success;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.w("OnTouch,stopRecord", "error");
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            deleteFile();
            return false;
        }
    }

    /***
     * 取消录音
     */
    public void cancelRecord() {
        switchVoiceState(false);
        try {
            mVoiceTimer.stop();
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
            deleteFile();
        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            deleteFile();
        }
    }

    private void deleteFile() {
        File f = new File(voicePath);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Set by showForwardBtn so the layout change caused by hiding the keyboard does not jump the
     * list to the bottom.
     */
    private boolean noScroll = false;

    /**
     * A new intent, for example another friend's chat, replaces this instance entirely, so userId,
     * history and observers are rebuilt from the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    /**
     * 是否正在初始化
     */
    boolean initTRTCing = false;

    private void initCall() {
        // No request is made when the own id is 0, since there is no valid user to log in.
        if (initTRTCing || MyApplication.getApplication().getMyId() == 0) {
            return;
        }
        initTRTCing = true;
        userViewModel.requestChatUserSig();
    }

    /**
     * Pushes the own nickname and avatar to the IM profile, then registers offline push on a
     * background thread. Huawei devices fetch an HMS token, a blocking call, and send it with the
     * config; other devices use AVCallManager's config, skipped if that is null.
     */
    final void setUserInfo() {
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(MyApplication.getApplication().getUserInfo().getNickName());
        v2TIMUserFullInfo.setFaceUrl(MyApplication.getApplication().getUserInfo().getPortrait());
        Log.w(TAG, "设置用户信息 nick：" + MyApplication.getApplication().getUserInfo().getNickName()+";;avatar:"+ MyApplication.getApplication().getUserInfo().getPortrait());
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "设置用户信息 onError code" + code+";"+desc);
            }

            @Override
            public void onSuccess() {
                Log.w(TAG, "设置用户信息 onSuccess");
            }
        });
        if (Utils.isBrandHuawei()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String token = HmsInstanceId.getInstance(ChatActivity.this.getApplicationContext()).getToken(HMS_APP_ID, "HCM");
                        Log.w(TAG, "华为PushToken");
                        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(HMS_PUSH_BUSINESS_ID, token);
                        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.w(TAG, "华为PushToken 上传失败" + code + ";" + desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.w(TAG, "华为PushToken 上传成功");
                            }
                        });
                    } catch (ApiException e) {
                        e.printStackTrace();
                        Log.w(TAG, "华为PushToken 获取失败");
                    }
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    V2TIMOfflinePushConfig offlineConfig = AVCallManager.getInstance().getOfflineConfig();
                    if (offlineConfig != null) {
                        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(offlineConfig, new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.w(TAG, "小米PushToken 上传失败" + code + ";" + desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.w(TAG, "小米PushToken 上传成功");
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Multi-select mode swaps the input row, back button and back label for the forward and cancel
     * buttons, and closes every input panel and the reply bar. Entering it hides the keyboard,
     * with noScroll set first so that layout change does not scroll the list.
     */
    private void showForwardBtn(boolean forward) {
        tvForward.setVisibility(forward ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(forward ? View.VISIBLE : View.GONE);
        layoutInput.setVisibility(forward ? View.GONE : View.VISIBLE);
        ivBack.setVisibility(forward ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_back_word).setVisibility(ivBack.getVisibility());
        emotionLayout.setVisibility(View.GONE);
        moreMenu.setVisibility(View.GONE);
        rlReply.setVisibility(View.GONE);
        if (forward) {
            noScroll = true;
            KeyboardUtil.hide(this, etChat);
        }
    }

    /**
     * Splits the selection with Utils.enableForward. If none can be forwarded, only a toast shows;
     * if some cannot, a dialog asks before forwarding the rest; otherwise all are forwarded.
     * SparseArray iterates in ascending key order, so messages go out in msgId order.
     */
    private void doForward() {
        ArrayList<ChatMessage> list = new ArrayList<>();
        boolean limit = false;
        for (int i = 0; i < forwardList.size(); i++) {
            if (Utils.enableForward(forwardList.valueAt(i).getMsgType())) {
                list.add(forwardList.valueAt(i));
            } else {
                limit = true;
            }
        }
        if (limit) {
            //有不支持转发的消息
            if (list.size() == 0) {
                ToastUtils.show(R.string.toast_forward_limit_tip);
            } else {
                ForwardLimitDialog dialog = new ForwardLimitDialog(this);
                dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        startForward(list);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        } else {
            startForward(list);
        }
    }

    /**
     * Opens the contact picker, then leaves multi-select mode after one second.
     */
    private void startForward(ArrayList<ChatMessage> list) {
        ForwardActivity.enter(this, list);
        new Handler().postDelayed(this::onCancelForwardClick, 1000);
    }

    @OnClick(R.id.tv_forward)
    public void onForwardClick() {
        doForward();

    }

    @OnClick(R.id.tv_cancel)
    public void onCancelForwardClick() {
        showForwardBtn(false);
        // Passing null hides every checkbox and empties forwardList, without changing selection
        // flags.
        showMultiSelect(false, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on, arriving messages no longer send read receipts until the next onResume.
        isResumed = false;
    }
}
