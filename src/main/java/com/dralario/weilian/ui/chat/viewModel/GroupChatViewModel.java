/*
 * Runs a group chat over a socket plus HTTP. connect stores the group id and fetches a chat token.
 * On success it opens the socket through the data source and asks for the first page of history.
 * Each incoming text frame is parsed for its numeric code and sent to one of several LiveData
 * holders that the UI observes. Sends of text, image, file and voice go through HTTP, and each
 * outcome is repackaged into a response that may carry a MessageSendFailResult. When the socket
 * fails or retries, the network is checked: if it is up, a token refetch and reconnect is
 * scheduled after a delay; if not, a network-change observer waits for connectivity.
 */
package com.dralario.weilian.ui.chat.viewModel;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.base.viewmodel.AutomaticMutableLiveData;
import com.dralario.weilian.base.viewmodel.MyDisposableSubscriber;
import com.dralario.weilian.net.ChatSocketListener;
import com.dralario.weilian.ui.chat.model.ChatListResponse;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.chat.model.Message;
import com.dralario.weilian.ui.chat.model.MessageCode;
import com.dralario.weilian.ui.chat.model.MessageSendFailResult;
import com.dralario.weilian.ui.chat.model.QuoteBean;
import com.dralario.weilian.ui.chat.model.SocketEntity;
import com.dralario.weilian.ui.chat.model.SocketMessage;
import com.dralario.weilian.ui.chat.model.SystemMessage;
import com.dralario.weilian.ui.chat.model.datasource.GroupChatDataSource;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.NetworkChangeReceiver;
import com.dralario.weilian.utils.NetworkUtil;
import com.dralario.weilian.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import okio.ByteString;

/**
 * 群聊viewModel
 */
public class GroupChatViewModel extends BaseChatViewModel {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Created lazily by getDataSource and kept for the life of the view model, so the socket,
     * token and history calls all share one instance; onConnected reads this field directly, which
     * relies on connect having created it first.
     */
    private GroupChatDataSource dataSource;
    /**
     * The Automatic holders are created lazily by their getters, and onDestroyed removes their
     * forever observers. The request and socket callbacks call setValue on them without creating
     * them, so each getter must have been called before its callback can fire.
     */
    private AutomaticMutableLiveData<BaseResponseBean<ChatListResponse>> chatHistoryResult;//聊天历史
    private AutomaticMutableLiveData<ChatMessage> newMessageResult;//接收到的消息
    private AutomaticMutableLiveData<BaseResponseBean<MessageSendFailResult>> sendTextMessageResult;//发送文本消息请求
    private AutomaticMutableLiveData<BaseResponseBean<MessageSendFailResult>> sendImageMessageResult;//发送图片消息请求
    private AutomaticMutableLiveData<BaseResponseBean<MessageSendFailResult>> sendFileMessageResult;//发送文件消息请求
    private AutomaticMutableLiveData<SystemMessage> systemMessageResult;//系统通知
    /**
     * Receives the ChatViewModel CONNECT_STATE_* constants through postValue, which can be called
     * from any thread. It is created only by observeConnectState, and the socket listener posts to
     * it, so that getter has to run before connect.
     */
    private MutableLiveData<Integer> connectState;//连接状态
    /**
     * Set by connect and then used as the default target for history, text, image, file and voice
     * sends, and as targetId in the frame sent on connect.
     */
    private int groupId;//群组id
    /**
     * Non-null only while waiting for connectivity; checkNetworkAvailable returns early when it is
     * set, so at most one observer is registered and the no-network toast is not repeated.
     */
    private NetworkChangeReceiver.NetStateChangeObserver netStateChangeObserver;
    /**
     * Created on first reconnect and reused for later ones; onCleared cancels it and drops the
     * reference.
     */
    private Timer timer;

