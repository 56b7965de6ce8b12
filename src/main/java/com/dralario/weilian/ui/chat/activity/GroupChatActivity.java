/*
 * Runs the chat screen for one group: reads the group id from the launching intent, then routes
 * history pages, live messages, send results, recalls and mute events from the view models into
 * the shared mItems list, which the adapter draws through one binder per message kind. Outgoing
 * images, videos and files first appear as local placeholder items. After upload they are swapped
 * in place for the server message when a result with the same id or URL arrives. Text input, the
 * emoji panel, @-mentions, replies, voice recording and playback, and multi-select forwarding all
 * share activity fields. Any change to roomShutUp or userShutUp must be followed by
 * refreshMessageLimit so the input box matches the mute state.
 */
package com.dralario.weilian.ui.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.chat.ImageViewerActivity;
import com.dralario.weilian.ui.chat.adapter.ChatClickListener;
import com.dralario.weilian.ui.chat.adapter.FileLocalMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupFileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupForwardFileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupForwardImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupForwardTextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupForwardVideoMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupQuoteMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupSelfFileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupTextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupTipViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupVideoMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupVoiceMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.LocalImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.LocalVideoViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupForwardFileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupForwardImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupForwardTextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupForwardVideoMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupQuoteMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupTextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupVideoMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SelfGroupVoiceMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SystemTipViewBinder;
import com.dralario.weilian.ui.chat.model.AtEntity;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.chat.model.LocalFileMessage;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.chat.model.LocalVideoMessage;
import com.dralario.weilian.ui.chat.model.MessageSendFailResult;
import com.dralario.weilian.ui.chat.model.PreViewMediaMessage;
import com.dralario.weilian.ui.chat.model.QuoteBean;
import com.dralario.weilian.ui.chat.model.SystemMessage;
import com.dralario.weilian.ui.chat.viewModel.GroupChatViewModel;
import com.dralario.weilian.ui.contact.activity.ForwardActivity;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.GroupInfo;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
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
import com.dralario.weilian.widget.AtTextWatcher;
import com.dralario.weilian.widget.CommonRationale;
import com.dralario.weilian.widget.Microphone;
import com.dralario.weilian.widget.RecyclerMarginClickHelper;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.ForwardLimitDialog;
import com.dralario.weilian.widget.dialog.FullScreenQuoteDialog;
import com.dralario.weilian.widget.dialog.RecallDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;
import com.dralario.weilian.widget.popup.ChatMenuPopup;
import com.dralario.weilian.widget.popup.GroupChatManageMenuPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.branezo.keyborad.EmojiClickListener;
import com.branezo.keyborad.EmotionKeyBroad;
import com.branezo.keyborad.EmotionKit;
import com.branezo.keyborad.EmotionLayout;
import com.branezo.keyborad.GifEditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;

/**
 * Inherits the list machinery: mItems holds every row, mAdapter draws it, mRecyclerView shows it
 * and mRefreshLayout's pull-to-refresh loads older history through refresh(). Load-more is
 * switched off in initView, so history only grows upward.
 */
public class GroupChatActivity extends BaseRecyclerViewActivity {

