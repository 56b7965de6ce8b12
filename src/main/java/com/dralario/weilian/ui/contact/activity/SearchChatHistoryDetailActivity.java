/*
 * Shows the chat history around one message picked from a search, so the user can page outward
 * from it and act on the items. initData reads the launch extras, marks the anchor message and
 * keyword on the text and file binders, and requests the anchor messages, whose observer fills the
 * list. refresh and loadMore then request a page from the first or last item, and the history
 * observer puts it at the matching end. Item clicks open image previews, quotes, file details,
 * voice playback or a voice call. A call needs an IM login first, which starts with a
 * user-signature request and ends in that signature's observer, which also uploads the profile and
 * the offline-push settings.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.chat.ImageViewerActivity;
import com.dralario.weilian.ui.chat.activity.FileDetailActivity;
import com.dralario.weilian.ui.chat.adapter.ChatClickListener;
import com.dralario.weilian.ui.chat.adapter.SearchFileMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SearchImageMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SearchTextMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SearchVoiceCallViewBinder;
import com.dralario.weilian.ui.chat.adapter.SearchVoiceMessageViewBinder;
import com.dralario.weilian.ui.chat.adapter.SystemTipViewBinder;
import com.dralario.weilian.ui.chat.audiocall.AVCallManager;
import com.dralario.weilian.ui.chat.audiocall.TRTCAudioCallActivity;
import com.dralario.weilian.ui.chat.audiocall.TUIKitLive;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.chat.model.PreViewMediaMessage;
import com.dralario.weilian.ui.chat.viewModel.ChatViewModel;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.dialog.FullScreenQuoteDialog;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.liteav.trtccalling.model.ProfileManager;
import com.tencent.liteav.trtccalling.model.impl.base.UserModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchChatHistoryDetailActivity extends BaseRecyclerViewActivity {


    /**
     * Intent keys shared by enter and initData; the two must use the same constants or the extras
     * are not found.
     */
    private static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    private static final String EXTRA_USER_ID = "extra_user_id";

    private static final String EXTRA_BEAN = "extra_bean";
    private static final String EXTRA_KEYWORD = "extra_keyword";

    // Service ids for Tencent IM and Huawei push
    private static final int TIM_SDK_APP_ID = 0;
    private static final String HMS_APP_ID = "YOUR_HMS_APP_ID";
    private static final long TIM_HUAWEI_BUSINESS_ID = 0L;


    /**
     * Set before every history request and read by the history observer to decide where the page
     * goes: 1 prepends, any other value appends. The observer reads the value current when the
     * result arrives, not the value current when the request was sent.
     */
    private int pageType = 2;
    /**
     * Starts as the anchor message id and is reset to the id of the edge item before each page
     * request. Both observers show the "no more history" toast for an empty or failed result only
     * while this is nonzero.
     */
    private long lastMsgId;
    private int chatType;
    /**
     * Peer id read from the intent; used for history requests, voice read-state updates and the
     * call profile lookup.
     */
    private int userId;

    private ChatMessage chatMessage;

    private ChatViewModel chatViewModel;

    /**
     * Kept as fields so initData can set the highlight on them after initView has created them.
     */
    private SearchTextMessageViewBinder textMessageViewBinder;
    private SearchFileMessageViewBinder fileMessageViewBinder;

    @Override
    protected void loadMore() {
        pageType = 2;
        if (mItems.size() != 0) {
            ChatMessage chatMessage = (ChatMessage) mItems.get(mItems.size() - 1);
            lastMsgId = chatMessage.getMsgId();
        }
        chatViewModel.requestChatHistory(pageType, chatType, userId, lastMsgId, 0, null);
    }

    @Override
    protected void refresh() {
        pageType = 1;
        if (mItems.size() != 0) {
            ChatMessage chatMessage = (ChatMessage) mItems.get(0);
            lastMsgId = chatMessage.getMsgId();
        }
        chatViewModel.requestChatHistory(pageType, chatType, userId, lastMsgId, 0, null);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * The ChatMessage is stored as a Parcelable extra and must not be null, because initData reads
     * its msg id at once. The keyword is passed on unchanged to the highlight binders.
     */
    public static void enter(Context context, int chatType, int userId, ChatMessage chatMessage, String keyword) {
        Intent intent = new Intent(context, SearchChatHistoryDetailActivity.class);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_BEAN, chatMessage);
        intent.putExtra(EXTRA_KEYWORD, keyword);

        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.title_see_top_bottom_content);

        SearchVoiceMessageViewBinder.OnVoicePlayListener onVoicePlayListener = new SearchVoiceMessageViewBinder.OnVoicePlayListener() {
            @Override
            public void onPlay(ChatMessage message, int position) {
                //开始播放
                playVoice(message, position);
            }

            @Override
            public void onPause(ChatMessage message, int position) {
                //暂停播放
                stopVoice();
            }
        };

        // The view is ignored; tapping any voice-call record always calls the current peer,
        // userId.
        View.OnClickListener voiceCallOnclickListener = view -> {
            voiceCall();
        };

        ChatClickListener chatClickListener = new ChatClickListener() {


            @Override
            public void clickIcon(int position, int type) {


            }

            @Override
            public void clickSelected(int position, ChatMessage chatMessage) {

            }

            // Returns without opening anything when the URL is not valid. Otherwise it collects
            // every loaded item whose msg type is 10036 or 10001, in list order, and records the
            // position of the last one whose url matches, ignoring case. For example, with items
            // [img a, text, img b, img c], clicking b gives previews [a, b, c] and index 1. With
            // no match, the viewer opens at 0.
            @Override
            public void clickImage(int position, String url) {
                if (!URLUtil.isValidUrl(url)) {
                    return;
                }

                ArrayList<PreViewMediaMessage> previewMessages = new ArrayList<>();
                int index = 0;

                for (Object o : mItems) {
                    if (o instanceof ChatMessage) {

                        ChatMessage chatMessage = (ChatMessage) o;


                        if (chatMessage.getMsgType() == 10036 || chatMessage.getMsgType() == 10001) {

                            Log.w(TAG, chatMessage.toString());

                            previewMessages.add(chatMessage);
                            if (chatMessage.getUrl().equalsIgnoreCase(url)) {
                                index = previewMessages.size() - 1;
                            }
                        }
                    }
                }
                ImageViewerActivity.enter(SearchChatHistoryDetailActivity.this, previewMessages, index);
            }

            @Override
            public void longClickImage(View view, int position, ChatMessage message) {

            }

            @Override
            public void onClickVideo(int position, String url) {

            }

            @Override
            public void longClickVideo(View view, int position, ChatMessage message) {

            }

            @Override
            public void onClickQuote(String text) {
                FullScreenQuoteDialog fullScreenQuoteDialog = new FullScreenQuoteDialog(SearchChatHistoryDetailActivity.this, text);
                fullScreenQuoteDialog.show();
            }

            // Opens the file detail screen; the message content must be the JSON form of a
            // FileBean.
            @Override
            public void clickFile(int position, ChatMessage message) {
                enterFileDetail(message);
            }


            @Override
            public void longClickMessage(View view, int position, ChatMessage chatMessage) {

            }
        };

        SystemTipViewBinder systemTipViewBinder = new SystemTipViewBinder();


        textMessageViewBinder = new SearchTextMessageViewBinder();
        SearchImageMessageViewBinder imageMessageViewBinder = new SearchImageMessageViewBinder();

        SearchVoiceMessageViewBinder voiceMessageViewBinder = new SearchVoiceMessageViewBinder(this, onVoicePlayListener);

        SearchVoiceCallViewBinder searchVoiceCallViewBinder = new SearchVoiceCallViewBinder(voiceCallOnclickListener);

        fileMessageViewBinder = new SearchFileMessageViewBinder();

        textMessageViewBinder.setClickListener(chatClickListener);
        imageMessageViewBinder.setClickListener(chatClickListener);
        voiceMessageViewBinder.setClickListener(chatClickListener);
        fileMessageViewBinder.setClickListener(chatClickListener);


        // Each ChatMessage is sent to one binder by msg type. 10013, 10022 and 10024 go to the
        // system tip. 10035 goes to file, 10001 to image, 10027 to voice, and 10028 to 10030 to
        // the voice-call binder. Every other type falls through to the text binder.
        mAdapter.register(ChatMessage.class)
                .to(
                        fileMessageViewBinder,
                        systemTipViewBinder,
                        textMessageViewBinder,
                        imageMessageViewBinder,
                        voiceMessageViewBinder,
                        searchVoiceCallViewBinder)
                .withJavaClassLinker((index, t) -> {
                    if (t.getMsgType() == 10013 || t.getMsgType() == 10022 || t.getMsgType() == 10024) {
                        return SystemTipViewBinder.class;
                    } else if (t.getMsgType() == 10035) {
                        return SearchFileMessageViewBinder.class;
                    } else if (t.getMsgType() == 10001) {
                        return SearchImageMessageViewBinder.class;
                    } else if (t.getMsgType() == 10027) {
                        return SearchVoiceMessageViewBinder.class;
                    } else if (t.getMsgType() == 10030 || t.getMsgType() == 10028 || t.getMsgType() == 10029) {
                        return SearchVoiceCallViewBinder.class;
                    } else {
                        return SearchTextMessageViewBinder.class;
                    }
                });


        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // For a non-empty OK page, pageType 1 reverses the page and inserts it at index 0. Other
        // page types append it. For example, 10 items plus a page of 5 gives
        // notifyItemRangeInserted(10, 5). A server message, when present, is shown as a toast.
        // finishLoading runs for every result so the refresh or load-more indicator stops.
        chatViewModel.observeChatHistoryResult().observe(this, chatMessages -> {
            if (chatMessages != null && chatMessages.isOk()) {
                if (!Utils.isEmpty(chatMessages.getData().getList())) {

                    if (pageType == 1) {
                        // The reversal happens in place, so the page's last element ends up at
                        // index 0 once the page is prepended.
                        Collections.reverse(chatMessages.getData().getList());
                        mItems.addAll(0, chatMessages.getData().getList());
                        if (mItems.size() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyItemRangeInserted(0, chatMessages.getData().getList().size());
                        }
                    } else {
                        mItems.addAll(chatMessages.getData().getList());
                        if (mItems.size() == 0) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyItemRangeInserted(mItems.size() - chatMessages.getData().getList().size(), chatMessages.getData().getList().size());
                        }
                    }
                } else {
                    if (lastMsgId != 0) {
                        ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                    }

                }
            } else if (null != chatMessages && !TextUtils.isEmpty(chatMessages.getMsg())) {
                ToastUtils.showCenter(chatMessages.getMsg());
            } else {
                if (lastMsgId != 0) {
                    ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                }
            }

            finishLoading();

        });

        // Adds every anchor message with a full redraw. When more than two items are loaded, it
        // scrolls so that position 2 sits at the top with no offset.
        chatViewModel.observeAnchorMsgResult().observe(this, chatMessages -> {
            if (chatMessages != null && chatMessages.isOk()) {
                if (!Utils.isEmpty(chatMessages.getData())) {
                    mItems.addAll(Arrays.asList(chatMessages.getData()));
                    mAdapter.notifyDataSetChanged();

                    if (mItems.size() > 2) {

                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(2, 0);
                    }
                } else {
                    if (lastMsgId != 0) {
                        ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                    }
                }
            } else if (null != chatMessages && !TextUtils.isEmpty(chatMessages.getMsg())) {
                ToastUtils.showCenter(chatMessages.getMsg());
            } else {
                if (lastMsgId != 0) {
                    ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                }
            }

            finishLoading();

        });


        // Created here because initCall calls requestChatUserSig on it, and the observer below
        // finishes the login.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);


        // With a non-empty signature, logs into V2TIM as the own id in text form. On success it
        // also attaches and logs into TUIKitLive, then calls setUserInfo. initTRTCing is cleared
        // on success, on login error and on an empty or null result, so a later voiceCall can
        // retry the login.
        userViewModel.chatUserSigResult().observe(this, chatUserSigResponseBeanBaseResponseBean -> {
            if (null != chatUserSigResponseBeanBaseResponseBean && !TextUtils.isEmpty(chatUserSigResponseBeanBaseResponseBean.getData())) {

                Log.w(TAG, "登录腾讯聊天服务" + MyApplication.getApplication().getMyId());
                V2TIMManager.getInstance().login("" + MyApplication.getApplication().getMyId(), chatUserSigResponseBeanBaseResponseBean.getData(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.w(TAG, "V2TIMManager login code: " + code + " msg:" + desc);
                        initTRTCing = false;
                    }

                    @Override
                    public void onSuccess() {
                        Log.w(TAG, "V2TIMManager login onSuccess: " + MyApplication.getApplication().getMyId());
                        TUIKitLive.setsIsAttachedTUIKit(true);
                        TUIKitLive.login(TIM_SDK_APP_ID, "" + MyApplication.getApplication().getMyId(), chatUserSigResponseBeanBaseResponseBean.getData(), (errorCode, errorMsg) -> {
                            Log.w(TAG, "TUIKitLive login code: " + errorCode + " msg:" + errorMsg);
                        });
                        initTRTCing = false;

                        setUserInfo();
                    }

                });


            } else {
                initTRTCing = false;
            }


        });
    }


    /**
     * Gson maps the message content onto FileBean; content that is not valid JSON fails here
     * before any screen opens.
     */
    private void enterFileDetail(ChatMessage chatMessage) {
        Gson gson = new Gson();
        FileBean fileBean = gson.fromJson(chatMessage.getContent(), FileBean.class);
        FileDetailActivity.enter(this, fileBean);
    }

    /**
     * 设置用户信息
     */
    final void setUserInfo() {
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(MyApplication.getApplication().getUserInfo().getNickName());
        v2TIMUserFullInfo.setFaceUrl(MyApplication.getApplication().getUserInfo().getPortrait());

        Log.w(TAG, "设置用户信息 nick：" + MyApplication.getApplication().getUserInfo().getNickName() + ";;avatar:" + MyApplication.getApplication().getUserInfo().getPortrait());

        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {
                Log.w(TAG, "设置用户信息 onError code" + i + ";" + s);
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
                        String token = HmsInstanceId.getInstance(getApplicationContext()).getToken(HMS_APP_ID, "HCM");
                        Log.w(TAG, "华为PushToken" + token);

                        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(TIM_HUAWEI_BUSINESS_ID, token);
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
                    V2TIMOfflinePushConfig config = AVCallManager.getInstance().getOfflineConfig();
                    if (config != null) {
                        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new V2TIMCallback() {
                            @Override
                            public void onError(int i, String s) {
                                Log.w(TAG, "小米PushToken 上传失败" + i + ";" + s);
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
     * Blocks a second call from starting while one is pending or active. It is set just before the
     * profile lookup and cleared when the lookup fails or when the call screen returns with
     * RQ_VOICE_CALL.
     */
    private boolean isCalling = false;
    public static final int RQ_VOICE_CALL = 0x2240;

    /**
     * Only login status 1 goes on to call. Status 2 shows the logging-in toast and stops. Any
     * other status shows the same toast and starts initCall, so the user has to tap again once
     * login is done. With status 1, the peer's profile is looked up and the audio call screen is
     * started for a result.
     */
    public void voiceCall() {
        Log.w(TAG, "语音通话 voiceCall");

        Log.w(TAG, "语音通话 LoginStatus:" + V2TIMManager.getInstance().getLoginStatus());
        if (V2TIMManager.getInstance().getLoginStatus() == 2) {
            ToastUtils.showCenter(R.string.toast_im_logining);
            return;
        } else if (V2TIMManager.getInstance().getLoginStatus() != 1) {
            ToastUtils.showCenter(R.string.toast_im_logining);

            initCall();

            return;
        }

        if (isCalling) {
            return;
        }
        isCalling = true;


        ProfileManager.getInstance().getUserInfoByUserId(String.valueOf(userId), new ProfileManager.GetUserInfoCallback() {
            @Override
            public void onSuccess(UserModel data) {
                List<UserModel> selectUsers = new ArrayList<>();
                selectUsers.add(data);
                Intent intent = TRTCAudioCallActivity.startCallSomeone(TUIKitLive.getAppContext(), selectUsers);

                startActivityForResult(intent, RQ_VOICE_CALL);
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e(TAG, "onInputMoreActionClick code ：" + code + "；error：" + msg);

                ToastUtils.showCenter(R.string.opposite_not_login_im);

                isCalling = false;
            }
        });
    }

    /**
     * True while a signature request and login are in progress; initCall uses it to avoid sending
     * duplicate signature requests.
     */
    boolean initTRTCing = false;

    private void initCall() {
        if (initTRTCing) {
            return;
        }

        // An own id of 0 skips the request and leaves initTRTCing false, so nothing is pending.
        if (MyApplication.getApplication().getMyId() == 0) {
            return;
        }

        initTRTCing = true;

        userViewModel.requestChatUserSig();
    }

    /**
     * Content of the voice message started last. refreshLast matches on this content, not on the
     * message object.
     */
    private String lastVoice;
    private MediaPlayer mediaPlayer;
    private UserViewModel userViewModel;

    private void stopVoice() {
        stopPlayVoice();
        refreshLast();
    }

    /**
     * Does nothing when no player exists, so it is safe to call from stopVoice, playVoice, the
     * completion listener and onDestroy in any order.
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
     * Finds the first voice item (type 10027) whose content equals lastVoice, ignoring case, and
     * clears its playing flag. It redraws only that row, using the play-state payload. If two
     * voice items share the same content, only the first is reset.
     */
    private void refreshLast() {
        if (TextUtils.isEmpty(lastVoice)) {
            return;
        }

        int i = -1;
        for (Object o : mItems) {
            i++;
            if (o instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) o;

                if (chatMessage.getMsgType() == 10027 && chatMessage.getContent().equalsIgnoreCase(lastVoice)) {
                    chatMessage.setPlaying(false);
                    mAdapter.notifyItemChanged(i, "refresh_play_state");
                    break;
                }
            }
        }
    }

    /**
     * The previous player is released and its row reset before the new one is created, so only one
     * voice plays at a time. MediaPlayer.create returns null when the source can't be prepared; in
     * that case this returns without marking the message as playing.
     */
    private void playVoice(ChatMessage message, int index) {
        //选中当前语音，并播放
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
            // The position is looked up again at completion because refresh may have prepended
            // items since playback began, which would make the index argument out of date.
            int position = mItems.indexOf(message);
            if (position >= 0) {
                mAdapter.notifyItemChanged(position, "refresh_play_state");
            }

            stopPlayVoice();

            // Self-destroying voice messages report their read state only when playback finishes;
            // other messages report it when playback starts.
            if (message.getIsDestroy() == 1) {
                //请求读取已读消息
                chatViewModel.setDestoryVoiceMessageReadState(userId, message.getMsgId());
            }
        });
        mediaPlayer.start();
        //更新语音图片动画
        message.setPlaying(true);
        lastVoice = message.getContent();

        // Voice from the peer is also marked read here. Its row gets a payload that redraws both
        // the play state and the read state, while the user's own voice redraws only the play
        // state.
        if (message.getFromId() != MyApplication.getApplication().getMyId()) {
            Log.w(TAG, "小红点刷新问题 调用刷新");
            message.setReadVoiceStatus(1);

            mAdapter.notifyItemChanged(index, "refresh_play_and_read__state");
        } else {
            Log.w(TAG, "小红点刷新问题 未调用刷新");
            mAdapter.notifyItemChanged(index, "refresh_play_state");
        }

        if (message.getIsDestroy() != 1) {
            //请求读取已读消息
            chatViewModel.setVoiceMessageReadState(userId, message.getMsgId());
        }
    }


    /**
     * Any result for RQ_VOICE_CALL, including a cancelled one, ends the call guard so a new call
     * can start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_VOICE_CALL) {
            isCalling = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases any active player so audio does not go on after the screen is gone.
        stopPlayVoice();
        super.onDestroy();
    }

    /**
     * Ends whichever indicator is running, refresh or load-more; when neither is active it does
     * nothing.
     */
    private void finishLoading() {

        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh();
        } else if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * The anchor msg id serves as the highlight target, the starting lastMsgId and the key for the
     * first request. chatType and userId default to 0 when the extras are missing.
     */
    @Override
    protected void initData() {
        super.initData();

        chatMessage = getIntent().getParcelableExtra(EXTRA_BEAN);
        lastMsgId = chatMessage.getMsgId();

        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        String keyWord = getIntent().getStringExtra(EXTRA_KEYWORD);

        textMessageViewBinder.setHighLight(lastMsgId, keyWord);
        fileMessageViewBinder.setHighLight(lastMsgId, keyWord);

        chatViewModel.requestAnchorMsg(chatType, userId, lastMsgId);
    }
}