    /**
     * One shared instance, so a reconnect goes through the same data source that made the first
     * connection.
     */
    @Override
    protected GroupChatDataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new GroupChatDataSource();
        }
        return dataSource;
    }

    /**
     * 发送文件消息返回
     */
    public MutableLiveData<BaseResponseBean<MessageSendFailResult>> sendFileMessageResult() {
        if (sendFileMessageResult == null) {
            sendFileMessageResult = new AutomaticMutableLiveData<>();
        }
        return sendFileMessageResult;
    }

    /**
     * Plain MutableLiveData rather than the automatic kind, so onDestroyed does not clear its
     * observers.
     */
    public MutableLiveData<Integer> observeConnectState() {
        if (connectState == null) {
            connectState = new MutableLiveData<>();
        }
        return connectState;
    }

    /**
     * 系统通知
     */
    public MutableLiveData<SystemMessage> systemMessageResult() {
        if (systemMessageResult == null) {
            systemMessageResult = new AutomaticMutableLiveData<>();
        }
        return systemMessageResult;
    }

    /**
     * 撤回消息 socket返回
     */
    public MutableLiveData<ChatMessage> observeRecallMessageSocketResult() {
        // The field is inherited from the base class. The socket handler sets it for code 10024
        // frames after converting them with packingMessage.
        if (recallMessageSocketResult == null) {
            recallMessageSocketResult = new MutableLiveData<>();
        }
        return recallMessageSocketResult;
    }

    /**
     * 撤回消息 http返回
     */
    public MutableLiveData<String> observerReCallMessageHttpResult() {
        // Inherited field, lazily created here; this class only exposes it, and the base class
        // recall call is what can fill it.
        if (recallMessageHttpResult == null) {
            recallMessageHttpResult = new MutableLiveData<>();
        }
        return recallMessageHttpResult;
    }

    /**
     * 转发返回
     */
    public MutableLiveData<BaseResponseBean<Object>> observerTranspondMsgResult() {
        // Inherited field exposed for observation; nothing in this class sets it.
        if (transpondMsgResult == null) {
            transpondMsgResult = new MutableLiveData<>();
        }
        return transpondMsgResult;
    }

    /**
     * 上传语音返回
     */
    public MutableLiveData<BaseResponseBean<String>> observeUploadVoiceResult() {
        // Inherited field exposed for observation; nothing in this class sets it.
        if (uploadVoiceResult == null) {
            uploadVoiceResult = new MutableLiveData<>();
        }
        return uploadVoiceResult;
    }

    /**
     * 发送图片消息返回
     */
    public MutableLiveData<BaseResponseBean<MessageSendFailResult>> sendImageMessageResult() {
        if (sendImageMessageResult == null) {
            sendImageMessageResult = new AutomaticMutableLiveData<>();
        }
        return sendImageMessageResult;
    }

    /**
     * 发送消息返回
     */
    public MutableLiveData<BaseResponseBean<MessageSendFailResult>> sendTextMessageResult() {
        if (sendTextMessageResult == null) {
            sendTextMessageResult = new AutomaticMutableLiveData<>();
        }
        return sendTextMessageResult;
    }

    /**
     * 聊天记录返回
     */
    public MutableLiveData<BaseResponseBean<ChatListResponse>> observeChatHistoryResult() {
        if (chatHistoryResult == null) {
            chatHistoryResult = new AutomaticMutableLiveData<>();
        }
        return chatHistoryResult;
    }

    /**
     * 接收到的新消息
     */
    public MutableLiveData<ChatMessage> observeNewMessageResult() {
        if (newMessageResult == null) {
            newMessageResult = new AutomaticMutableLiveData<>();
        }
        return newMessageResult;
    }

    /**
     * 检查网络是否可用
     */
    private void checkNetworkAvailable() {
        Log.w(TAG, "GroupChatViewModel: socket重连，获取token，判断网络状态。 netStateChangeObserver = " + netStateChangeObserver);
        // With a usable network, the reconnect is scheduled straight away after its one second
        // delay. Otherwise the code falls through to wait for a network change.
        if (NetworkUtil.isNetworkAvailable(MyApplication.getApplication())) {
            reConnect();
        } else {
            // An observer is already registered, so the toast and the registration are skipped to
            // avoid stacking duplicates.
            if (netStateChangeObserver != null) {
                return;
            }
            // runOnUiThread lets the toast show from whatever thread the socket listener calls
            // this on; with no current activity, the toast is skipped.
            if (MyApplication.getApplication().getCurrentActivity() != null) {
                MyApplication.getApplication().getCurrentActivity().runOnUiThread(() -> ToastUtils.show(R.string.no_net));
            }
            // onDisconnect does nothing. Both connect callbacks check availability again first,
            // and if it still fails the observer stays registered for the next event.
            netStateChangeObserver = new NetworkChangeReceiver.NetStateChangeObserver() {
                @Override
                public void onDisconnect() {

                }

                @Override
                public void onMobileConnect() {
                    if (NetworkUtil.isNetworkAvailable(MyApplication.getApplication())) {
                        // Unregistering first sets the field back to null, so a later failure can
                        // register a fresh observer instead of returning early.
                        unRegisterObserver();
                        reConnect();
                    }
                    Log.w(TAG, "GroupChatViewModel: 注册监听网络状态变化 onMobileConnect ");
                }

                @Override
                public void onWifiConnect() {
                    if (NetworkUtil.isNetworkAvailable(MyApplication.getApplication())) {
                        unRegisterObserver();
                        reConnect();
                    }
                    Log.w(TAG, "GroupChatViewModel: 注册监听网络状态变化 onWifiConnect ");
                }
            };
            Log.w(TAG, "GroupChatViewModel: 注册监听网络状态变化 registerObserver");
            registerObserver();
        }
    }

    /**
     * 注册网络状态变化通知
     */
    private void registerObserver() {
        // Registers whatever netStateChangeObserver holds at call time, so the field must be
        // assigned before this runs.
        NetworkChangeReceiver.registerObserver(netStateChangeObserver);
    }

    /**
     * 取消注册网络状态变化通知
     */
    private void unRegisterObserver() {
        // Clearing the field reopens the registration path in checkNetworkAvailable.
        NetworkChangeReceiver.unRegisterObserver(netStateChangeObserver);
        netStateChangeObserver = null;
    }

    /**
     * 组装消息
     */
    private ChatMessage packingMessage(int msgType, SocketMessage message) {
        // Turns the SocketMessage from a recall frame into a ChatMessage. msgType is the frame's
        // code, and the display time is sendTime formatted as "yyyy-MM-dd HH:mm:ss".
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsgId(message.getId());
        chatMessage.setMsgType(msgType);
        chatMessage.setContent(message.getContent());
        chatMessage.setSendTime(message.getSendTime());
        chatMessage.setTime(DateUtils.getFormatDate(message.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
        chatMessage.setFromId(message.getFromId());
        chatMessage.setFromName(message.getFromName());
        return chatMessage;
    }

    /**
     * Delegates to the base class with the fixed second argument 1, the same value the read-state
     * frames send as chatType.
     */
    public void recallMessage(long msgId) {
        super.recallMessage(msgId, 1);
    }

    /**
     * 重连
     */
    private void reConnect() {
        Log.w(TAG, "GroupChatViewModel: 开始重连，获取token —— 延迟 1 秒执行 ");
        // The timer is shared by all reconnects, and each call queues its own one-shot task, so
        // several quick calls queue several token requests.
        if (timer == null) {
            timer = new Timer();
        }
        // The task runs 1000 ms later on the timer's background thread, not the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.w(TAG, "ChatViewModel: 开始重连，获取token —— 开始执行 ");
                requestSocketReconnectUrl();
            }
        }, 1000);

    }

    /**
     * 重新获取token并重连socket
     */
    private void requestSocketReconnectUrl() {
        // Returns without rescheduling, so recovery after this point depends on a later socket
        // retry or failure callback calling checkNetworkAvailable again.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getApplication())) {
            Log.w(TAG, "GroupChatViewModel: 开始重连，获取token —— 没有网络，不发请求 ");
            return;
        }
        // On success the socket is reopened with the same chatListener. On fail or error another
        // delayed reconnect is scheduled, so attempts repeat about once a second while the network
        // check passes.
        MyDisposableSubscriber subscriber = new MyDisposableSubscriber<SocketEntity>() {
            @Override
            public void onSuccess(BaseResponseBean<SocketEntity> baseResponseBean) {
                if (baseResponseBean != null && baseResponseBean.isOk() && baseResponseBean.getData() != null) {
                    // A response that is not ok, or that has null data, ends the attempt here
                    // without any retry.
                    getDataSource().reConnect(baseResponseBean.getData(), chatListener);
                }
            }

            @Override
            public void onFail(BaseResponseBean<SocketEntity> baseResponseBean) {
                Log.w(TAG, "GroupChatViewModel: 开始重连，获取token —— onFail ");
                reConnect();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.w(TAG, "GroupChatViewModel: 开始重连，获取token —— onError ");
                reConnect();
            }
        };
        getDataSource().requestChatToken()
                .compose(transToMain())
                .subscribe(subscriber);
        // Registered under the same key that connect uses for its token request.
        add("request_chat_token", subscriber);
    }

    /**
     * 连接socket
     */
    public void connect(int groupId) {
        // Stored before the request so that onConnected, history and sends all see the new group
        // id.
        this.groupId = groupId;
        MyDisposableSubscriber subscriber = new MyDisposableSubscriber<SocketEntity>() {
            @Override
            public void onSuccess(BaseResponseBean<SocketEntity> baseResponseBean) {
                if (baseResponseBean != null && baseResponseBean.isOk() && baseResponseBean.getData() != null) {
                    getDataSource().connect(baseResponseBean.getData(), chatListener);
                    // lastMsgId 0 requests the first page of history, and only after the socket
                    // connect has been started.
                    requestChatHistory(0);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Both token errors and failures go to the listener's onFailure. That posts
                // CONNECT_STATE_FAILURE and enters the same network check and reconnect path that
                // a socket failure uses.
                chatListener.onFailure(e, null);
            }

            @Override
            public void onFail(BaseResponseBean<SocketEntity> baseResponseBean) {
                chatListener.onFailure(null, null);
            }
        };
        getDataSource().requestChatToken()
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_chat_token", subscriber);
    }

    /**
     * Shared by connect and by the reconnect in requestSocketReconnectUrl, so every socket opened
     * here reports to these same callbacks.
     */
    private ChatSocketListener chatListener = new ChatSocketListener() {
        @Override

        public void onConnected() {
            Log.w(TAG, "onConnected");
            // Sends a hand-built JSON frame with code 10021, the app token as accessToken and
            // groupId as a quoted targetId. The token is concatenated raw, with no JSON escaping.
            dataSource.sendMessage("{\"code\":10021,\"data\":{\"accessToken\":\""
                    + MyApplication.getApplication().getToken() + "\",\"targetId\":\"" + groupId
                    + "\"}}");
            connectState.postValue(ChatViewModel.CONNECT_STATE_SUCCESS);
        }

        @Override
        public void onMessage(String text) {
            Log.w(TAG, "onMessage:" + text);
            // Re-emitting the text on io and observing on the main thread makes parsing and every
            // setValue below run on the main thread, as setValue requires.
            Observable.create(emitter -> {
                emitter.onNext(text);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Reads only the code first. A null parse or a code of 0 drops the
                            // frame silently.
                            MessageCode messageCode = new Gson().fromJson(text, MessageCode.class);
                            if (messageCode != null && messageCode.getCode() != 0) {

                                // Frames with these codes are treated as chat messages. For
                                // example, a code 10000 frame whose data has content "hi" reaches
                                // newMessageResult as a ChatMessage with that content, while an
                                // empty content is only logged.
                                if (messageCode.getCode() == 10000
                                        || messageCode.getCode() == 10001
                                        || messageCode.getCode() == 10035
                                        || messageCode.getCode() == 10027
                                        || messageCode.getCode() == 10036
                                        || messageCode.getCode() == 10013
                                        || messageCode.getCode() == 10031) {
                                    TypeToken<Message<JsonObject>> type = new TypeToken<Message<JsonObject>>() {
                                    };
                                    Message<JsonObject> message = new Gson().fromJson(text, type.getType());
                                    // The data object is turned back into a JSON string and parsed
                                    // again, because Message holds it as a generic JsonObject.
                                    ChatMessage chatMessage = new Gson().fromJson(message.getData().toString(), ChatMessage.class);
                                    if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getContent())) {
                                        Log.w(TAG, " post  message:" + text);
                                        newMessageResult.setValue(chatMessage);
                                        Log.w(TAG, " post  message setValue :" + text);
                                    } else {
                                        Log.w(TAG, " post  message  null  message:" + text);
                                    }
                                } else if (messageCode.getCode() == 10006
                                        || messageCode.getCode() == 10007
                                        || messageCode.getCode() == 10008
                                        || messageCode.getCode() == 10009
                                        || messageCode.getCode() == 10010
                                        || messageCode.getCode() == 10011
                                        || messageCode.getCode() == 10012) {
                                    // Codes 10006 to 10012 parse the whole frame, not just its
                                    // data, as a SystemMessage.
                                    SystemMessage systemMessage = new Gson().fromJson(text, SystemMessage.class);
                                    systemMessageResult.setValue(systemMessage);
                                } else {
                                    // Any code not matched above except 10024 is ignored.
                                    if (messageCode.getCode() == 10024) {
                                        TypeToken<Message<JsonObject>> type = new TypeToken<Message<JsonObject>>() {
                                        };
                                        Message<JsonObject> message = new Gson().fromJson(text, type.getType());
                                        SocketMessage chatMessage = new Gson().fromJson(message.getData().toString(), SocketMessage.class);
                                        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getContent())) {
                                            Log.w(TAG, " post  message:" + text);
                                            // The frame's own code, 10024, becomes the msgType of
                                            // the converted message.
                                            recallMessageSocketResult.setValue(packingMessage(message.getCode(), chatMessage));
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        // Binary frames are ignored.
        @Override
        public void onMessage(ByteString bytes) {

        }

        @Override
        public void onClosing(int code, String reason) {
            // Closing and closed only publish state; unlike retry and failure, they start no
            // reconnect.
            connectState.postValue(ChatViewModel.CONNECT_STATE_ON_CLOSING);
        }

        @Override
        public void onClosed(int code, String reason) {
            connectState.postValue(ChatViewModel.CONNECT_STATE_ON_CLOSED);
        }

        /**
         * 重连的时候
         */
        @Override
        public void onRetry() {
            // Publishes the retry state, then checks the network, which either schedules a
            // reconnect or waits for connectivity.
            connectState.postValue(ChatViewModel.CONNECT_STATE_ON_RETRY);
            checkNetworkAvailable();
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            connectState.postValue(ChatViewModel.CONNECT_STATE_FAILURE);
            checkNetworkAvailable();
        }
    };

    /**
     * 请求聊天记录
     */
    public void requestChatHistory(long lastMsgId) {
        // Success and fail both pass the server response through unchanged, while an error posts
        // null, so observers must handle a null value. lastMsgId 0 asks for the first page.
        MyDisposableSubscriber subscriber = new MyDisposableSubscriber<ChatListResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<ChatListResponse> baseResponseBean) {
                chatHistoryResult.setValue(baseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<ChatListResponse> baseResponseBean) {
                chatHistoryResult.setValue(baseResponseBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                chatHistoryResult.setValue(null);
            }
        };
        getDataSource().requestChatHistory(groupId, lastMsgId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_chat_history", subscriber);
    }

    /**
     * 发送消息
     *
     * @param bean       引用消息
     * @param at
     * @param atNames
     * @param content       消息内容
     */
    public void sendTextMessage(QuoteBean bean, String at, String atNames, String content) {
        sendTextMessage(bean, at, atNames, content, groupId);
    }

    /**
     * 发送消息
     *
     * @param targetId 目标id
     * @param bean       引用消息
     * @param at
     * @param atNames
     * @param message       消息内容
     */
    public void sendTextMessage(QuoteBean bean, String at, String atNames, String message, int targetId) {
        // Observers can tell the outcomes apart: null means a request error, a response with null
        // data means the send was accepted, and a response with data is a rejected send. That data
        // holds the text, the server data as msg, type 10000 and the current time.
        MyDisposableSubscriber subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> baseResponseBean) {
                // A new untyped BaseResponseBean is built so that the String payload can be
                // replaced by a MessageSendFailResult.
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                if (baseResponseBean.isOk()) {
                    result.setData(null);
                } else {
                    MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                    messageSendFailResult.setContent(message);
                    messageSendFailResult.setMsg(baseResponseBean.getData());
                    messageSendFailResult.setMsgType(10000);
                    messageSendFailResult.setTime(System.currentTimeMillis());
                    result.setData(messageSendFailResult);
                }
                sendTextMessageResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<String> baseResponseBean) {
                // A fail callback builds the same failure record as a response that is not ok, so
                // the UI handles both the same way.
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                messageSendFailResult.setContent(message);
                messageSendFailResult.setMsg(baseResponseBean.getData());
                messageSendFailResult.setMsgType(10000);
                messageSendFailResult.setTime(System.currentTimeMillis());
                result.setData(messageSendFailResult);
                sendTextMessageResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendTextMessageResult.setValue(null);
            }
        };
        // Type 10000 matches the msgType stored in the failure record.
        getDataSource().sendMessage(targetId, 10000, bean, message, at, atNames)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_send_message", subscriber);
    }

    /**
     * 发送图片消息
     *
     * @param message 消息
     */
    public void sendImageMessage(LocalImageMessage message) {
        // Same result pattern as text sends, but the failure record holds the image URL as content
        // and uses the message's own type; the target is groupId.
        MyDisposableSubscriber subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> baseResponseBean) {
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                if (baseResponseBean.isOk()) {
                    result.setData(null);
                } else {
                    MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                    messageSendFailResult.setContent(message.getUrl());
                    messageSendFailResult.setMsg(baseResponseBean.getData());
                    messageSendFailResult.setMsgType(message.getMsgType());
                    messageSendFailResult.setTime(System.currentTimeMillis());
                    result.setData(messageSendFailResult);
                }
                sendImageMessageResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<String> baseResponseBean) {
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                messageSendFailResult.setContent(message.getUrl());
                messageSendFailResult.setMsg(baseResponseBean.getData());
                messageSendFailResult.setMsgType(message.getMsgType());
                messageSendFailResult.setTime(System.currentTimeMillis());
                result.setData(messageSendFailResult);
                sendImageMessageResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendImageMessageResult.setValue(null);
            }
        };
        // The URL is sent as the message body, with no quote or mention fields.
        getDataSource().sendMessage(groupId, message.getMsgType(), null, message.getUrl(), null, null)
                .compose(transToMain())
                .subscribe(subscriber);
    }

    /**
     * 发送图片消息
     *
     * @param message 消息
     * @param targetId 目标id
     */
    public void sendImageMessage(int targetId, LocalImageMessage message) {
        // Same as the group-id overload, except the request goes to the given targetId.
        MyDisposableSubscriber subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> baseResponseBean) {
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                if (baseResponseBean.isOk()) {
                    result.setData(null);
                } else {
                    MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                    messageSendFailResult.setContent(message.getUrl());
                    messageSendFailResult.setMsg(baseResponseBean.getData());
                    messageSendFailResult.setMsgType(message.getMsgType());
                    messageSendFailResult.setTime(System.currentTimeMillis());
                    result.setData(messageSendFailResult);
                }
                sendImageMessageResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<String> baseResponseBean) {
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                messageSendFailResult.setContent(message.getUrl());
                messageSendFailResult.setMsg(baseResponseBean.getData());
                messageSendFailResult.setMsgType(message.getMsgType());
                messageSendFailResult.setTime(System.currentTimeMillis());
                result.setData(messageSendFailResult);
                sendImageMessageResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendImageMessageResult.setValue(null);
            }
        };
        getDataSource().sendMessage(targetId, message.getMsgType(), null, message.getUrl(), null, null)
                .compose(transToMain())
                .subscribe(subscriber);
    }

    /**
     * 断开连接
     */
    public void disConnect() {
        // Only closes the socket; the timer and network observer are left alone.
        getDataSource().disConnect();
    }


    public void setMessageReadState(int targetId, long msgId) {
        // Sends a read-receipt frame with code 10017: targetId is quoted, msgId is a bare number,
        // and chatType is 1.
        getDataSource().sendMessage("{\"code\":10017,\"data\":{\"accessToken\":\"" + MyApplication.getApplication().getToken()
                + "\",\"targetId\":\"" + targetId + "\",\"msgId\":" + msgId + ",\"chatType\":1}}");
    }

    /**
     * 更改语音消息阅读状态
     */
    public void setVoiceMessageReadState(int targetId, long msgId) {
        // Same frame as setMessageReadState with an extra isReadVoice set to 1.
        getDataSource().sendMessage("{\"code\":10017,\"data\":{\"accessToken\":\"" + MyApplication.getApplication().getToken()
                + "\",\"targetId\":\"" + targetId + "\",\"msgId\":" + msgId + ",\"isReadVoice\":1,\"chatType\":1}}");
    }

    /**
     * 发送文件消息
     *
     * @param message 消息
     */
    @Override
    public void sendFileMessage(FileBean message) {
        // The FileBean is serialized to JSON and sent as the message content. On failure that same
        // JSON becomes the record's content with type 10035, and the result goes to
        // sendFileMessageResult.
        MyDisposableSubscriber subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> baseResponseBean) {
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                if (baseResponseBean.isOk()) {
                    result.setData(null);
                } else {
                    MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                    messageSendFailResult.setContent(new Gson().toJson(message));
                    messageSendFailResult.setMsg(baseResponseBean.getData());
                    messageSendFailResult.setMsgType(10035);
                    messageSendFailResult.setTime(System.currentTimeMillis());
                    result.setData(messageSendFailResult);
                }
                sendFileMessageResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<String> baseResponseBean) {
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                messageSendFailResult.setContent(new Gson().toJson(message));
                messageSendFailResult.setMsg(baseResponseBean.getData());
                messageSendFailResult.setMsgType(10035);
                messageSendFailResult.setTime(System.currentTimeMillis());
                result.setData(messageSendFailResult);
                sendFileMessageResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendFileMessageResult.setValue(null);
            }
        };
        // Type 10035 matches the failure record; the target is groupId.
        getDataSource().sendMessage(groupId, 10035, null, new Gson().toJson(message), null, null)
                .compose(transToMain())
                .subscribe(subscriber);
    }

    /**
     * 发送语音消息
     *
     * @param isBurnMsg 阅后即焚
     * @param burnTime  阅读时间
     */
    @Override
    public void sendVoice(String voiceUrl, int voiceTime, int isBurnMsg, int burnTime) {
        // Results are posted to sendTextMessageResult, not to a voice-specific holder, so text and
        // voice outcomes arrive through one observer.
        MyDisposableSubscriber subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> baseResponseBean) {
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                if (baseResponseBean.isOk()) {
                    result.setData(null);
                } else {
                    MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                    messageSendFailResult.setContent(voiceUrl);
                    messageSendFailResult.setState(baseResponseBean.getCode());
                    // Picks the server data if it is non-empty, otherwise msg, otherwise null. For
                    // example, empty data with msg "busy" gives "busy". state keeps the response
                    // code, and the burn settings are copied into the record.
                    messageSendFailResult.setMsg(TextUtils.isEmpty(baseResponseBean.getData()) ? (TextUtils.isEmpty(baseResponseBean.getMsg()) ? null : baseResponseBean.getMsg()) : baseResponseBean.getData());
                    messageSendFailResult.setMsgType(10027);
                    messageSendFailResult.setTime(System.currentTimeMillis());
                    messageSendFailResult.setBurnMsg(isBurnMsg);
                    messageSendFailResult.setBurnTime(burnTime);
                    result.setData(messageSendFailResult);
                }
                sendTextMessageResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<String> baseResponseBean) {
                BaseResponseBean result = new BaseResponseBean();
                result.setMessage(baseResponseBean.getMsg());
                result.setCode(baseResponseBean.getCode());
                MessageSendFailResult messageSendFailResult = new MessageSendFailResult();
                messageSendFailResult.setState(baseResponseBean.getCode());
                messageSendFailResult.setContent(voiceUrl);
                messageSendFailResult.setMsg(TextUtils.isEmpty(baseResponseBean.getData()) ? (TextUtils.isEmpty(baseResponseBean.getMsg()) ? null : baseResponseBean.getMsg()) : baseResponseBean.getData());
                messageSendFailResult.setMsgType(10027);
                messageSendFailResult.setTime(System.currentTimeMillis());
                messageSendFailResult.setBurnMsg(isBurnMsg);
                messageSendFailResult.setBurnTime(burnTime);
                result.setData(messageSendFailResult);
                sendTextMessageResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendTextMessageResult.setValue(null);
            }
        };
        // The request takes the group id, duration and URL; the two trailing arguments are passed
        // as null.
        getDataSource().sendVoice(groupId, voiceTime, voiceUrl, null, null)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_send_message", subscriber);
    }

    /**
     * Cancelling the timer drops any queued reconnect task, and unregistering stops network events
     * from calling reConnect after the view model is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (netStateChangeObserver != null) {
            unRegisterObserver();
        }
        disConnect();
    }

    /**
     * Clears forever observers from the six automatic holders and closes the socket. Each getter
     * must have created its holder earlier, since the fields are used without null checks.
     */
    public void onDestroyed() {
        newMessageResult.removeForeverObserver();
        chatHistoryResult.removeForeverObserver();
        systemMessageResult.removeForeverObserver();
        sendTextMessageResult.removeForeverObserver();
        sendImageMessageResult.removeForeverObserver();
        sendFileMessageResult.removeForeverObserver();
        disConnect();
    }
}