    /**
     * Intent key for the group id, also passed to GroupPageActivity and EditGroupNoticeActivity; a
     * missing extra reads as 0, which initData rejects.
     */
    private static final String EXTRA_ID = "extra_id";
    private String groupName;
    private int id;//群 id
    private int memberCount;
    /**
     * Starts as a plain member until setInfo reads the real role, so owner and admin rights (1 and
     * 2) stay off until group info loads.
     */
    private int roleType = 3;//1群主 2管理员 3成员
    private GroupChatViewModel viewModel;
    private CommonViewModel commonViewModel;
    private GroupViewModel groupViewModel;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_root)
    LinearLayout mRoot;
    @BindView(R.id.emotion_chat)
    EmotionLayout emotionLayout;
    @BindView(R.id.input_layout)
    LinearLayout inputLayout;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.edit_chat)
    EditText etChat;
    @BindView(R.id.tv_new_message)
    TextView tvNewMessage;

    @BindView(R.id.tv_group_notice)
    TextView tvGroupNotice;
    @BindView(R.id.tv_new_message_bottom)
    TextView tvNewMessageBottom;
    @BindView(R.id.rl_group_notice)
    RelativeLayout rlGroupNotice;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_forward)
    TextView tvForward;
    @BindView(R.id.more_menu)
    GridLayout moreMenu;//更多功能的菜单栏
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_voice)
    ImageView ivVoiceBtn;
    @BindView(R.id.ll_speak_state)
    LinearLayout llSpeakState;
    @BindView(R.id.tv_voice_state)
    TextView tvVoiceState;
    @BindView(R.id.tv_timer)
    Chronometer mVoiceTimer;
    @BindView(R.id.mic_phone)
    Microphone microphone;
    @BindView(R.id.voice_too_short)
    TextView tvVoiceShort;
    @BindView(R.id.tv_tip_cancel)
    TextView tvTipCancel;
    @BindView(R.id.tv_state_cancel)
    TextView tvCancelState;
    @BindView(R.id.ll_voice_cut_down)
    LinearLayout llCutDown;
    @BindView(R.id.tv_voice_cut_down_tip)
    TextView tvCutDownTip;
    @BindView(R.id.tv_members_and_online)
    TextView tvMemberAndOnline;
    @BindView(R.id.layout_input)
    RelativeLayout layoutInput;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Accepted sends only; a rejected attempt does not move it. With LIMIT_SEND_TIME at 2000, a
     * send at t=1000 ms followed by one at t=2500 ms gives 1500 < 2000 and the second is refused.
     */
    private long lastSendTime = 0;//上一次发送消息的时间
    private static final int LIMIT_SEND_TIME = 2000;//限制发送消息的间隔 2秒之内只能发一次
    /**
     * msgId of the oldest loaded message, passed to requestChatHistory as the paging cursor; 0
     * means nothing has loaded yet, which also suppresses the "no more history" toast when the
     * very first page is empty.
     */
    private long lastMsgId;
    /**
     * When true, new rows scroll the list to the end; when false, showBottomNewMsgTip shows the
     * bottom tip instead. onScrolled flips it based on drag direction.
     */
    private boolean mAutoScroll = true;
    /**
     * Only the first successful history page scrolls to the end and reads the server's unread
     * count.
     */
    private boolean isFirstPage = true;
    /**
     * Unread count from the first page, kept only when above 10; onClickNewMessage uses it to find
     * the first unread row.
     */
    private int notReadCount;
    private EmotionKeyBroad emotionKeyBroad;
    /**
     * Reply target chosen from the message menu; sent with the next text message and cleared by
     * sendTextMessage or cancelReply.
     */
    private QuoteBean quoteBean;
    /**
     * Mentions in the order they appear in the input text. onDelete picks the entry to drop by
     * counting separators in front of the cursor, so this order must match the text.
     */
    private List<AtEntity> atList = new ArrayList<>();
    /**
     * Raised while code inserts an '@' itself, so the watcher's triggerAt does not open the member
     * picker for that character.
     */
    private boolean isLongAt = false;
    private AtTextWatcher atTextWatcher;
    /**
     * Request code for SelectAtMemberActivity; its result carries the chosen AtEntity.
     */
    private static final int RQ_AT = 8564;


    /**
     * Request code for GroupPageActivity; its result may ask this screen to close or to clear its
     * rows.
     */
    private static final int RQ_REFRESH = 8765;
    /**
     * Most recent file placeholder handed to uploadFiles; onDestroy cancels its upload by file
     * name.
     */
    private LocalFileMessage localFileMessage_uploading;


    /**
     * Whole-group mute; setInfo and system message 10006 never set it for owners or admins.
     */
    private boolean roomShutUp;
    /**
     * Mute aimed at this user alone, set from group info or from system messages naming this user.
     */
    private boolean userShutUp;

    /**
     * Finishes the foreground activity first if it is a group or one-to-one chat screen, so only
     * one chat stays in front. From an Activity the group screen is brought forward with CLEAR_TOP
     * and SINGLE_TOP; any other context needs NEW_TASK, because Android refuses to start an
     * activity from a non-Activity context without it.
     */
    public static void enterGroupChat(Context context, int id) {
        if (MyApplication.getApplication().getCurrentActivity() != null) {
            if (MyApplication.getApplication().getCurrentActivity() instanceof GroupChatActivity) {
                MyApplication.getApplication().getCurrentActivity().finish();
            } else if (MyApplication.getApplication().getCurrentActivity() instanceof ChatActivity) {
                MyApplication.getApplication().getCurrentActivity().finish();
            }
        }
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra(EXTRA_ID, id);
        if (context instanceof Activity) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Wires every observer before the first network call, then asks for group info and opens the
     * connection. Several observers use observeForever, so they run whatever the lifecycle state
     * is.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra(EXTRA_ID, 0);
        // A missing or zero id cannot identify a group, so the screen closes before any view model
        // is created.
        if (id == 0) {
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
            return;
        }

        viewModel = new ViewModelProvider(this).get(GroupChatViewModel.class);
        viewModel.observeConnectState().observe(this, connectState -> connectState.intValue());
        viewModel.observeRecallMessageSocketResult().observe(this, this::recallMessage);
        viewModel.observerReCallMessageHttpResult().observe(this, this::recallMessageHttpResult);

        // Live messages. Messages this user sent of the types drawn by the image, video and file
        // binders may already be on screen as local placeholders, so those try an in-place swap
        // first. All other messages are appended.
        viewModel.observeNewMessageResult().observeForever(message -> {
            Log.w(TAG, "post  message observeNewMessageResult" + message.getContent());
            if (message.getFromId() == MyApplication.getApplication().getMyId()
                    && (message.getMsgType() == 10001 || message.getMsgType() == 10036 || message.getMsgType() == 10035)) {
                boolean update = false;
                // Walks from the newest row, since a matching placeholder is normally near the
                // bottom.
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    // Image and video placeholders are matched on URL: commonViewModel's upload
                    // result puts the uploaded URL into the placeholder, and the echoed message
                    // carries the same URL as its content.
                    if ((mItems.get(i) instanceof LocalImageMessage) && message.getContent().equalsIgnoreCase(((LocalImageMessage) mItems.get(i)).getUrl())) {
                        mItems.set(i, message);
                        mAdapter.notifyItemChanged(i);
                        update = true;
                        break;
                    } else if (mItems.get(i) instanceof LocalFileMessage && message.getMsgType() == 10035) {
                        FileBean fileBean = new Gson().fromJson(message.getContent(), FileBean.class);
                        if (((LocalFileMessage) mItems.get(i)).getId() == fileBean.getId()) {
                            mItems.set(i, message);
                            mAdapter.notifyItemChanged(i);
                            update = true;
                            break;
                        }
                    }
                }
                // No placeholder matched, for example a sticker, which is sent without one, so the
                // message is appended like any other.
                if (!update) {
                    insertMessage(message);
                }
            } else {
                insertMessage(message);
            }
            // Reports every received message as read at once, including this user's own echoes.
            viewModel.setMessageReadState(id, message.getMsgId());
        });
        // History pages. A null result or one without a message is treated as the end of history,
        // and pull-to-refresh is turned off. A failure with a server message shows that message
        // and leaves refresh on so the user can retry.
        viewModel.observeChatHistoryResult().observeForever(info -> {
            if (info == null || !info.isOk()) {
                if (info == null || TextUtils.isEmpty(info.getMsg())) {
                    if (lastMsgId != 0) {
                        ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                    }
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.setEnableRefresh(false);
                } else {
                    ToastUtils.showCenter(info.getMsg());
                    mRefreshLayout.finishRefresh(false);
                }
                return;
            }
            // A page whose oldest entry (its last element) has the same msgId as the first row on
            // screen has already been prepended. It is dropped so a repeated refresh does not
            // duplicate rows.
            if (!Utils.isEmpty(info.getData().getList())) {
                //刷消息
                //过滤掉重复消息

                if (mItems.size() != 0 && mItems.get(0) instanceof ChatMessage && ((ChatMessage) mItems.get(0)).getMsgId() == info.getData().getList().get(info.getData().getList().size() - 1).getMsgId()) {
                    Log.w(TAG, "过滤掉重复的历史消息 ... " );
                    mRefreshLayout.finishRefresh(true);
                    return;
                }
                //过滤完成
                Collections.reverse(info.getData().getList());
                // Pages arrive newest first; after the reverse above they are oldest first and can
                // be prepended as one block at position 0.
                mItems.addAll(0, info.getData().getList());
                mAdapter.notifyItemRangeInserted(0, info.getData().getList().size());
                mRefreshLayout.finishRefresh(true);
                // After the reverse, element 0 is the oldest message, so it becomes the cursor for
                // the next older page.
                lastMsgId = info.getData().getList().get(0).getMsgId();

                // The first page also decides the unread tip. For example, a server count of 25
                // shows the top tip with 25, while 8 shows nothing.
                if (isFirstPage) {
                    isFirstPage = false;
                    if (mAutoScroll && mItems.size() > 0) {
                        mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                    tvNewMessageBottom.setVisibility(View.GONE);

                    if (info.getData().getNotReadCount() > 10) {
                        notReadCount = info.getData().getNotReadCount();
                        showNewMessageTip(notReadCount);
                    }
                } else {
                    // On later pages, once the loaded rows reach the unread count, the first
                    // unread message is already in the list, so the top tip goes away.
                    if (mItems.size() >= notReadCount) {
                        tvNewMessage.setVisibility(View.GONE);
                        notReadCount = 0;
                    }
                }
                // Reports the newest loaded message as read, but only while the screen is resumed.
                setReadState();
            } else {
                // An empty page means no older history. The toast is skipped when nothing was
                // loaded before, so an empty group shows nothing.
                if (lastMsgId != 0) {
                    ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                }
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.setEnableRefresh(false);
            }
        });
        // File send results: null shows a generic failure, a server error shows its text, and
        // success does nothing here because the message comes back through the new-message stream.
        viewModel.sendFileMessageResult().observeForever(fileBeanBaseResponseBean -> {
            if (fileBeanBaseResponseBean == null) {
                ToastUtils.showCenter(getString(R.string.toast_file_send_fail));
            } else if (!fileBeanBaseResponseBean.isOk() && !TextUtils.isEmpty(fileBeanBaseResponseBean.getMsg())) {
                ToastUtils.showCenter(fileBeanBaseResponseBean.getMsg());
            }
        });
        // Image send results. A non-null data field carries a failure record. It becomes a failed
        // ChatMessage that replaces the placeholder whose URL matches the record's content, so the
        // row shows its failure in place.
        viewModel.sendImageMessageResult().observeForever(imageMessageBaseResponseBean -> {
            if (imageMessageBaseResponseBean == null) {
                ToastUtils.showCenter(R.string.toast_message_send_fail);
            } else {
                if (imageMessageBaseResponseBean.getData() != null) {
                    ChatMessage errorMessage = new ChatMessage();
                    errorMessage.setFromId(MyApplication.getApplication().getMyId());
                    MessageSendFailResult failResult = imageMessageBaseResponseBean.getData();
                    errorMessage.setSendTime(failResult.getTime());
                    errorMessage.setContent(failResult.getContent());
                    errorMessage.setMsgType(failResult.getMsgType());
                    errorMessage.setState(failResult.getState());
                    errorMessage.setFailMsg(failResult.getMsg());

                    for (int i = mItems.size() - 1; i >= 0; i--) {
                        if (mItems.get(i) instanceof LocalImageMessage && failResult.getContent().equalsIgnoreCase(((LocalImageMessage) mItems.get(i)).getUrl())) {
                            mItems.set(i, errorMessage);
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                } else if (!imageMessageBaseResponseBean.isOk() && !TextUtils.isEmpty(imageMessageBaseResponseBean.getMsg())) {
                    ToastUtils.showCenter(imageMessageBaseResponseBean.getMsg());
                }
            }
        });
        // Text send results: a failure record becomes a failed row appended at the bottom, other
        // errors show a toast, and the reply bar is closed in every case.
        viewModel.sendTextMessageResult().observeForever(textMessageBaseResponseBean -> {
            if (textMessageBaseResponseBean == null) {
                ToastUtils.showCenter(R.string.toast_message_send_fail);
            } else if (textMessageBaseResponseBean.getData() != null) {
                packingFailMessage(textMessageBaseResponseBean.getData());
            } else if (!textMessageBaseResponseBean.isOk() && !TextUtils.isEmpty(textMessageBaseResponseBean.getMsg())) {
                ToastUtils.showCenter(textMessageBaseResponseBean.getMsg());
            }

            cancelReply();
        });
        // Voice upload result: the data is the uploaded file's URL, which is then sent as a voice
        // message.
        viewModel.observeUploadVoiceResult().observe(this, response -> {
            if (response != null && !TextUtils.isEmpty(response.getData())) {
                //时长
                MediaPlayer durationPlayer = MediaPlayer.create(this, Uri.parse(response.getData()));
                // MediaPlayer is created only to read the length in milliseconds, converted to
                // whole seconds by integer division (7400 ms becomes 7). If the player cannot be
                // created, the voice is sent with length 0.
                int duration = 0;
                if (durationPlayer != null) {
                    duration = durationPlayer.getDuration();
                    // Releases the probe player at once so it does not hold a decoder.
                    durationPlayer.release();
                }
                viewModel.sendVoice(response.getData(), duration / 1000, 0, 0);
            }
        });
        // Moderation events. The four codes commented below update the mute flags before the event
        // is added as a row, and then the input box is set to match.
        viewModel.systemMessageResult().observeForever(systemMessage -> {
            if (systemMessage.getCode() == 10006) {
                //禁言群
                roomShutUp = roleType == 1 || roleType == 2 ? false : true;
            } else if (systemMessage.getCode() == 10007) {
                //解除群禁言
                roomShutUp = false;
            } else if (systemMessage.getCode() == 10008) {
                //禁言成员
                if (systemMessage.getData().getUserId() != 0 && systemMessage.getData().getUserId() == MyApplication.getApplication().getMyId()) {
                    // An event names either a single userId or an array of userIds; only a match
                    // with this user's id changes userShutUp.
                    userShutUp = true;
                } else if (systemMessage.getData().getUserIds() != null && systemMessage.getData().getUserIds().length > 0) {
                    for (int id : systemMessage.getData().getUserIds()) {
                        if (id == MyApplication.getApplication().getMyId()) {
                            userShutUp = true;
                            break;
                        }
                    }
                }
            } else if (systemMessage.getCode() == 10009) {
                //解除成员禁言
                if (systemMessage.getData().getUserId() != 0 && systemMessage.getData().getUserId() == MyApplication.getApplication().getMyId()) {
                    userShutUp = false;
                } else if (systemMessage.getData().getUserIds() != null && systemMessage.getData().getUserIds().length > 0) {
                    for (int id : systemMessage.getData().getUserIds()) {
                        if (id == MyApplication.getApplication().getMyId()) {
                            userShutUp = false;
                            break;
                        }
                    }
                }
            }
            // The event is also shown in the list, drawn by GroupTipViewBinder, which is
            // registered for SystemMessage.
            insertMessage(systemMessage);
            refreshMessageLimit();
        });

        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        // Image and video upload results. Failure means a null result or an empty URL; the row
        // with the matching id is then replaced by the returned object, and nothing is sent.
        // Success sends the message and puts the uploaded object, now carrying its URL, in place
        // of the placeholder so the new-message observer can later match it by URL.
        commonViewModel.uploadPicsResult().observe(this, imageMessage -> {
            if (imageMessage == null || TextUtils.isEmpty(imageMessage.getUrl())) {
                ToastUtils.showCenter(R.string.toast_image_send_fail);
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    if (imageMessage != null && mItems.get(i) instanceof LocalImageMessage && ((LocalImageMessage) mItems.get(i)).getId() == imageMessage.getId()) {
                        ((LocalImageMessage) mItems.get(i)).setState(-1);
                        mItems.set(i, imageMessage);
                        mAdapter.notifyItemChanged(i);
                    }
                }
                return;
            }
            // The send starts before the row swap. The swap only changes what is drawn, and the
            // echo is matched by URL, not by this row.
            viewModel.sendImageMessage(imageMessage);
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (mItems.get(i) instanceof LocalImageMessage && ((LocalImageMessage) mItems.get(i)).getId() == imageMessage.getId()) {
                    mItems.set(i, imageMessage);
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        });

        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.groupInfoResult().observe(this, response -> {
            if (response != null && response.isOk() && response.getData() != null) {
                setInfo(response.getData());
            }
        });
        groupViewModel.groupMemberSetSpeakableResult().observe(this, response -> {
            if (response != null && response.isOk()) {
                ToastUtils.showCenter(R.string.group_member_disable_speak_success);
            } else {
                ToastUtils.showCenter(R.string.toast_operation_fail);
            }
        });
        // Kick result: success (data equals 1) removes every row sent by the member chosen in
        // kickOut, who was stored in kickOutUserId before the request. The loading dialog opened
        // there is always closed here.
        groupViewModel.groupMemberDeleteResult().observe(this, resNoData -> {
            if (resNoData != null && resNoData.isOk() && resNoData.getData() == 1) {
                removeSomeOneChatHistory(kickOutUserId);
            } else if (resNoData != null && !TextUtils.isEmpty(resNoData.getMsg())) {
                ToastUtils.showCenter(resNoData.getMsg());
            } else {
                ToastUtils.showCenter(R.string.kick_out_form_group_fail);
            }
            dismissLoadingDialog();
        });
        // Group info fills the title, role and mute state through setInfo; until it arrives the
        // user is treated as a member with no mute.
        groupViewModel.requestGroupInfo(id);
        viewModel.connect(id);

        // File upload results, matched to a placeholder by id. On success the returned object
        // takes the row, and the message is built from that object, because the reads below come
        // after the set. On failure the placeholder stays and shows an error.
        commonViewModel.uploadFilesResult().observe(this, imageMessage -> {
            if (imageMessage == null) {
                ToastUtils.showCenter(R.string.toast_image_send_fail);
                return;
            }
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (mItems.get(i) instanceof LocalFileMessage && ((LocalFileMessage) mItems.get(i)).getId() == imageMessage.getId()) {
                    if (imageMessage.isOk()) {
                        mItems.set(i, imageMessage);
                        mAdapter.notifyItemChanged(i);
                        //发送消息
                        FileBean fileBean = new FileBean();
                        fileBean.setId(((LocalFileMessage) mItems.get(i)).getId());
                        fileBean.setFileName(((LocalFileMessage) mItems.get(i)).getFileName());
                        fileBean.setFileSize(((LocalFileMessage) mItems.get(i)).getSize());
                        // The suffix is the text after the last dot, lowercased: "Report.PDF"
                        // gives "pdf". A name with no dot gives lastIndexOf -1 plus 1, so the
                        // whole name is used.
                        fileBean.setFileSuffix(fileBean.getFileName().substring(fileBean.getFileName().lastIndexOf(".") + 1).toLowerCase());
                        fileBean.setFileUrl(imageMessage.getUrl());
                        fileBean.setFilePath(imageMessage.getPath());
                        fileBean.setMd5(((LocalFileMessage) mItems.get(i)).getMd5());
                        sendFileMessage(fileBean);
                        // Records the local path under the file id and MD5, after the send call
                        // has been made.
                        FilePathUtil.save(fileBean.getFilePath(), fileBean.getId(), fileBean.getMd5());
                    } else {
                        // The server's error text is preferred; if there is none, a generic
                        // failure string is shown on the placeholder.
                        if (!TextUtils.isEmpty(imageMessage.getMessage())) {
                            ((LocalFileMessage) mItems.get(i)).setMessage(imageMessage.getMessage());
                            mAdapter.notifyItemChanged(i);
                        } else {
                            ((LocalFileMessage) mItems.get(i)).setMessage(ResourceUtils.getString(R.string.toast_file_send_fail));
                            mAdapter.notifyItemChanged(i);
                        }
                    }

                    break;
                }
            }
        });
    }

    /**
     * Turns a failed-send record into a ChatMessage from this user to this group and appends it,
     * so the failure shows as its own row.
     */
    private void packingFailMessage(MessageSendFailResult failResult) {
        //组装数据
        ChatMessage textMessage = new ChatMessage();

        textMessage.setFromId(MyApplication.getApplication().getMyId());
        textMessage.setToId(id);
        textMessage.setSendTime(failResult.getTime());
        textMessage.setContent(failResult.getContent());
        textMessage.setMsgType(failResult.getMsgType());
        textMessage.setState(failResult.getState());
        textMessage.setFailMsg(failResult.getMsg());

        insertMessage(textMessage);
    }

    private void sendFileMessage(FileBean fileBean) {
        viewModel.sendFileMessage(fileBean);
    }

    /**
     * Set in kickOut's confirm handler and read when the delete result arrives; 0 until a kick is
     * confirmed.
     */
    private int kickOutUserId = 0;
    /**
     * Role of the notice author from group info, passed to GroupNoticeActivity; 1 until setInfo
     * runs.
     */
    private int noticeByRole = 1;

    /**
     * Collects first and removes afterward, because removing from mItems while iterating it would
     * throw ConcurrentModificationException. The removed rows can be scattered, so the whole list
     * is redrawn. The id parameter hides the group id field inside this method.
     */
    private void removeSomeOneChatHistory(int id) {
        List<ChatMessage> chatMessages = new ArrayList<>();
        Log.w(TAG, "removeSomeOneChatHistory");
        for (Object message : mItems) {
            if (message instanceof ChatMessage && ((ChatMessage) message).getFromId() == id) {
                chatMessages.add((ChatMessage) message);
                Log.w(TAG, "removeSomeOneChatHistory add");
            }
        }
        if (chatMessages.size() > 0) {
            Log.w(TAG, "removeSomeOneChatHistory refresh");
            mItems.removeAll(chatMessages);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Result of the recall request: the literal "success" closes the dialog quietly, null shows
     * the generic recall failure, and any other string is shown as the server's error.
     */
    private void recallMessageHttpResult(String s) {
        dismissLoadingDialog();
        if (s == null) {
            ToastUtils.showCenter(R.string.toast_message_recall_fail);
        } else if (s.equals("success")) {
            Log.w(TAG, "recallMessageHttpResult: success");
        } else {
            ToastUtils.showCenter(s);
        }
    }

    /**
     * Puts a tip row where the recalled message was, in the same position, so the order of the
     * list is kept. Nothing happens if the message is not on screen.
     */
    private void recallMessage(ChatMessage message) {
        Log.w(TAG, "recallMessage");
        int position = -1;
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i) instanceof ChatMessage && ((ChatMessage) mItems.get(i)).getMsgId() == message.getMsgId()) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }

        mItems.remove(position);
        mAdapter.notifyItemRemoved(position);

        ChatMessage tipMessage = new ChatMessage();
        // This type is routed to SystemTipViewBinder by the linker whatever the sender.
        tipMessage.setMsgType(10013);
        tipMessage.setSendTime(message.getSendTime());
        if (message.getFromId() == MyApplication.getApplication().getMyId()) {
            tipMessage.setContent(message.getContent().replace("%s", getString(R.string.me)));
        } else {
            // The content is a template: "%s" becomes the localized word for "me" when this user
            // recalled it, otherwise the sender's name in double quotes.
            tipMessage.setContent(message.getContent().replace("%s", "\"" + message.getFromName() + "\""));
        }

        mItems.add(position, tipMessage);
        mAdapter.notifyItemInserted(position);
    }

    /**
     * Amplitude divisor in updateMicStatus; amplitudes at or below twice this value show the idle
     * mic level.
     */
    private int BASE = 600;
    /**
     * Delay in milliseconds between microphone level updates while recording.
     */
    private int SPACE = 100;

    /**
     * Shows the top tip with the count taken from the first history page.
     */
    private void showNewMessageTip(int notReadCount) {
        tvNewMessage.setText(getString(R.string.args_new_message, notReadCount));
        tvNewMessage.setVisibility(View.VISIBLE);
    }

    /**
     * 消息是否可以发送的判断
     */
    private void refreshMessageLimit() {
        // Posted to etChat so it runs on the UI thread after any pending layout, and is dropped if
        // the activity was destroyed first. When muted, the draft is replaced by the mute notice,
        // and the box loses focus and focusability so it cannot be typed in. When unmuted, the
        // notice text is cleared only if the box was locked, so a normal draft survives repeated
        // calls.
        etChat.post(() -> {
            if (isDestroyed) {
                return;
            }
            if (roomShutUp || userShutUp) {
                Log.w("LinQiaoFeng", " MatchRoom refreshMessageLimit ： disable");
                if (roomShutUp) {
                    etChat.setText(R.string.room_shut_up);
                } else {
                    etChat.setText(R.string.user_shut_up);
                }
                etChat.clearFocus();
                emotionKeyBroad.hideKeyBroad();
                etChat.setCursorVisible(false);
                etChat.setFocusable(false);
                etChat.setFocusableInTouchMode(false);
            } else {
                Log.w("LinQiaoFeng", " MatchRoom refreshMessageLimit ： able");
                if (!etChat.isFocusable()) {
                    etChat.setText("");
                }
                etChat.setFocusable(true);
                etChat.setFocusableInTouchMode(true);
            }
        });
    }

    /**
     * Applies a group info response. A missing user block means this user is no longer a member,
     * so the screen closes.
     */
    private void setInfo(GroupInfo info) {
        if (info.getUser() == null) {
            ToastUtils.showCenter(R.string.toast_you_are_kicked_out);
            finish();
            return;
        }
        groupName = info.getGroupName();
        memberCount = info.getTotal();
        roleType = info.getUser().getRoleType();
        tvTitle.setText(groupName);
        tvMemberAndOnline.setText(getString(R.string.args_group_members_and_online, memberCount, info.getOnlineNum()));
        ImageUtils.loadImageWithCorner(ivIcon, info.getGroupImg(), R.drawable.picture_image_placeholder, ResourceUtils.dp2px(4));
        // The notice banner is hidden when there is no notice or this user already read it;
        // otherwise its text is filled in.
        if (TextUtils.isEmpty(info.getNotice()) || info.getUser().getHasReadNotice() == 1) {
            Log.w(TAG, "群组公告为空");
            rlGroupNotice.setVisibility(View.GONE);
        } else {
            Log.w(TAG, "群组公告不为空");
            tvGroupNotice.setText(info.getNotice());
        }
        // The notice author is shown by the local contact's display name when one exists, and by
        // the server name otherwise.
        Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(info.getNoticeBy());
        noticeByName = contact == null ? info.getNoticeByName() : contact.getDisplayName();
        noticeByImage = info.getNoticeByImg();
        noticeByDate = info.getNoticeDate();
        noticeByRole = info.getNoticeByRole();
        groupNotice = info.getNotice();

        // Owners and admins are never room-muted; for others a chatStatus of 0 mutes the room. A
        // hasSpeaking of 0 mutes this user alone.
        roomShutUp = roleType == 1 || roleType == 2 ? false : info.getChatStatus() == 0;
        userShutUp = info.getUser().getHasSpeaking() == 0 ? true : false;

        refreshMessageLimit();
    }


    /**
     * The single append path for live rows: the new row goes at the bottom, followed by either an
     * auto-scroll or the bottom tip.
     */
    private void insertMessage(Object o) {
        Log.w(TAG, "insertMessage");
        mItems.add(o);
        mAdapter.notifyItemInserted(mItems.size() - 1);
        showBottomNewMsgTip();
    }

    /**
     * Scrolls to the end when the user has not scrolled away, otherwise shows the "new messages
     * below" tip. When the list is empty and auto-scroll is on, nothing changes.
     */
    private void showBottomNewMsgTip() {
        if (mAutoScroll && mItems.size() > 0) {
            if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
                mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
            }
            tvNewMessageBottom.setVisibility(View.GONE);
        } else if (!mAutoScroll) {
            tvNewMessageBottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets up the input widgets, the emoji panel, the scroll and tap handling, and registers a
     * binder for each row type the list can hold.
     */
    @Override
    protected void initView() {
        super.initView();
        // Removing the item animator means the many in-place notifyItemChanged swaps redraw
        // without a change animation.
        mRecyclerView.setItemAnimator(null);
        etChat.setHorizontallyScrolling(false);
        mRefreshLayout.setEnableLoadMore(false);
        etChat.setMaxLines(4);

        // Asks cantSpeak before the library shows the keyboard; cantSpeak also shows the matching
        // mute toast.
        emotionKeyBroad = new EmotionKeyBroad() {
            @Override
            protected boolean controlShowKeyBroad() {
                return cantSpeak();
            }
        };

        // Stickers already have a URL, so they skip upload and no placeholder row is added. The
        // row appears when the server echoes the message, through the append path.
        EmotionKit.setStickerListener(sticker -> {
            LocalImageMessage localImageMessage = new LocalImageMessage();
            localImageMessage.setUrl(sticker.getUrl());
            localImageMessage.setId(System.currentTimeMillis());
            viewModel.sendImageMessage(localImageMessage);
        });

        emotionKeyBroad.setRootView(mRoot).setInputLayout(inputLayout).setEmotionLayout(emotionLayout).setEditText(etChat).setSwitchButton(ivEmoji, R.drawable.ic_dialogue_expression, R.drawable.ic_dialogue_keyborad).build(MyApplication.getApplication());
        emotionKeyBroad.setEmojiClickListener(new EmojiClickListener() {
            @Override
            public void onRemoveEmoji() {
                // Deleting an emoji sends a backspace key to the field, so it goes through the
                // same deletion path as the soft keyboard.
                etChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void onEmojiClick(SpannableString spanStr) {
                // Replaces the current selection with the emoji span, using min and max because
                // the selection may run backward. Without a cursor (start below 0) the emoji is
                // appended.
                int index = etChat.getSelectionStart();
                int end = etChat.getSelectionEnd();
                if (index < 0) {
                    etChat.append(spanStr);
                } else {
                    etChat.getText().replace(Math.min(index, end), Math.max(index, end), spanStr, 0, spanStr.length());
                }
            }

            @Override
            public void onSendClick() {
                sendTextMessage();
            }
        });

        // Opening the keyboard or the emoji panel in either way closes the more-menu and, if voice
        // mode was on, switches back to text input.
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
                // The more-menu takes the height the library reports for its panel.
                moreMenu.getLayoutParams().height = height;
            }
        });

        // When the input row moves up, for example the top going from 1800 to 1100 px as the
        // keyboard opens, the list jumps to its last row. The ternary reduces to oldTop > top. A
        // zero oldTop, the first layout, is ignored. noScroll swallows exactly one such change
        // after multi-select opens.
        inputLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (noScroll) {
                noScroll = false;
                return;
            }
            if (oldTop != 0 && oldTop != top && (oldTop - top >= 0 ? oldTop - top : 0) > 0) {
                mRecyclerView.scrollToPosition(mItems.size() - 1);
            }
        });
        atTextWatcher = new AtTextWatcher(new AtTextWatcher.AtListener() {
            @Override
            public void triggerAt() {
                // Code-inserted mentions raise isLongAt, so only an '@' typed by the user opens
                // the member picker.
                if (isLongAt) {
                    return;
                }
                startActivityForResult(SelectAtMemberActivity.enter(GroupChatActivity.this, id, groupName, memberCount, roleType), RQ_AT);
            }

            @Override
            public void onDelete(int index, CharSequence text) {
                String content = etChat.getText().toString();
                Log.w(TAG, "删除@:" + text + ";;;;" + content + ";;index:" + index + ";;;" + content.substring(0, index));
                if (index == 0 && atList.size() > 0) {
                    atList.remove(0);
                } else if (atList.size() > 0) {
                    String search = content.substring(0, index);
                    Pattern filter = Pattern.compile(String.valueOf('\u2005'));
                    Matcher matcher = filter.matcher(search);
                    int num = 0;
                    while (matcher.find()) {
                        num++;
                    }
                    Log.w(TAG, "删除@:" + text + ";;;;search：" + search + ";;;num：" + num);
                    if (atList.size() > num) {
                        atList.remove(num);
                    }
                }
            }
        });

        // Switches between the send button and the more button. Empty text shows the more button
        // only while the reply bar is hidden, so an open reply keeps the send button.
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    if (rlReply.getVisibility() == View.GONE) {
                        Utils.hideView(tvSend);
                        Utils.showView(ivMore);
                    }
                } else {
                    Utils.hideView(ivMore);
                    Utils.showView(tvSend);
                }
            }
        });
        etChat.addTextChangedListener(atTextWatcher);
        // Any drag or fling closes the keyboard, the emoji panel and the more-menu.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    emotionKeyBroad.hideKeyBroad();
                    Utils.hideView(moreMenu);
                    etChat.clearFocus();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Drags smaller than 50 px either way leave mAutoScroll as it is, so small jitters
                // do not change the auto-scroll mode.
                if (dy <= -50) {
                    //向下滑动
                    mAutoScroll = false;
                }
                if (dy > 50) {
                    //向上滑动
                    mAutoScroll = true;
                }

                // canScrollVertically(1) is false only at the very bottom, where the bottom tip
                // has nothing left to point to.
                if (!mRecyclerView.canScrollVertically(1)) {
                    //底部
                    tvNewMessageBottom.setVisibility(View.GONE);
                }
            }
        });

        // A tap on empty list space closes the panels the same way a scroll does.
        RecyclerMarginClickHelper.setOnMarginClickListener(mRecyclerView, v -> {
            emotionKeyBroad.hideKeyBroad();
            Utils.hideView(moreMenu);
            etChat.clearFocus();
        });


        // One listener shared by every ChatMessage binder, so each tap and long-press on a row
        // reaches the same handlers here.
        ChatClickListener chatClickListener = new ChatClickListener() {
            @Override
            public void clickIcon(int chatId, int id) {
                UserInfoActivity.enterByGroup(GroupChatActivity.this, String.valueOf(id), roleType);
            }

            @Override
            public void clickImage(int position, String imageUrl) {
                preView(imageUrl);
            }

            // For an owner, or an admin on a plain member's row, this opens the manage menu.
            // Everyone else gets an @mention of the sender: the '@' is appended, then the watcher
            // completes it with the name, all under isLongAt so the picker does not open.
            @Override
            public void longClickImage(View v, int position, ChatMessage chatMessage) {
                if (roleType == 1 || (roleType == 2 && chatMessage.getRoleType() == 3)) {
                    showManageMenu(v, position, chatMessage);
                } else {
                    isLongAt = true;
                    AtEntity atEntity = new AtEntity();
                    atEntity.setUserId(chatMessage.getFromId());
                    atEntity.setUserName(chatMessage.getFromName());
                    etChat.append("@");
                    atTextWatcher.insertTextForAt(etChat, atEntity.getUserName());
                    atList.add(atEntity);
                    isLongAt = false;
                    Log.w("长按事件", "insertTextForAt" + atEntity.getUserName());
                }
            }

            @Override
            public void longClickMessage(View v, int position, ChatMessage chatMessage) {
                showMenu(position, chatMessage, v);
            }

            @Override
            public void onClickQuote(String quote) {
                new FullScreenQuoteDialog(GroupChatActivity.this, quote).show();
            }

            @Override
            public void clickFile(int position, ChatMessage message) {
                enterFileDetail(message);
            }

            @Override
            public void clickSelected(int position, ChatMessage chatMessage) {
                changeSelectedState(chatMessage);
            }

            @Override
            public void onClickVideo(int position, String videoUrl) {
                preView(videoUrl);
            }

            @Override
            public void longClickVideo(View v, int position, ChatMessage chatMessage) {
                showMenu(position, chatMessage, v);
            }
        };

        // Binder for this user's images that are not yet confirmed by the server.
        LocalImageMessageViewBinder localImageMessageViewBinder = new LocalImageMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());
        localImageMessageViewBinder.setListener(new LocalImageMessageViewBinder.Listener() {
            @Override
            public void onResend(LocalImageMessage message) {
                // A placeholder that already has a URL was uploaded but failed to send, so only
                // the send is retried; without a URL the upload itself is repeated.
                if (!TextUtils.isEmpty(message.getUrl())) {
                    viewModel.sendImageMessage(message);
                } else {
                    commonViewModel.uploadPics(message);
                }

            }

            @Override
            public void onClickLocalImage(LocalImageMessage message) {
                preView(message.getPath());
            }
        });

        //文本消息
        GroupTextMessageViewBinder groupTextMessageViewBinder = new GroupTextMessageViewBinder();
        SelfGroupTextMessageViewBinder selfGroupTextMessageViewBinder = new SelfGroupTextMessageViewBinder();
        GroupImageMessageViewBinder groupImageMessageViewBinder = new GroupImageMessageViewBinder();//图片消息
        SelfGroupImageMessageViewBinder selfGroupImageMessageViewBinder = new SelfGroupImageMessageViewBinder();
        SystemTipViewBinder systemTipViewBinder = new SystemTipViewBinder();

        groupTextMessageViewBinder.setClickListener(chatClickListener);
        selfGroupTextMessageViewBinder.setClickListener(chatClickListener);
        groupImageMessageViewBinder.setClickListener(chatClickListener);
        selfGroupImageMessageViewBinder.setClickListener(chatClickListener);
        // Moderation events are SystemMessage objects with their own binder, unlike recall tips,
        // which are ChatMessage rows.
        mAdapter.register(SystemMessage.class, new GroupTipViewBinder());
        LocalVideoViewBinder videoMessage = new LocalVideoViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());

        // Video placeholders follow the same resend rule as images and use the same upload and
        // send calls.
        videoMessage.setListener(new LocalVideoViewBinder.Listener() {
            @Override
            public void onResend(LocalVideoMessage message) {
                if (!TextUtils.isEmpty(message.getUrl())) {
                    viewModel.sendImageMessage(message);
                } else {
                    commonViewModel.uploadPics(message);
                }
            }

            @Override
            public void onClickVideo(LocalVideoMessage message) {
                preView(message.getPath());
            }
        });
        mAdapter.register(LocalVideoMessage.class, videoMessage);

        mAdapter.register(LocalImageMessage.class, localImageMessageViewBinder);

        // Play and pause from both voice binders go to playVoice and stopVoice, so only one voice
        // plays at a time.
        GroupVoiceMessageViewBinder.OnVoicePlayListener voicePlayListener = new GroupVoiceMessageViewBinder.OnVoicePlayListener() {
            @Override
            public void onPlay(ChatMessage message, int position) {
                playVoice(message, position);
            }

            @Override
            public void onPause(ChatMessage message, int position) {
                stopVoice();
            }
        };
        GroupVoiceMessageViewBinder groupVoiceMessageViewBinder = new GroupVoiceMessageViewBinder(this, voicePlayListener);
        SelfGroupVoiceMessageViewBinder selfGroupVoiceMessageViewBinder = new SelfGroupVoiceMessageViewBinder(this, voicePlayListener);
        groupVoiceMessageViewBinder.setClickListener(chatClickListener);
        selfGroupVoiceMessageViewBinder.setClickListener(chatClickListener);

        // Binders for other people's rows get null instead of this user's portrait.
        GroupQuoteMessageViewBinder groupQuoteMessageViewBinder = new GroupQuoteMessageViewBinder(null, this);
        SelfGroupQuoteMessageViewBinder selfGroupQuoteMessageViewBinder = new SelfGroupQuoteMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait(), this);
        groupQuoteMessageViewBinder.setClickListener(chatClickListener);
        selfGroupQuoteMessageViewBinder.setClickListener(chatClickListener);
        GroupFileMessageViewBinder groupFileMessageViewBinder = new GroupFileMessageViewBinder(null);
        GroupSelfFileMessageViewBinder selfFileMessageViewBinder = new GroupSelfFileMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());
        FileLocalMessageViewBinder fileLocalMessageViewBinder = new FileLocalMessageViewBinder(MyApplication.getApplication().getUserInfo().getPortrait());
        groupFileMessageViewBinder.setClickListener(chatClickListener);
        selfFileMessageViewBinder.setClickListener(chatClickListener);
        // Cancel and tap on a file placeholder go to cancelFileUpload and the local file-detail
        // screen.
        fileLocalMessageViewBinder.setOnFileUploadListener(new FileLocalMessageViewBinder.OnFileUploadListener() {
            @Override
            public void onCancel(LocalFileMessage fileMessage) {
                cancelFileUpload(fileMessage);
            }

            @Override
            public void onFileClick(LocalFileMessage fileMessage) {
                enterFileDetail(fileMessage);
            }
        });
        mAdapter.register(LocalFileMessage.class, fileLocalMessageViewBinder);


        SelfGroupVideoMessageViewBinder selfGroupVideoMessageViewBinder = new SelfGroupVideoMessageViewBinder();
        selfGroupVideoMessageViewBinder.setClickListener(chatClickListener);
        GroupVideoMessageViewBinder groupVideoMessageViewBinder = new GroupVideoMessageViewBinder();
        groupVideoMessageViewBinder.setClickListener(chatClickListener);


        GroupForwardTextMessageViewBinder groupForwardTextMessageViewBinder = new GroupForwardTextMessageViewBinder();
        SelfGroupForwardTextMessageViewBinder selfGroupForwardTextMessageViewBinder = new SelfGroupForwardTextMessageViewBinder();
        groupForwardTextMessageViewBinder.setClickListener(chatClickListener);
        selfGroupForwardTextMessageViewBinder.setClickListener(chatClickListener);

        GroupForwardFileMessageViewBinder groupForwardFileMessageViewBinder = new GroupForwardFileMessageViewBinder(null);
        groupForwardFileMessageViewBinder.setClickListener(chatClickListener);
        SelfGroupForwardFileMessageViewBinder selfGroupForwardFileMessageViewBinder = new SelfGroupForwardFileMessageViewBinder(null);
        selfGroupForwardFileMessageViewBinder.setClickListener(chatClickListener);

        GroupForwardImageMessageViewBinder groupForwardImageMessageViewBinder = new GroupForwardImageMessageViewBinder();//图片消息
        groupForwardImageMessageViewBinder.setClickListener(chatClickListener);
        SelfGroupForwardImageMessageViewBinder selfGroupForwardImageMessageViewBinder = new SelfGroupForwardImageMessageViewBinder();//图片消息
        selfGroupForwardImageMessageViewBinder.setClickListener(chatClickListener);
        GroupForwardVideoMessageViewBinder groupForwardVideoMessageViewBinder = new GroupForwardVideoMessageViewBinder();
        groupForwardVideoMessageViewBinder.setClickListener(chatClickListener);
        SelfGroupForwardVideoMessageViewBinder selfGroupForwardVideoMessageViewBinder = new SelfGroupForwardVideoMessageViewBinder();
        selfGroupForwardVideoMessageViewBinder.setClickListener(chatClickListener);

        // All ChatMessage rows share one class, so the linker picks the binder for each row. Every
        // class it returns must be in the to(...) list. A non-empty msgSource marks a forwarded
        // message and is checked first. For example, a forwarded row of the type the voice binders
        // draw (10027) falls to the forwarded text binder.
        mAdapter.register(ChatMessage.class)
                .to(selfGroupTextMessageViewBinder,
                        groupTextMessageViewBinder,
                        systemTipViewBinder,
                        groupImageMessageViewBinder,
                        selfGroupImageMessageViewBinder,
                        groupVoiceMessageViewBinder,
                        selfGroupVoiceMessageViewBinder,
                        groupQuoteMessageViewBinder,
                        selfGroupQuoteMessageViewBinder,
                        groupFileMessageViewBinder,
                        selfFileMessageViewBinder,
                        groupVideoMessageViewBinder,
                        selfGroupVideoMessageViewBinder,
                        groupForwardTextMessageViewBinder,
                        selfGroupForwardTextMessageViewBinder,
                        groupForwardFileMessageViewBinder,
                        selfGroupForwardFileMessageViewBinder,
                        groupForwardImageMessageViewBinder,
                        selfGroupForwardImageMessageViewBinder,
                        groupForwardVideoMessageViewBinder,
                        selfGroupForwardVideoMessageViewBinder
                ).withJavaClassLinker((index, message) -> {
                    if (!TextUtils.isEmpty(message.getMsgSource())) {
                        if (message.getMsgType() == 10035) {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfGroupForwardFileMessageViewBinder.class;
                            } else {
                                return GroupForwardFileMessageViewBinder.class;
                            }
                        } else if (message.getMsgType() == 10001) {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfGroupForwardImageMessageViewBinder.class;
                            } else {
                                return GroupForwardImageMessageViewBinder.class;
                            }
                        } else if (message.getMsgType() == 10036) {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfGroupForwardVideoMessageViewBinder.class;
                            } else {
                                return GroupForwardVideoMessageViewBinder.class;
                            }
                        } else {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfGroupForwardTextMessageViewBinder.class;
                            } else {
                                return GroupForwardTextMessageViewBinder.class;
                            }
                        }
                    } else {
                        // Tip rows use the shared tip binder whatever the sender, so they are
                        // checked before the sender test.
                        if (message.getMsgType() == 10013 || message.getMsgType() == 10024) {
                            return SystemTipViewBinder.class;
                        }
                        if (message.getMsgType() == 10001) {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfGroupImageMessageViewBinder.class;
                            } else {
                                return GroupImageMessageViewBinder.class;
                            }
                        } else if (message.getMsgType() == 10036) {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfGroupVideoMessageViewBinder.class;
                            } else {
                                return GroupVideoMessageViewBinder.class;
                            }
                        } else if (message.getMsgType() == 10027) {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfGroupVoiceMessageViewBinder.class;
                            } else {
                                return GroupVoiceMessageViewBinder.class;
                            }
                        } else if (message.getMsgType() == 10031) {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return SelfGroupQuoteMessageViewBinder.class;
                            } else {
                                return GroupQuoteMessageViewBinder.class;
                            }
                        } else if (message.getMsgType() == 10035) {
                            if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                                return GroupSelfFileMessageViewBinder.class;
                            } else {
                                return GroupFileMessageViewBinder.class;
                            }
                        } else if (message.getFromId() == MyApplication.getApplication().getMyId()) {
                            // Any type not matched above is drawn as text, split by sender.
                            return SelfGroupTextMessageViewBinder.class;
                        } else {
                            return GroupTextMessageViewBinder.class;
                        }
                    }

                });
    }

    /**
     * Builds the media list for the viewer from every image and video ChatMessage and every local
     * image placeholder, in list order. Local video placeholders are not added. The start position
     * is the last entry whose URL or path equals clickPath, ignoring case, and 0 if none does. For
     * example, rows [image A, text, video B, local image C] with B clicked give [A, B, C] at
     * position 1.
     */
    private void preView(String clickPath) {
        ArrayList<PreViewMediaMessage> list = new ArrayList<>();
        int position = 0;
        for (Object message : mItems) {
            if (message instanceof ChatMessage && ((ChatMessage) message).getMsgType() == 10036) {
                list.add((ChatMessage) message);
                if (((ChatMessage) message).getUrl().equalsIgnoreCase(clickPath)) {
                    position = list.size() - 1;
                }
                Log.w(TAG, "添加预览" + ((ChatMessage) message).toString());
            } else if (message instanceof ChatMessage && ((ChatMessage) message).getMsgType() == 10001) {
                list.add((ChatMessage) message);
                if (((ChatMessage) message).getUrl().equalsIgnoreCase(clickPath)) {
                    position = list.size() - 1;
                }
                Log.w(TAG, "添加预览" + ((ChatMessage) message).toString());
            } else if (message instanceof LocalImageMessage) {
                list.add((LocalImageMessage) message);
                if (((LocalImageMessage) message).getPath().equalsIgnoreCase(clickPath)) {
                    position = list.size() - 1;
                }
            }
        }
        ImageViewerActivity.enter(this, list, position);
    }


    /**
     * Flips the tapped row's selection and mirrors it in forwardList, keyed by msgId cast to int.
     * forwardList is created by showMultiSelect, which runs before any select button is shown.
     */
    private void changeSelectedState(ChatMessage chatMessage) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if ((mItems.get(i) instanceof ChatMessage) && (((ChatMessage) mItems.get(i)).getMsgId() == chatMessage.getMsgId())) {
                ((ChatMessage) mItems.get(i)).setSelected(!((ChatMessage) mItems.get(i)).isSelected());
                mAdapter.notifyItemChanged(i);
                if (((ChatMessage) mItems.get(i)).isSelected()) {
                    forwardList.put((int) ((ChatMessage) mItems.get(i)).getMsgId(), (ChatMessage) mItems.get(i));
                } else {
                    forwardList.remove((int) ((ChatMessage) mItems.get(i)).getMsgId());
                }
                break;
            }
        }
        enableRewardBtn();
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
     * Server file messages hold their details as FileBean JSON in the content. Content that cannot
     * be parsed shows a server-error toast instead of opening the detail screen.
     */
    private void enterFileDetail(ChatMessage message) {
        try {
            FileBean bean = new Gson().fromJson(message.getContent(), FileBean.class);
            FileDetailActivity.enter(this, bean);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, message.getContent());
            ToastUtils.show(R.string.toast_server_error);
        }
    }

    /**
     * Builds the detail from the placeholder's local fields; the suffix follows the same
     * after-last-dot rule as in the upload observer.
     */
    private void enterFileDetail(LocalFileMessage fileMessage) {
        FileBean bean = new FileBean();
        bean.setFilePath(fileMessage.getPath());
        bean.setFileUrl(fileMessage.getUrl());
        bean.setFileName(fileMessage.getFileName());
        bean.setFileSize(fileMessage.getSize());
        bean.setFileSuffix(fileMessage.getFileName().substring(fileMessage.getFileName().lastIndexOf(".") + 1).toLowerCase());
        FileDetailActivity.enter(this, bean);
    }

    /**
     * Cancels only while the placeholder has no URL, meaning the upload has not finished. An
     * uploaded file keeps its row, and the loop still stops at the first id match.
     */
    private void cancelFileUpload(LocalFileMessage fileMessage) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i) instanceof LocalFileMessage && ((LocalFileMessage) mItems.get(i)).getId() == fileMessage.getId()) {
                if (TextUtils.isEmpty(((LocalFileMessage) mItems.get(i)).getUrl())) {
                    commonViewModel.cancelUploadFile(fileMessage.getFileName());

                    mItems.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    Log.w(TAG, "文件取消上传 " + i);
                }
                break;
            }
        }
    }

    private void showManageMenu(View v, int position, ChatMessage chatMessage) {
        Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(chatMessage.getFromId());
        new GroupChatManageMenuPopup(this, contact == null ? chatMessage.getFromName() : contact.getDisplayName(), roleType == 1 || (roleType == 2 && chatMessage.getRoleType() == 3), new GroupChatManageMenuPopup.OnMenuClickListener() {
            @Override
            public void clickAt() {
                isLongAt = true;
                AtEntity atEntity = new AtEntity();
                atEntity.setUserId(chatMessage.getFromId());
                if (contact != null) {
                    atEntity.setUserName(contact.getDisplayName());
                } else {
                    atEntity.setUserName(chatMessage.getFromName());
                }
                etChat.append("@");
                atTextWatcher.insertTextForAt(etChat, chatMessage.getFromName());
                atList.add(atEntity);
                isLongAt = false;
                Log.w("长按事件", "insertTextForAt" + atEntity.getUserName());
            }

            // Asks for confirmation first. The target is stored in kickOutUserId before the
            // request, because the result observer needs it to remove that member's rows.
            @Override
            public void kickOut() {
                SimpleConfirmDialog dialog = new SimpleConfirmDialog(GroupChatActivity.this);
                dialog.show();
                dialog.setTitle(R.string.title_common_tips);
                dialog.setTip(R.string.tip_kick_out_group_mamber);
                dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        JSONArray array = new JSONArray();
                        kickOutUserId = chatMessage.getFromId();
                        array.put(kickOutUserId);
                        groupViewModel.deleteGroupMember(id, array);
                        showLoadingDialog();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onShutUp() {
                groupViewModel.setMemberSpeakable(id, chatMessage.getFromId());
            }
        }).showAsDropDown(v);
    }

    private void stopVoice() {
        stopPlayVoice();
        refreshLast();
    }

    /**
     * Recall is offered to the owner on any row, to an admin on a member's row, or to the sender
     * within five minutes of sending. For example, a member's own message sent 3 minutes ago can
     * be recalled, but one sent 6 minutes ago cannot.
     */
    private void showMenu(int position, ChatMessage message, View v) {
        long minutes = DateUtils.dateDiff(message.getTime(), DateUtils.getStringDate());

        boolean showRecall = roleType == 1 || (roleType == 2 && message.getRoleType() == 3) || (minutes < 5 && message.getFromId() == MyApplication.getApplication().getMyId());
        boolean isMyself = message.getFromId() == MyApplication.getApplication().getMyId();
        boolean isVoiceMessage = message.getMsgType() == 10027;
        ChatMenuPopup popup = new ChatMenuPopup(this, message.getMsgType(), showRecall, isMyself, false, isVoiceMessage, new ChatMenuPopup.OnMenuClickListener() {
            @Override
            public void onCopy() {
                Utils.copyToClipboard(message.getContent(), GroupChatActivity.this);
                ToastUtils.show(getString(R.string.copy_to_clipboard));
            }

            @Override
            public void onForward() {
                ArrayList<ChatMessage> list = new ArrayList<>();
                list.add(message);
                ForwardActivity.enter(GroupChatActivity.this, list);
            }


            @Override
            public void onRecall() {
                recall(message);
            }

            @Override
            public void onDelete() {
                deleteItem(position, message);
            }

            @Override
            public void onDismiss() {
                // When the menu came from a text field's long-press, its text selection is cleared
                // as the menu closes.
                if (v instanceof GifEditText) {
                    Selection.removeSelection(((GifEditText) v).getText());
                }
            }

            @Override
            public void onReply() {
                // The reply preview shows the sender's display name, a newline, then the content,
                // or the localized "image" label for the image type. quoteBean keeps the raw
                // content for the send, and the sender is also @mentioned.
                Utils.showView(rlReply);

                StringBuilder builder = new StringBuilder();
                builder.append(message.getDisplayName())
                        .append("\n");
                if (message.getMsgType() == 10001) {
                    builder.append(ResourceUtils.getString(R.string.msg_type_image));
                } else {
                    builder.append(message.getContent());
                }
                tvReply.setText(builder);
                quoteBean = new QuoteBean(message.getFromName(), message.getContent(), message.getMsgType());

                isLongAt = true;
                AtEntity atEntity = new AtEntity();
                atEntity.setUserId(message.getFromId());
                atEntity.setUserName(message.getFromName());
                etChat.append("@");
                atTextWatcher.insertTextForAt(etChat, atEntity.getUserName());
                atList.add(atEntity);
                isLongAt = false;

                etChat.requestFocus();
            }

            // Enters selection mode with the long-pressed message already selected.
            @Override
            public void onMultiSelect() {
                showForwardBtn(true);
                showMultiSelect(true, message);
            }
        });

        // Places the menu 72 dp above the row's top on screen and 56 dp in from the side the row
        // is aligned to.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (message.getFromId() == MyApplication.getApplication().getMyId()) {
            popup.showAtLocation(v, Gravity.TOP | Gravity.END, ResourceUtils.dp2px(56f), location[1] - ResourceUtils.dp2px(72));
        } else {
            popup.showAtLocation(v, Gravity.TOP | Gravity.START, ResourceUtils.dp2px(56f), location[1] - ResourceUtils.dp2px(72));
        }
    }

    /**
     * Starts every selection pass with an empty forwardList, creating it the first time. All
     * ChatMessage rows show or hide their select buttons. With a message given, only that one is
     * selected; with null, only the buttons change. The payload lets binders update just the
     * selection state.
     */
    private void showMultiSelect(boolean show, ChatMessage message) {
        if (forwardList == null) {
            forwardList = new SparseArray<>();
        } else {
            forwardList.clear();
        }
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ChatMessage) {
                ((ChatMessage) mItems.get(i)).setShowSelectBtn(show);
                if (message != null) {
                    if (message.getMsgId() == ((ChatMessage) mItems.get(i)).getMsgId()) {
                        ((ChatMessage) mItems.get(i)).setSelected(true);
                        forwardList.put((int) ((ChatMessage) mItems.get(i)).getMsgId(), (ChatMessage) mItems.get(i));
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
     * Plain members see the recall explanation dialog once. The flag is stored before the dialog
     * shows, so cancelling also counts as seen. Owners and admins recall straight away.
     */
    private void recall(ChatMessage message) {
        boolean firstRecall = MMKVUtils.getBoolean("key_first_recall_dialog", true);
        if (roleType != 1 && roleType != 2 && firstRecall) {
            MMKVUtils.putBoolean("key_first_recall_dialog", false);
            RecallDialog dialog = new RecallDialog(this);
            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    showLoadingDialog(R.string.recalling);
                    viewModel.recallMessage(message.getMsgId());
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } else {
            showLoadingDialog(R.string.recalling);
            viewModel.recallMessage(message.getMsgId());
        }
    }

    /**
     * Removes the row from this screen's list only.
     */
    private void deleteItem(int index, ChatMessage message) {
        mItems.remove(index);
        mAdapter.notifyItemRemoved(index);
    }

    private String noticeByName;
    private String noticeByImage;
    private long noticeByDate;
    private String groupNotice;

    /**
     * Hides the banner. Owners and admins open the editor seeded with the shown notice. Others
     * view the notice, but an empty notice just shows a toast and returns before the notice is
     * marked read.
     */
    @OnClick(R.id.rl_group_notice)
    public void clickNotice() {
        rlGroupNotice.setVisibility(View.GONE);

        if (roleType == 1 || roleType == 2) {
            Intent intent = new Intent(this, EditGroupNoticeActivity.class);
            Log.w(TAG, "传递群公告  传递：" + tvGroupNotice.getText().toString());
            intent.putExtra("extra_notice_hint", tvGroupNotice.getText().toString());
            intent.putExtra(EXTRA_ID, id);
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(groupNotice)) {
                ToastUtils.showCenter(R.string.group_notice_default);
                return;
            }
            GroupNoticeActivity.enter(this, id, groupNotice, noticeByImage, noticeByName, noticeByDate, noticeByRole);
        }
        groupViewModel.readGroupNotice(id);
    }

    /**
     * A room mute takes precedence over a personal mute for the toast shown. Returns true when
     * sending must be blocked.
     */
    public boolean cantSpeak() {
        if (roomShutUp) {
            ToastUtils.showCenter(R.string.room_shut_up);
            return true;
        } else if (userShutUp) {
            ToastUtils.showCenter(R.string.user_shut_up);
            return true;
        }
        return false;
    }

    /**
     * Pull-to-refresh loads the page older than lastMsgId; with 0 it loads the newest page.
     */
    @Override
    protected void refresh() {
        Log.w(TAG, "刷新");
        viewModel.requestChatHistory(lastMsgId);
    }

    @Override
    protected void loadMore() {

    }

    /**
     * Not reversed, so index 0 is the oldest row and new rows are added at the end.
     */
    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat;
    }

    /**
     * Marks the newest message read on return, covering messages that arrived while the screen was
     * in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        emotionKeyBroad.onResume();
        isResumed = true;
        setReadState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        emotionKeyBroad.onPause();
    }

    /**
     * Cleared on stop, not on pause, so messages still count as read while the screen is only
     * partly covered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * Gallery picker allowing up to 9 items, at most one of them a video, with a filter of 150 *
     * 1024 * 1024 = 157,286,400 bytes and a 20-second recording limit. The result arrives under
     * CHOOSE_REQUEST.
     */
    @OnClick(R.id.tv_photo)
    public void onPickPic() {
        PictureSelector.create(this)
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

    /**
     * Camera capture of a photo or video; the result comes back under request code 909.
     */
    @OnClick(R.id.tv_camera)
    public void onPickCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofAll())
                .isCompress(true)
                .recordVideoSecond(20)
                .isUseCustomCamera(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(909);
    }


    /**
     * Checks run in order: mute, empty input, then the 2-second limit. The box is cleared before
     * the send starts. Mentions go as comma-joined ids and names with a trailing comma, so ids 12
     * and 34 become "12,34,".
     */
    @OnClick(R.id.tv_send)
    public void sendTextMessage() {
        if (cantSpeak()) {
            return;
        }
        if (Utils.isEditTextEmpty(etChat)) {
            ToastUtils.show(R.string.toast_chat_intput_empty);
            return;
        }

        if (System.currentTimeMillis() - lastSendTime < LIMIT_SEND_TIME) {
            ToastUtils.show(R.string.toast_chat_intput_too_frequently);
            return;
        }
        lastSendTime = System.currentTimeMillis();
        String text = etChat.getText().toString();
        etChat.setText("");
        if (!Utils.isEmpty(atList)) {
            StringBuilder idBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            for (AtEntity entity : atList) {
                idBuilder.append(entity.getUserId()).append(",");
                nameBuilder.append(entity.getUserName()).append(",");
            }
            viewModel.sendTextMessage(quoteBean, idBuilder.toString(), nameBuilder.toString(), text);
            atList.clear();
        } else {
            viewModel.sendTextMessage(quoteBean, null, null, text);
        }

        Utils.hideView(rlReply, tvSend);
        Utils.showView(ivMore);
        quoteBean = null;
    }

    /**
     * Opens the group page for a result, so leaving or clearing the group there can update this
     * screen.
     */
    @OnClick(R.id.iv_icon)
    public void onClickIcon() {
        Intent it = new Intent(this, GroupPageActivity.class);
        it.putExtra(EXTRA_ID, id);
        startActivityForResult(it, RQ_REFRESH);
    }

    /**
     * Gallery and camera picks become placeholder rows uploaded through commonViewModel, each
     * keyed by its creation time. Any MIME type without "image/" is treated as video.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片选择
            Log.w("图片选择", "CHOOSE_REQUEST");
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images.size() > 0) {
                Log.w("图片选择", "images:" + images.size());
                for (LocalMedia image : images) {
                    Log.w(TAG, image.toString());
                    if (image.getMimeType().contains("image/")) {
                        LocalImageMessage imageMessage = new LocalImageMessage(System.currentTimeMillis(), image.getNotEmptyPath());
                        insertMessage(imageMessage);
                        commonViewModel.uploadPics(imageMessage);
                    } else {
                        LocalVideoMessage videoMessage = new LocalVideoMessage(System.currentTimeMillis(), image.getNotEmptyPath());
                        insertMessage(videoMessage);
                        commonViewModel.uploadPics(videoMessage);
                    }
                }
            } else {
                Log.w("图片选择", "images: empty");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 909) {
            //图片拍照
            Log.w("图片选择", "REQUEST_CAMERA");
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images.size() > 0) {
                Log.w("图片选择", "images:" + images.size());
                LocalMedia image = images.get(0);
                if (image.getMimeType().contains("image/")) {
                    LocalImageMessage imageMessage = new LocalImageMessage(System.currentTimeMillis(), image.getNotEmptyPath());
                    insertMessage(imageMessage);
                    commonViewModel.uploadPics(imageMessage);
                } else {
                    LocalVideoMessage videoMessage = new LocalVideoMessage(System.currentTimeMillis(), image.getNotEmptyPath());
                    insertMessage(videoMessage);
                    commonViewModel.uploadPics(videoMessage);
                }
            } else {
                Log.w("图片选择", "images: empty");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == RQ_REFRESH) {
            // The group page result either closes this screen (DELETE_GROUP) or empties the list
            // (CLEAR_RECORD).
            if (data != null) {
                boolean deleteGroup = data.getBooleanExtra(DELETE_GROUP, false);
                if (deleteGroup) {
                    finish();
                } else {
                    boolean clearRecord = data.getBooleanExtra(CLEAR_RECORD, false);
                    if (clearRecord) {
                        mItems.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == RQ_AT) {
            if (data != null) {
                // The picker returns the chosen member as a parcel; its name completes the '@'
                // already typed, and the entry joins atList.
                AtEntity atEntity = data.getParcelableExtra("extra_at");
                atTextWatcher.insertTextForAt(etChat, atEntity.getUserName());
                atList.add(atEntity);
                Log.w("长按事件", "RESULT_OK insertTextForAt" + atEntity.getUserName());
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
     * Result extras read from GroupPageActivity's reply.
     */
    public static final String CLEAR_RECORD = "clear_record";
    public static final String DELETE_GROUP = "delete_group";

    /**
     * A single pick arrives in getData; several arrive as ClipData, and each one is sent in turn.
     */
    private void parseFiles(Intent data) {
        if (data.getData() != null) {
            sendFile(data.getData());
        } else {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                Uri[] uris = new Uri[clipData.getItemCount()];
                for (int index = 0; index < clipData.getItemCount(); index++) {
                    ClipData.Item item = clipData.getItemAt(index);
                    Uri uri = item.getUri();
                    uris[index] = uri;
                    sendFile(uris[index]);
                }
            }
        }
    }

    /**
     * Resolves the URI to a path, rejects missing files, hashes the content and shows a
     * placeholder before the upload starts. If the file cannot be read, the MD5 stays an empty
     * string and the upload still goes ahead.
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
        try (FileInputStream md5Input = new FileInputStream(filePath)) {
            // Encodes the 16-byte MD5 digest as 32 lowercase hex characters.
            md5 = new String(Hex.encodeHex(DigestUtils.md5(md5Input)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        localFileMessage_uploading = new LocalFileMessage(System.currentTimeMillis(), file.getName(), filePath, FileUtils.getFileSize(file), md5);
        insertMessage(localFileMessage_uploading);

        commonViewModel.uploadFiles(localFileMessage_uploading);
    }

    /**
     * Jumps to the last row and hides the bottom tip.
     */
    @OnClick(R.id.tv_new_message_bottom)
    public void toBottom() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
        tvNewMessageBottom.setVisibility(View.GONE);
    }

    /**
     * Scrolls to the first unread row, counted back from the end. With 50 rows and 12 unread it
     * goes to index 38, clamped at 0 when the count exceeds the rows.
     */
    @OnClick(R.id.tv_new_message)
    public void onClickNewMessage() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            mRecyclerView.getLayoutManager().scrollToPosition(Math.max(0, mItems.size() - notReadCount));
        }
        tvNewMessage.setVisibility(View.GONE);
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
     * Stops any voice playback and cancels the latest file upload by name, so neither outlives the
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestroyed();
        }
        stopPlayVoice();
        if (localFileMessage_uploading != null) {
            Log.w(TAG, "cancelUploadFile : " + localFileMessage_uploading.getFileName());
            commonViewModel.cancelUploadFile(localFileMessage_uploading.getFileName());
        }
    }

    public int getGroupId() {
        return id;
    }

    /**
     * Toggles the more-menu; opening it hides only the soft keyboard.
     */
    @OnClick(R.id.iv_more)
    public void showMoreMenu() {
        if (moreMenu.getVisibility() == View.VISIBLE) {
            moreMenu.setVisibility(View.GONE);
        } else {
            moreMenu.setVisibility(View.VISIBLE);
            emotionKeyBroad.hideKeyBroadOnly();
        }
    }

    /**
     * Closes the reply bar and drops the quote without touching the draft text.
     */
    @OnClick(2131296609)
    public void cancelReply() {
        Utils.hideView(rlReply, tvSend);
        Utils.showView(ivMore);
        quoteBean = null;
    }

    /**
     * Selecting the voice button disables text input and shows the hold-to-talk label. A long
     * press on that label asks for RECORD_AUDIO if needed, then starts recording. Deselecting
     * restores text input and the keyboard and removes the long-press handler.
     */
    @OnClick(R.id.iv_voice)
    public void onClickVoice(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            moreMenu.setVisibility(View.GONE);
            emotionKeyBroad.hideKeyBroadOnly();
            etChat.setMaxLines(1);
            tvVoiceState.setVisibility(View.VISIBLE);
            switchVoiceState(false);
            etChat.setEnabled(false);
            tvVoiceState.setOnLongClickListener(view -> {
                if (!AndPermission.hasPermissions(GroupChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    AndPermission.with(GroupChatActivity.this).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(permissions -> {
                        showVoiceInput();
                    }).onDenied(permissions -> {
                        ToastUtils.show(R.string.toast_no_permission_scan);
                    }).rationale(new CommonRationale()).start();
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
     * Same as leaving voice mode, but the keyboard is not reopened; the keyboard callbacks call it
     * when they open a panel themselves.
     */
    private void showInput() {
        etChat.setMaxLines(4);
        etChat.setEnabled(true);
        etChat.setSelection(etChat.length());
        tvVoiceState.setVisibility(View.GONE);
        tvVoiceState.setOnLongClickListener(null);
    }

    /**
     * Recording starts on the long press; the same label then tracks the finger. Moving more than
     * 200 px above the label's top switches to the release-to-cancel state. Any other action, such
     * as up or cancel, ends the gesture: inside the threshold the clip is sent if it is long
     * enough and exists, otherwise it is discarded.
     */
    private void showVoiceInput() {
        startRecord();
        Utils.showView(llSpeakState, microphone, tvTipCancel);
        Utils.hideView(tvCancelState);

        tvVoiceState.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //按下
                    Log.w("OnTouch,ACTION_DOWN", event.getY() + "");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.w("OnTouch,ACTION_MOVE", event.getY() + "");
                    if (event.getY() >= -200) {
                        // While the countdown is showing, the mic level view is not reshown over
                        // it.
                        if (llCutDown.getVisibility() != View.VISIBLE) {
                            Utils.showView(llSpeakState, microphone, tvTipCancel);
                        }
                        Utils.hideView(tvCancelState);
                    } else {
                        Utils.showView(tvCancelState);
                        Utils.hideView(microphone, tvTipCancel);
                    }
                    break;
                default:
                    Log.w("OnTouch,ACTION_UP", event.getY() + "");
                    tvVoiceState.setOnTouchListener(null);
                    Utils.hideView(llSpeakState, tvCancelState, llCutDown);
                    if (event.getY() >= -200) {
                        Log.w("OnTouch,ACTION_UP", "send");
                        //文件不存在
                        if (!stopRecord() || !new File(voicePath).exists()) {
                            // Too short or failed clips show a tip for 2 seconds instead of
                            // uploading.
                            Utils.showView(tvVoiceShort);
                            tvVoiceShort.postDelayed(() -> {
                                Utils.hideView(tvVoiceShort);
                            }, 2000);
                        } else {
                            viewModel.uploadVoice(voicePath);
                        }
                    } else {
                        Log.w("OnTouch,ACTION_UP", "cancelRecord");
                        cancelRecord();
                    }
                    break;
            }

            return true;
        });
    }

    /**
     * Switches the label between its "send" and "speak" wording and background.
     */
    private void switchVoiceState(boolean send) {
        if (send) {
            tvVoiceState.setText(R.string.voice_state_send);
            tvVoiceState.setBackgroundResource(R.drawable.bg_voice_state_send);
        } else {
            tvVoiceState.setText(R.string.voice_state_speak);
            tvVoiceState.setBackgroundResource(R.drawable.bg_voice_state_speak);
        }
    }


    private MediaPlayer mediaPlayer;
    private MediaRecorder mMediaRecorder;
    private String voicePath;
    /**
     * Held in a field so stopRecord can remove the same Runnable from the mic view's queue.
     */
    private final Runnable mUpdateMicStatusTimer = () -> updateMicStatus();
    /**
     * Content of the last voice played, used by refreshLast to find its row again.
     */
    private String lastVoice;

    /**
     * Records MPEG-4 AAC into the external cache "voice" folder, named by the local time to the
     * second. It also starts level polling and a ticking timer. Setup failures are logged, and the
     * label still switches to its send state.
     */
    public void startRecord() {
        Log.w("OnTouch,", "startRecord");
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            String fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.getDefault())) + ".m4a";
            File path = new File(getExternalCacheDir() + "/voice/");
            if (!path.exists()) path.mkdirs();
            voicePath = getExternalCacheDir() + "/voice/" + fileName;
            mMediaRecorder.setOutputFile(voicePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            updateMicStatus();
            // The base and each tick both use System.currentTimeMillis, so the difference is the
            // real elapsed time.
            mVoiceTimer.setBase(System.currentTimeMillis());
            mVoiceTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    long time = System.currentTimeMillis() - chronometer.getBase();
                    Date date = new Date(time);
                    SimpleDateFormat strFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
                    // Formats an elapsed time rather than a clock time, so UTC keeps the time zone
                    // from shifting it: 65,000 ms shows "01:05".
                    strFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mVoiceTimer.setText(strFormat.format(date));
                    // Past 20.5 s the recording stops and uploads by itself. From 15 s the
                    // countdown shows 20 minus whole seconds, so 16,400 ms shows 4.
                    if (time > 20500) {
                        tvVoiceState.setOnTouchListener(null);
                        Utils.hideView(llSpeakState, tvCancelState, llCutDown);
                        stopRecord();
                        viewModel.uploadVoice(voicePath);
                    } else if (time >= 15000) {
                        int cutDown = (int) (20 - (time / 1000));
                        tvCutDownTip.setText(cutDown + "");
                        Utils.showView(llCutDown);
                    }
                }
            });
            mVoiceTimer.start();
        } catch (IllegalStateException | IOException ex) {
            ex.printStackTrace();
            Log.w("OnTouch,", "startRecord failed!");
        }
        switchVoiceState(true);
    }

    /**
     * getMaxAmplitude gives the peak since the previous call. The level is log10(peak / 600) *
     * 100, capped at 100: a peak of 6000 gives 100, and 1800 gives ratio 3 and 47. A ratio of 1 or
     * less shows 10. It re-posts itself every SPACE ms until stopRecord removes it.
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null && microphone != null) {
            int ratio = mMediaRecorder.getMaxAmplitude() / BASE;
            int db = 0;
            if (ratio > 1) {
                db = (int) (Math.log10(ratio) * 100);
                if (db > 100) {
                    db = 100;
                }
                microphone.setProgress(db);
            }else{
                microphone.setProgress(10f);
            }
            Log.w(TAG, "分贝,ratio：" + ratio + ";db:" + db);
            microphone.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * Returns true only when stop succeeded and the clip lasted over 1000 ms; shorter clips are
     * deleted. A null recorder, for example after the 20.5 s auto-stop, returns false.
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
            boolean valid = time > 1000;
            if (!valid) {
                deleteFile();
            }
            return valid;
        } catch (RuntimeException ex) {
            // MediaRecorder.stop throws a RuntimeException when no usable audio was captured, so
            // the recorder is reset and released and the partial file removed.
            ex.printStackTrace();
            Log.w("OnTouch,stopRecord", "error");
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            deleteFile();
            return false;
        }
    }

    /**
     * Always removes the file, whether the stop succeeds or throws.
     */
    public void cancelRecord() {
        switchVoiceState(false);
        try {
            mVoiceTimer.stop();
            mMediaRecorder.stop();
            mMediaRecorder.release();
            mMediaRecorder = null;
            deleteFile();
        } catch (RuntimeException ex) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            deleteFile();
        }
    }

    private void deleteFile() {
        File file = new File(voicePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Stops any current clip and clears its playing icon before starting the new one; an
     * unplayable source leaves nothing playing. Messages with getIsDestroy equal to 1 are reported
     * read only when playback completes, others as soon as it starts. Someone else's clip is also
     * marked as listened to on its row.
     */
    private void playVoice(ChatMessage message, int index) {
        if (mediaPlayer != null) {
            stopPlayVoice();
            refreshLast();
        }
        mediaPlayer = MediaPlayer.create(this, Utils.getVoiceUri(message.getContent()));
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            message.setPlaying(false);
            // Looks the row up again on completion, because rows inserted or removed during
            // playback can shift its position.
            int position = mItems.indexOf(message);
            if (position >= 0) {
                mAdapter.notifyItemChanged(position, "refresh_state");
            }
            stopPlayVoice();

            if (message.getIsDestroy() == 1) {
                viewModel.setVoiceMessageReadState(id, message.getMsgId());
            }
        });
        mediaPlayer.start();
        message.setPlaying(true);
        lastVoice = message.getContent();
        if (message.getFromId() != MyApplication.getApplication().getMyId()) {
            message.setReadVoiceStatus(1);
            mAdapter.notifyItemChanged(index, "refresh_play_and_read__state");
        } else {
            mAdapter.notifyItemChanged(index, "refresh_state");
        }

        if (message.getIsDestroy() != 1) {
            viewModel.setVoiceMessageReadState(id, message.getMsgId());
        }
    }

    /**
     * Finds the first voice row whose content matches lastVoice, ignoring case, and clears its
     * playing icon; does nothing before any clip has played.
     */
    private void refreshLast() {
        if (TextUtils.isEmpty(lastVoice)) return;
        int index = -1;
        for (Object message : mItems) {
            index++;
            if (!(message instanceof ChatMessage)) continue;
            if (((ChatMessage) message).getMsgType() == 10027
                    && ((ChatMessage) message).getContent().equalsIgnoreCase(lastVoice)) {
                ((ChatMessage) message).setPlaying(false);
                mAdapter.notifyItemChanged(index, "refresh_play_state");
                break;
            }
        }
    }

    /**
     * Releases the player and nulls it, so playVoice and onDestroy can call this safely when
     * nothing is playing.
     */
    private void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Because the screen is launched SINGLE_TOP, a second group's intent can arrive here;
     * restarting with it makes initData read the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    /**
     * Request code for the system file picker result.
     */
    private static final int REQUEST_CODE_FILE = 272;

    /**
     * Any MIME type, limited to openable content so the file can be read for hashing and upload.
     */
    @OnClick(R.id.tv_file)
    public void onPickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }


    /**
     * Selected messages for forwarding, keyed by msgId; null until the first showMultiSelect.
     */
    private SparseArray<ChatMessage> forwardList;

    /**
     * Swaps the input row and back button for the forward and cancel buttons, and closes every
     * panel. When opening, the next input-row layout change is told not to scroll.
     */
    private void showForwardBtn(boolean show) {
        tvForward.setVisibility(show ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        layoutInput.setVisibility(show ? View.GONE : View.VISIBLE);
        ivBack.setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_back_word).setVisibility(ivBack.getVisibility());

        emotionLayout.setVisibility(View.GONE);
        moreMenu.setVisibility(View.GONE);
        rlReply.setVisibility(View.GONE);

        if (show) {
            noScroll = true;
            KeyboardUtil.hide(this, etChat);
        }

    }

    private boolean isResumed = false;
    private boolean noScroll = false;

    /**
     * Splits the selection with Utils.enableForward. If nothing can be forwarded, a toast
     * explains. If some can, a dialog asks before forwarding those. If all can, they go straight
     * away. After forwarding, selection mode ends one second later.
     */
    @OnClick(R.id.tv_forward)
    public void onForwardClick() {
        ArrayList<ChatMessage> list = new ArrayList<>();
        boolean containsUnableForwardMessage = false;
        for (int i = 0; i < forwardList.size(); i++) {
            if (Utils.enableForward(forwardList.valueAt(i).getMsgType())) {
                list.add(forwardList.valueAt(i));
            } else {
                containsUnableForwardMessage = true;
            }
        }
        if (containsUnableForwardMessage) {
            if (list.size() == 0) {
                ToastUtils.show(R.string.toast_forward_limit_tip);
            } else {
                ForwardLimitDialog dialog = new ForwardLimitDialog(GroupChatActivity.this);
                dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        //转发
                        ForwardActivity.enter(GroupChatActivity.this, list);
                        new Handler().postDelayed(GroupChatActivity.this::onCancelForwardClick, 1000);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        } else {
            ForwardActivity.enter(GroupChatActivity.this, list);
            new Handler().postDelayed(GroupChatActivity.this::onCancelForwardClick, 1000);
        }
    }

    /**
     * Leaves selection mode and clears the selection record.
     */
    @OnClick(R.id.tv_cancel)
    public void onCancelForwardClick() {
        showForwardBtn(false);
        showMultiSelect(false, null);
    }

    /**
     * 设置 最新消息为可读状态
     */
    private void setReadState() {
        // Reports only the newest ChatMessage, skipping placeholders and tips at the end, and only
        // while resumed and the list is non-empty.
        if (isResumed && mItems.size() != 0) {
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (mItems.get(i) instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) mItems.get(i);
                    Log.w(TAG, "setReadState" + message.toString());
                    viewModel.setMessageReadState(id, message.getMsgId());
                    break;
                }
            }
        }
    }
}
