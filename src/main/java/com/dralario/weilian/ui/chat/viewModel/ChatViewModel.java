/*
 * Keeps one private chat with one target user over a WebSocket-style socket plus HTTP requests,
 * and exposes every outcome to the UI as LiveData. connect() stores the target id and fetches a
 * socket entity with requestChatToken. It then opens the socket with chatListener and loads the
 * first history page. chatListener routes each incoming text frame by its numeric code to one of
 * the LiveData fields and reports connection states; failures feed a retry loop
 * (checkNetworkAvailable → reConnect → requestSocketReconnectUrl) that waits for network and
 * retries every second. Most LiveData fields are created lazily by their getters, so the UI must
 * call a getter before the matching event can be delivered, and onDestroyed expects the eight
 * AutomaticMutableLiveData getters to have been called.
 */
package com.dralario.weilian.ui.chat.viewModel;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.base.viewmodel.AutomaticMutableLiveData;
import com.dralario.weilian.base.viewmodel.MyDisposableSubscriber;
import com.dralario.weilian.net.ChatSocketListener;
import com.dralario.weilian.ui.chat.model.ChatListResponse;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.chat.model.Message;
import com.dralario.weilian.ui.chat.model.MessageCode;
import com.dralario.weilian.ui.chat.model.MessageSendFailResult;
import com.dralario.weilian.ui.chat.model.QuoteBean;
import com.dralario.weilian.ui.chat.model.SocketEntity;
import com.dralario.weilian.ui.chat.model.SocketMessage;
import com.dralario.weilian.ui.chat.model.datasource.ChatDataSource;
import com.dralario.weilian.ui.contact.model.SearchPhotoResponse;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.NetworkChangeReceiver;
import com.dralario.weilian.utils.NetworkUtil;
import com.dralario.weilian.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import okio.ByteString;

public class ChatViewModel extends BaseChatViewModel {

    /**
     * Connection states: the listener posts success, retry, failure, closing and closed to
     * connectState; the connecting value is not posted anywhere in this class.
     */
    public static final int CONNECT_STATE_SUCCESS = 0;
    public static final int CONNECT_STATE_ON_RETRY = 1;
    public static final int CONNECT_STATE_CONNECTING = 2;
    public static final int CONNECT_STATE_FAILURE = -1;
    public static final int CONNECT_STATE_ON_CLOSING = -2;
    public static final int CONNECT_STATE_ON_CLOSED = -3;

    //连接状态
    private MutableLiveData<Integer> connectState;
    //对方输入状态
    private MutableLiveData<Integer> inputState;
    //聊天列表
    private MutableLiveData<BaseResponseBean<ChatWindow[]>> chatListResult;
    //socket地址
    private MutableLiveData<String> socketEntityResult;
    //发送图片消息
    private AutomaticMutableLiveData<BaseResponseBean<MessageSendFailResult>> sendImageMessageResult;
    //发送文件消息
    private AutomaticMutableLiveData<BaseResponseBean<MessageSendFailResult>> sendFileMessageResult;
    //焚烧消息发送socket回调
    private AutomaticMutableLiveData<Integer> burnMsgId;
    //发送文本消息
    private AutomaticMutableLiveData<BaseResponseBean<MessageSendFailResult>> sendTextMessageResult;
    //系统消息
    private AutomaticMutableLiveData<ChatMessage> systemMessageResult;
    //接收消息
    private AutomaticMutableLiveData<ChatMessage> newMessageResult;
    //历史记录查询
    private AutomaticMutableLiveData<BaseResponseBean<ChatListResponse>> chatHistoryResult;
    //翻找定位消息
    private MutableLiveData<BaseResponseBean<ChatMessage[]>> anchorMsgResult;
    //获取图文资料
    private MutableLiveData<BaseResponseBean<SearchPhotoResponse>> mediumMsgResult;
    //消息已读状态改变
    private AutomaticMutableLiveData<JsonObject> msgReadStateChangeResult;

    /**
     * Created on first use by getDataSource(); every network and socket call in this class goes
     * through that getter.
     */
    private ChatDataSource dataSource;
    private String TAG = getClass().getSimpleName();
    /**
     * Non-null only while a network-change observer is registered. checkNetworkAvailable uses this
     * to avoid registering twice, and unRegisterObserver clears it.
     */
    private NetworkChangeReceiver.NetStateChangeObserver netStateChangeObserver;
    //timer
    private Timer timer;
    //chat user id
    private int userId;

    /**
     * Socket callbacks. Connection-state callbacks use postValue, which works from any thread.
     * Text frames are moved to the main thread before any setValue call.
     */
    private ChatSocketListener chatListener = new ChatSocketListener() {
        @Override
        public void onConnected() {
            Log.w(TAG, "onConnected");
            // The first frame after connecting uses code 10004 and carries the current access
            // token and the stored userId as a quoted targetId. This is why connect must set
            // userId before the socket opens.
            String message = "{\"code\":10004,\"data\":{\"accessToken\":\"" + MyApplication.getApplication().getToken() + "\",\"targetId\":\"" + userId + "\",}}";
            dataSource.sendMessage(message);
            // Success is posted only after the 10004 frame has been handed to the data source.
            connectState.postValue(CONNECT_STATE_SUCCESS);
        }

        @Override
        public void onMessage(String text) {
            Log.w(TAG, "onMessage:" + text);
            // The Observable only carries the frame from the io scheduler to the main thread.
            // onNext ignores its argument and reads the captured text, so the LiveData setValue
            // calls below run on the main thread.
            Observable.create((ObservableEmitter<Object> emitter) -> {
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

                            // A first, shallow parse reads only the code so the frame can be
                            // routed. A null result or code 0 drops the frame, and any code not
                            // matched below is also ignored.
                            MessageCode messageCode = new Gson().fromJson(text, MessageCode.class);
                            if (messageCode == null || messageCode.getCode() == 0) {
                                return;
                            }
                            // Each of these eight codes is turned into a ChatMessage through
                            // packingMessage, and the code becomes its msgType. For example, a
                            // 10035 frame yields a ChatMessage with msgType 10035 on
                            // newMessageResult.
                            if (messageCode.getCode() == 10000 || messageCode.getCode() == 10001 || messageCode.getCode() == 10035 || messageCode.getCode() == 10027 || messageCode.getCode() == 10036 || messageCode.getCode() == 10030 || messageCode.getCode() == 10028 || messageCode.getCode() == 10029) {
                                TypeToken<Message<JsonObject>> typeToken = new TypeToken<Message<JsonObject>>() {
                                };
                                Message<JsonObject> message = new Gson().fromJson(text, typeToken.getType());
                                // The data object is serialized back to a string and parsed again
                                // as a SocketMessage.
                                SocketMessage socketMessage = new Gson().fromJson(message.getData().toString(), SocketMessage.class);
                                // Frames whose content is missing or empty are dropped, so
                                // observers never receive a blank message from this branch.
                                if (socketMessage != null && !TextUtils.isEmpty(socketMessage.getContent())) {
                                    Log.w(TAG, " post  message:" + text);
                                    ChatMessage chatMessage = packingMessage(message.getCode(), socketMessage);
                                    newMessageResult.setValue(chatMessage);
                                }
                            } else if (messageCode.getCode() == 10031) {
                                // For code 10031 the data object is parsed straight into a
                                // ChatMessage. packingMessage is skipped and there is no content
                                // check, so the server's fields are used as sent.
                                TypeToken<Message<JsonObject>> typeToken1 = new TypeToken<Message<JsonObject>>() {
                                };
                                Message<JsonObject> message = new Gson().fromJson(text, typeToken1.getType());
                                ChatMessage chatMessage = new Gson().fromJson(message.getData().toString(), ChatMessage.class);
                                newMessageResult.setValue(chatMessage);
                            } else if (messageCode.getCode() == 10017) {
                                TypeToken<Message<JsonObject>> typeToken1 = new TypeToken<Message<JsonObject>>() {
                                };
                                Message<JsonObject> message = new Gson().fromJson(text, typeToken1.getType());
                                // For code 10017 the raw data object is passed on unparsed;
                                // observers read the fields they need.
                                msgReadStateChangeResult.setValue(message.getData());
                            } else if (messageCode.getCode() == 10005) {
                                TypeToken<Message<JsonPrimitive>> typeToken1 = new TypeToken<Message<JsonPrimitive>>() {
                                };
                                Message<JsonPrimitive> message = new Gson().fromJson(text, typeToken1.getType());
                                // For code 10005 data must be a JSON primitive readable as an int;
                                // that value becomes the other side's input state. The outgoing
                                // counterpart is setInputState, which uses the same code.
                                inputState.setValue(message.getData().getAsInt());
                            } else if (messageCode.getCode() == 10013) {
                                TypeToken<Message<JsonObject>> typeToken = new TypeToken<Message<JsonObject>>() {
                                };
                                Message<JsonObject> message = new Gson().fromJson(text, typeToken.getType());
                                SocketMessage socketMessage = new Gson().fromJson(message.getData().toString(), SocketMessage.class);
                                if (socketMessage != null && !TextUtils.isEmpty(socketMessage.getContent())) {
                                    Log.w(TAG, " post  message:" + text);
                                    ChatMessage chatMessage = packingMessage(message.getCode(), socketMessage);
                                    // Code 10013 goes through the same packing and empty-content
                                    // filter but goes to systemMessageResult instead of the normal
                                    // message stream.
                                    systemMessageResult.setValue(chatMessage);
                                }
                            } else if (messageCode.getCode() == 10024) {
                                TypeToken<Message<JsonObject>> typeToken = new TypeToken<Message<JsonObject>>() {
                                };
                                Message<JsonObject> message = new Gson().fromJson(text, typeToken.getType());
                                SocketMessage socketMessage = new Gson().fromJson(message.getData().toString(), SocketMessage.class);
                                if (socketMessage != null && !TextUtils.isEmpty(socketMessage.getContent())) {
                                    Log.w(TAG, " 撤回消息:" + text);
                                    ChatMessage chatMessage = packingMessage(message.getCode(), socketMessage);
                                    // Code 10024 goes to recallMessageSocketResult, a field
                                    // declared in the base class that
                                    // observeRecallMessageSocketResult creates lazily.
                                    recallMessageSocketResult.setValue(chatMessage);
                                }
                            } else if (messageCode.getCode() == 10025) {
                                TypeToken<Message<JsonObject>> typeToken = new TypeToken<Message<JsonObject>>() {
                                };
                                Message<JsonObject> message = new Gson().fromJson(text, typeToken.getType());
                                // For code 10025 only the integer msgId inside data is used; it is
                                // published on burnMsgId.
                                int msgId = message.getData().getAsJsonPrimitive("msgId").getAsInt();
                                burnMsgId.setValue(msgId);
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

        @Override
        public void onMessage(ByteString bytes) {
            // Binary frames are only logged as base64 and never reach the UI.
            Log.w(TAG, "onMessage:" + bytes.base64());
        }

        @Override
        public void onClosing(int code, String reason) {
            connectState.postValue(CONNECT_STATE_ON_CLOSING);
        }

        @Override
        public void onClosed(int code, String reason) {
            connectState.postValue(CONNECT_STATE_ON_CLOSED);
        }

        @Override
        public void onRetry() {
            // A retry from the socket layer reports the state and then runs the same network check
            // used after a failure, which either schedules a reconnect or waits for the network.
            connectState.postValue(CONNECT_STATE_ON_RETRY);
            checkNetworkAvailable();
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            // Failure is posted before the reconnect path starts, so observers see FAILURE and
            // later SUCCESS from onConnected if the retry works. connect() also calls this with
            // null arguments when the token request fails.
            connectState.postValue(CONNECT_STATE_FAILURE);
            //重新连接
            checkNetworkAvailable();
        }
    };

    /**
     * Lazy, unsynchronized creation. Every caller in this class goes through this getter, except
     * onConnected, which reads the field directly after connect has created it.
     */
    @Override
    protected ChatDataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new ChatDataSource();
        }
        return dataSource;
    }

    /**
     * Each observe/result getter creates its field on first call and returns the same instance
     * afterwards. The callbacks write to these fields directly, so the getter has to be called
     * before the matching request or socket event.
     */
    public MutableLiveData<ChatMessage> observeRecallMessageSocketResult() {
        if (recallMessageSocketResult == null) {
            recallMessageSocketResult = new MutableLiveData<>();
        }
        return recallMessageSocketResult;
    }

    public MutableLiveData<String> observerReCallMessageHttpResult() {
        if (recallMessageHttpResult == null) {
            recallMessageHttpResult = new MutableLiveData<>();
        }
        return recallMessageHttpResult;
    }

    public MutableLiveData<BaseResponseBean<Object>> observerTranspondMsgResult() {
        if (transpondMsgResult == null) {
            transpondMsgResult = new MutableLiveData<>();
        }
        return transpondMsgResult;
    }

    public MutableLiveData<BaseResponseBean<String>> observeUploadVoiceResult() {
        if (uploadVoiceResult == null) {
            uploadVoiceResult = new MutableLiveData<>();
        }
        return uploadVoiceResult;
    }

    public MutableLiveData<Integer> observeConnectState() {
        if (connectState == null) {
            connectState = new MutableLiveData<>();
        }
        return connectState;
    }

    public MutableLiveData<Integer> observeInputState() {
        if (inputState == null) {
            inputState = new MutableLiveData<>();
        }
        return inputState;
    }

    public MutableLiveData<BaseResponseBean<ChatWindow[]>> chatListResult() {
        if (chatListResult == null) {
            chatListResult = new MutableLiveData<>();
        }
        return chatListResult;
    }

    public MutableLiveData<String> socketEntityResult() {
        if (socketEntityResult == null) {
            socketEntityResult = new MutableLiveData<>();
        }
        return socketEntityResult;
    }

    /**
     * The image, file, burn, text, system, new-message, history and read-state fields are
     * AutomaticMutableLiveData. onDestroyed calls removeForeverObserver on those eight, so their
     * getters must have run before it.
     */
    public MutableLiveData<BaseResponseBean<MessageSendFailResult>> sendImageMessageResult() {
        if (sendImageMessageResult == null) {
            sendImageMessageResult = new AutomaticMutableLiveData<>();
        }
        return sendImageMessageResult;
    }

    public MutableLiveData<BaseResponseBean<MessageSendFailResult>> sendFileMessageResult() {
        if (sendFileMessageResult == null) {
            sendFileMessageResult = new AutomaticMutableLiveData<>();
        }
        return sendFileMessageResult;
    }

    public MutableLiveData<Integer> burnMsgId() {
        if (burnMsgId == null) {
            burnMsgId = new AutomaticMutableLiveData<>();
        }
        return burnMsgId;
    }

    public MutableLiveData<BaseResponseBean<MessageSendFailResult>> sendTextMessageResult() {
        if (sendTextMessageResult == null) {
            sendTextMessageResult = new AutomaticMutableLiveData<>();
        }
        return sendTextMessageResult;
    }

    public MutableLiveData<ChatMessage> observeSystemMessageResult() {
        if (systemMessageResult == null) {
            systemMessageResult = new AutomaticMutableLiveData<>();
        }
        return systemMessageResult;
    }

    public MutableLiveData<ChatMessage> observeNewMessageResult() {
        if (newMessageResult == null) {
            newMessageResult = new AutomaticMutableLiveData<>();
        }
        return newMessageResult;
    }

    public MutableLiveData<BaseResponseBean<ChatListResponse>> observeChatHistoryResult() {
        if (chatHistoryResult == null) {
            chatHistoryResult = new AutomaticMutableLiveData<>();
        }
        return chatHistoryResult;
    }

    public MutableLiveData<BaseResponseBean<ChatMessage[]>> observeAnchorMsgResult() {
        if (anchorMsgResult == null) {
            anchorMsgResult = new MutableLiveData<>();
        }
        return anchorMsgResult;
    }

    public MutableLiveData<BaseResponseBean<SearchPhotoResponse>> observeMediumMsgResultResult() {
        if (mediumMsgResult == null) {
            mediumMsgResult = new MutableLiveData<>();
        }
        return mediumMsgResult;
    }

    public MutableLiveData<JsonObject> msgReadStateChangeResult() {
        if (msgReadStateChangeResult == null) {
            msgReadStateChangeResult = new AutomaticMutableLiveData<>();
        }
        return msgReadStateChangeResult;
    }

    /**
     * 检查网络状态
     * 1.如果网络可用，重连
     * 2.如果网络不可用，注册网络状态变化监听，网络状态变化之后重连
     */
    private void checkNetworkAvailable() {
        Log.w(TAG, "ChatViewModel: socket重连，获取token，判断网络状态。 netStateChangeObserver = " + netStateChangeObserver);
        // With network available, reconnect right away, after reConnect's one-second delay.
        // Otherwise wait for a connectivity callback.
        if (NetworkUtil.isNetworkAvailable(MyApplication.getApplication())) {
            reConnect();
        } else {
            // An observer is already registered, so a second failure while offline adds no
            // observer and shows no toast.
            if (netStateChangeObserver != null) {
                return;
            }
            // The toast runs on the current activity's UI thread because this method can be
            // reached from socket callbacks on other threads. With no current activity, the toast
            // is skipped but the observer is still registered.
            if (MyApplication.getApplication().getCurrentActivity() != null) {
                MyApplication.getApplication().getCurrentActivity().runOnUiThread(() -> {
                    ToastUtils.show(R.string.no_net);
                });
            }
            //注册网络状态变化
            netStateChangeObserver = new NetworkChangeReceiver.NetStateChangeObserver() {
                @Override
                public void onMobileConnect() {
                    // A connectivity callback alone is not trusted: availability is checked again.
                    // Only then is the observer unregistered (clearing the field) and a reconnect
                    // scheduled, so later callbacks cannot schedule more.
                    if (NetworkUtil.isNetworkAvailable(MyApplication.getApplication())) {
                        unRegisterObserver();
                        reConnect();
                    }
                    Log.w(TAG, "ChatViewModel: 注册监听网络状态变化 onMobileConnect ");
                }

                @Override
                public void onWifiConnect() {
                    if (NetworkUtil.isNetworkAvailable(MyApplication.getApplication())) {
                        unRegisterObserver();
                        reConnect();
                    }
                    Log.w(TAG, "ChatViewModel: 注册监听网络状态变化 onWifiConnect ");
                }

                @Override
                public void onDisconnect() {

                }
            };
            Log.w(TAG, "ChatViewModel: 注册监听网络状态变化 registerObserver");
            // Registration happens after the field is assigned, because registerObserver reads the
            // field.
            registerObserver();
        }
    }

    /**
     * 注册网络状态变化监听。
     */
    private void registerObserver() {
        NetworkChangeReceiver.registerObserver(netStateChangeObserver);
    }

    /**
     * 取消网络状态变化监听的注册。
     */
    private void unRegisterObserver() {
        // Clearing the field lets a later offline failure register a fresh observer.
        NetworkChangeReceiver.unRegisterObserver(netStateChangeObserver);
        netStateChangeObserver = null;
    }

    /**
     * Maps a SocketMessage to a ChatMessage. The frame code becomes msgType, state is always 0,
     * and fromName falls back to nickName when fromName is empty. For example, fromName "" and
     * nickName "Li" give fromName "Li".
     */
    private ChatMessage packingMessage(int code, SocketMessage socketMessage) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsgId(socketMessage.getId());
        chatMessage.setMsgType(code);
        chatMessage.setContent(socketMessage.getContent());
        chatMessage.setSendTime(socketMessage.getSendTime());
        // Keeps the raw send time and also a display string built with the pattern yyyy-MM-dd
        // HH:mm:ss.
        chatMessage.setTime(DateUtils.getFormatDate(socketMessage.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
        chatMessage.setFromId(socketMessage.getFromId());
        chatMessage.setState(0);
        chatMessage.setFromName(TextUtils.isEmpty(socketMessage.getFromName()) ? socketMessage.getNickName() : socketMessage.getFromName());
        chatMessage.setIsDestroy(socketMessage.getIsDestroy());
        chatMessage.setDestroyTime(socketMessage.getDestroyTime());
        return chatMessage;
    }

    /**
     * 连接
     *
     * @param userId
     */
    public void connect(int userId) {
        // userId is the default target for history, text, voice, file and the first-image-overload
        // sends, and for the 10004 frame sent by onConnected.
        this.userId = userId;
        MyDisposableSubscriber<SocketEntity> subscriber = new MyDisposableSubscriber<SocketEntity>() {

            @Override
            public void onSuccess(BaseResponseBean<SocketEntity> responseBody) {
                if (responseBody != null && responseBody.isOk() && responseBody.getData() != null) {
                    // The socket opens only when the response is OK and carries data. A non-OK
                    // response reaching onSuccess does nothing and does not enter the retry path.
                    getDataSource().connect(responseBody.getData(), chatListener);
                    // The first history page is requested as soon as the socket is started,
                    // without waiting for onConnected. Zero message ids and a null keyword go to
                    // the two-argument overload below.
                    requestChatHistory(0L, 0L, null);
                }
            }

            @Override
            public void onFail(BaseResponseBean<SocketEntity> response) {
                Log.w(TAG, "ChatViewModel: 开始重连，获取token —— onFail ");
                // Token failures are sent through the listener so they follow the same state post
                // and network-check path as a socket failure.
                chatListener.onFailure(null, null);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Log.w(TAG, "ChatViewModel: 开始重连，获取token —— onError ");
                chatListener.onFailure(t, null);
            }
        };
        // connect, requestSocketReconnectUrl and requestSocketUrl all use the same
        // requestChatToken call; they differ only in what they do with the SocketEntity.
        getDataSource().requestChatToken().compose(transToMain()).subscribe(subscriber);
        // All three token requests are registered with add under the same tag
        // "request_chat_token".
        add("request_chat_token", subscriber);
    }

    private void reConnect() {
        Log.w(TAG, "ChatViewModel: 开始重连，获取token —— 延迟 1 秒执行 ");
        // One Timer is reused for every retry. onCleared cancels it and sets it to null, because a
        // cancelled java.util.Timer throws IllegalStateException on schedule; a later reConnect
        // then creates a new Timer.
        if (timer == null) {
            timer = new Timer();
        }
        // The task runs on the Timer's background thread after 1000 ms. Each failure schedules
        // another task, so retries repeat about once per second until one succeeds or the network
        // check below stops the loop.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.w(TAG, "ChatViewModel: 开始重连，获取token —— 开始执行 ");
                requestSocketReconnectUrl();
            }
        }, 1000);
    }

    /**
     * 请求socket地址用作重新连接
     */
    private void requestSocketReconnectUrl() {
        // Without network the loop ends here without scheduling another attempt. The next socket
        // failure or retry callback restarts the path through checkNetworkAvailable.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getApplication())) {
            Log.w(TAG, "ChatViewModel: 开始重连，获取token —— 没有网络，不发请求 ");
            return;
        }
        MyDisposableSubscriber<SocketEntity> subscriber = new MyDisposableSubscriber<SocketEntity>() {

            @Override
            public void onSuccess(BaseResponseBean<SocketEntity> responseBody) {
                if (responseBody != null && responseBody.isOk() && responseBody.getData() != null) {
                    // Unlike connect(), a successful reconnect uses the data source's reConnect
                    // and does not reload history.
                    getDataSource().reConnect(responseBody.getData(), chatListener);
                }
            }

            @Override
            public void onFail(BaseResponseBean<SocketEntity> response) {
                Log.w(TAG, "ChatViewModel: 开始重连，获取token —— onFail ");
                // A token failure or error schedules another delayed attempt, one second later.
                reConnect();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Log.w(TAG, "ChatViewModel: 开始重连，获取token —— onError ");
                reConnect();
            }
        };
        getDataSource().requestChatToken().compose(transToMain()).subscribe(subscriber);
        add("request_chat_token", subscriber);
    }

    /**
     * 发起会话历史记录获取请求
     *
     * @param msgIdFrom 开始消息id
     * @param msgIdTo   结束消息id
     * @param keyWord   检索消息关键字
     */
    public void requestChatHistory(long msgIdFrom, long msgIdTo, String keyWord) {
        // Shortcut for the current chat: type 1, isScreening 0 and the stored userId as target.
        requestChatHistory(1, 0, userId, msgIdFrom, msgIdTo, keyWord);
    }

    /**
     * Success, server failure and error all go to chatHistoryResult. An error posts null, so
     * observers must treat null as a failed request, separate from a non-OK response.
     */
    public void requestChatHistory(int type, int isScreening, int targetId, long msgIdFrom, long msgIdTo, String keyWord) {
        MyDisposableSubscriber<ChatListResponse> subscriber = new MyDisposableSubscriber<ChatListResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<ChatListResponse> responseBody) {
                chatHistoryResult.setValue(responseBody);
            }

            @Override
            public void onFail(BaseResponseBean<ChatListResponse> response) {
                chatHistoryResult.setValue(response);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                chatHistoryResult.setValue(null);
            }
        };
        getDataSource().requestChatHistory(type, isScreening, targetId, msgIdFrom, msgIdTo, keyWord).compose(transToMain()).subscribe(subscriber);
        add("request_chat_history", subscriber);
    }

    /**
     * 发起翻找定位消息的请求
     *
     * @param pageSize 页数
     * @param msgId    定位的消息id
     */
    public void requestAnchorMsg(int isScreening, int pageSize, long msgId) {
        // Same three-way result as history: the server response on success or failure, null on
        // error, all on anchorMsgResult.
        MyDisposableSubscriber<ChatMessage[]> subscriber = new MyDisposableSubscriber<ChatMessage[]>() {
            @Override
            public void onSuccess(BaseResponseBean<ChatMessage[]> responseBody) {
                anchorMsgResult.setValue(responseBody);
            }

            @Override
            public void onFail(BaseResponseBean<ChatMessage[]> response) {
                anchorMsgResult.setValue(response);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                anchorMsgResult.setValue(null);
            }
        };
        getDataSource().requestAnchorMsg(isScreening, pageSize, msgId).compose(transToMain()).subscribe(subscriber);
        add("request_anchor_msg", subscriber);
    }

    /**
     * 获取图文资料相关数据方法。
     */
    public void requestMediumMsg(int isScreening, int page, int rows, int targetId) {
        // Results go to mediumMsgResult: the response on success or failure and null on a thrown
        // error.
        MyDisposableSubscriber<SearchPhotoResponse> subscriber = new MyDisposableSubscriber<SearchPhotoResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<SearchPhotoResponse> responseBody) {
                mediumMsgResult.setValue(responseBody);
            }

            @Override
            public void onFail(BaseResponseBean<SearchPhotoResponse> response) {
                mediumMsgResult.setValue(response);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                mediumMsgResult.setValue(null);
            }
        };
        getDataSource().requestMediumMsg(isScreening, page, rows, targetId).compose(transToMain()).subscribe(subscriber);
        add("request_medium_msg", subscriber);
    }

    /**
     * 发送文本消息
     *
     * @param message   消息内容
     * @param quoteBean 引用消息
     */
    public void sendTextMessage(String message, QuoteBean quoteBean, int isBurnMsg, int burnTime) {
        // Sends to the stored userId; the five-argument overload lets callers choose another
        // target.
        sendTextMessage(message, quoteBean, isBurnMsg, burnTime, userId);
    }

    /**
     * The text is sent as msgType 10000. The result reaching sendTextMessageResult has data null
     * when the server accepts it. Otherwise data is a MessageSendFailResult holding the original
     * text, the server code as state and the burn settings, so the UI can show and resend it.
     */
    public void sendTextMessage(final String message, QuoteBean quoteBean, final int isBurnMsg, final int burnTime, int targetId) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                // A response with isOk true carries no failure bean, so a null data field means
                // the send succeeded.
                if (response.isOk()) {
                    baseResponseBean.setData(null);
                } else {
                    MessageSendFailResult bean = new MessageSendFailResult();
                    bean.setContent(message);
                    bean.setState(response.getCode());
                    // The failure text prefers the response data, then its msg, then null. For
                    // example, data "" and msg "too long" give "too long".
                    bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                            .getMsg() : response.getData());
                    bean.setMsgType(10000);
                    bean.setTime(System.currentTimeMillis());
                    bean.setBurnMsg(isBurnMsg);
                    bean.setBurnTime(burnTime);
                    baseResponseBean.setData(bean);
                }
                sendTextMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                MessageSendFailResult bean = new MessageSendFailResult();
                bean.setState(response.getCode());
                bean.setContent(message);
                bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                        .getMsg() : response.getData());
                bean.setMsgType(10000);
                bean.setTime(System.currentTimeMillis());
                bean.setBurnMsg(isBurnMsg);
                bean.setBurnTime(burnTime);
                baseResponseBean.setData(bean);
                sendTextMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A thrown error posts null, not a failure bean, so the text is not echoed back to
                // observers in this case.
                sendTextMessageResult.setValue(null);
            }
        };
        // The request is registered under the tag "request_send_message", which sendVoice also
        // uses.
        getDataSource().sendMessage(targetId, 10000, message, quoteBean, isBurnMsg, burnTime).compose(transToMain()).subscribe(subscriber);
        add("request_send_message", subscriber);
    }

    /**
     * 撤回消息
     */
    public void recallMessage(long msgId) {
        // Delegates to the base class with 0 as the second argument.
        super.recallMessage(msgId, 0);
    }

    /**
     * 发送图片消息
     */
    public void sendImageMessage(LocalImageMessage message) {
        // Image sends follow the text pattern, but the content is the image URL and msgType comes
        // from the LocalImageMessage. Unlike text, a thrown error also produces a failure bean.
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {

            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                if (response.isOk()) {
                    baseResponseBean.setData(null);
                } else {
                    MessageSendFailResult bean = new MessageSendFailResult();
                    bean.setContent(message.getUrl());
                    bean.setState(response.getCode());
                    bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                            .getMsg() : response.getData());
                    bean.setMsgType(message.getMsgType());
                    bean.setTime(System.currentTimeMillis());
                    bean.setBurnMsg(message.getIsBurnMsg());
                    bean.setBurnTime(message.getBurnTime());
                    baseResponseBean.setData(bean);
                }
                sendImageMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                MessageSendFailResult bean = new MessageSendFailResult();
                bean.setContent(message.getUrl());
                bean.setState(response.getCode());
                bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                        .getMsg() : response.getData());
                bean.setMsgType(message.getMsgType());
                bean.setTime(System.currentTimeMillis());
                bean.setBurnMsg(message.getIsBurnMsg());
                bean.setBurnTime(message.getBurnTime());
                baseResponseBean.setData(bean);
                sendImageMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The error bean has state -1 and no message, and the wrapping response has no
                // code or message set. Observers can tell this case apart from a server rejection,
                // which carries the server code.
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                MessageSendFailResult bean = new MessageSendFailResult();
                bean.setContent(message.getUrl());
                bean.setState(-1);
                bean.setMsgType(message.getMsgType());
                bean.setTime(System.currentTimeMillis());
                bean.setBurnMsg(message.getIsBurnMsg());
                bean.setBurnTime(message.getBurnTime());
                baseResponseBean.setData(bean);
                sendImageMessageResult.setValue(baseResponseBean);
            }
        };
        // Targets the stored userId and passes no quote.
        getDataSource().sendMessage(userId, message.getMsgType(), message.getUrl(), null, message.getIsBurnMsg(), message.getBurnTime()).compose(transToMain()).subscribe(subscriber);
    }

    /**
     * Same result handling as the overload above, but the target is the given friendId instead of
     * userId.
     */
    public void sendImageMessage(int friendId, LocalImageMessage message) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {

            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                if (response.isOk()) {
                    baseResponseBean.setData(null);
                } else {
                    MessageSendFailResult bean = new MessageSendFailResult();
                    bean.setContent(message.getUrl());
                    bean.setState(response.getCode());
                    bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                            .getMsg() : response.getData());
                    bean.setMsgType(message.getMsgType());
                    bean.setTime(System.currentTimeMillis());
                    bean.setBurnMsg(message.getIsBurnMsg());
                    bean.setBurnTime(message.getBurnTime());
                    baseResponseBean.setData(bean);
                }
                sendImageMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                MessageSendFailResult bean = new MessageSendFailResult();
                bean.setContent(message.getUrl());
                bean.setState(response.getCode());
                bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                        .getMsg() : response.getData());
                bean.setMsgType(message.getMsgType());
                bean.setTime(System.currentTimeMillis());
                bean.setBurnMsg(message.getIsBurnMsg());
                bean.setBurnTime(message.getBurnTime());
                baseResponseBean.setData(bean);
                sendImageMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                MessageSendFailResult bean = new MessageSendFailResult();
                bean.setContent(message.getUrl());
                bean.setState(-1);
                bean.setMsgType(message.getMsgType());
                bean.setTime(System.currentTimeMillis());
                bean.setBurnMsg(message.getIsBurnMsg());
                bean.setBurnTime(message.getBurnTime());
                baseResponseBean.setData(bean);
                sendImageMessageResult.setValue(baseResponseBean);
            }
        };
        getDataSource().sendMessage(friendId, message.getMsgType(), message.getUrl(), null, message.getIsBurnMsg(), message.getBurnTime()).compose(transToMain()).subscribe(subscriber);
    }


    /**
     * 断开连接
     */
    public void disConnect() {
        // Closes the socket through the data source; both onCleared and onDestroyed call this.
        getDataSource().disConnect();
    }

    /**
     * 请求聊天窗口列表
     */
    public void requestChatList() {
        // Loads the chat-window list into chatListResult: the response on success or failure, null
        // on error.
        MyDisposableSubscriber<ChatWindow[]> subscriber = new MyDisposableSubscriber<ChatWindow[]>() {

            @Override
            public void onSuccess(BaseResponseBean<ChatWindow[]> responseBody) {
                chatListResult.setValue(responseBody);
            }

            @Override
            public void onFail(BaseResponseBean<ChatWindow[]> response) {
                chatListResult.setValue(response);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                chatListResult.setValue(null);
            }
        };
        getDataSource().requestChatList().compose(transToMain()).subscribe(subscriber);
        add("request_chat_list", subscriber);
    }

    /**
     * Fetches only the socket URL for the UI, without connecting. A success without OK status or
     * data posts nothing, while failure and error both post an empty string.
     */
    public void requestSocketUrl() {
        MyDisposableSubscriber<SocketEntity> subscriber = new MyDisposableSubscriber<SocketEntity>() {
            @Override
            public void onSuccess(BaseResponseBean<SocketEntity> responseBody) {
                if (responseBody != null && responseBody.isOk() && responseBody.getData() != null) {
                    socketEntityResult.setValue(responseBody.getData().getUrl());
                }
            }

            @Override
            public void onFail(BaseResponseBean<SocketEntity> response) {
                socketEntityResult.setValue("");
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                socketEntityResult.setValue("");
            }
        };
        getDataSource().requestChatToken().compose(transToMain()).subscribe(subscriber);
        add("request_chat_token", subscriber);
    }

    public void setMessageReadState(int targetId, long msgId) {
        // Read receipt sent over the socket with code 10017. targetId is written as a quoted
        // string, msgId as a bare number and chatType is fixed at 0. Incoming 10017 frames are
        // delivered to msgReadStateChangeResult.
        String message = "{\"code\":10017,\"data\":{\"accessToken\":\"" + MyApplication.getApplication().getToken() + "\",\"targetId\":\"" + targetId + "\",\"msgId\":" + msgId + ",\"chatType\":0}}";
        getDataSource().sendMessage(message);
    }

    /**
     * 删除单人聊天
     */
    public void deleteChat(int targetId, int chatType) {
        // Fire-and-forget: both success and failure callbacks are empty, so the outcome is not
        // published to any LiveData.
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onSuccess(BaseResponseBean<Object> responseBody) {

            }

            @Override
            public void onFail(BaseResponseBean<Object> response) {

            }
        };
        getDataSource().deleteChat(targetId, chatType).compose(transToMain()).subscribe(subscriber);
        add("request_delete_chat", subscriber);
    }

    public void setInputState(int targetId, int type) {
        Log.w(TAG, "好友输入状态{\"code\":10005,\"data\":{\"accessToken\":\"\"+  MyApplication.getApplication().getToken()+\"\",\"targetId\":" + targetId + ",\"type\":" + type + "}}");
        // Code 10005 frame; here targetId and type are bare numbers, unlike the quoted targetId in
        // the read-receipt frames.
        String send = "{\"code\":10005,\"data\":{\"accessToken\":\"" + MyApplication.getApplication().getToken() + "\",\"targetId\":" + targetId + ",\"type\":" + type + "}}";
        getDataSource().sendMessage(send);
    }

    /**
     * Voice messages go to the stored userId and report on sendTextMessageResult, using the same
     * bean rules as text. On failure the content is the voice URL and msgType is 10027.
     */
    @Override
    public void sendVoice(final String voiceUrl, int voiceTime, final int isBurnMsg, final int burnTime) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                if (response.isOk()) {
                    baseResponseBean.setData(null);
                } else {
                    MessageSendFailResult bean = new MessageSendFailResult();
                    bean.setContent(voiceUrl);
                    bean.setState(response.getCode());
                    bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                            .getMsg() : response.getData());
                    bean.setMsgType(10027);
                    bean.setTime(System.currentTimeMillis());
                    bean.setBurnMsg(isBurnMsg);
                    bean.setBurnTime(burnTime);
                    baseResponseBean.setData(bean);
                }
                // Voice and text results share one LiveData, so observers tell them apart by the
                // failure bean's msgType.
                sendTextMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                MessageSendFailResult bean = new MessageSendFailResult();
                bean.setState(response.getCode());
                bean.setContent(voiceUrl);
                bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                        .getMsg() : response.getData());
                bean.setMsgType(10027);
                bean.setTime(System.currentTimeMillis());
                bean.setBurnMsg(isBurnMsg);
                bean.setBurnTime(burnTime);
                baseResponseBean.setData(bean);
                sendTextMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // As with text, a thrown error posts null, not a failure bean.
                sendTextMessageResult.setValue(null);
            }
        };
        getDataSource().sendVoice(userId, voiceTime, voiceUrl, isBurnMsg, burnTime).compose(transToMain()).subscribe(subscriber);
        add("request_send_message", subscriber);
    }

    /**
     * The FileBean is serialized with Gson and sent as msgType 10035 content with burning turned
     * off (0, 0). The same JSON string is placed in any failure bean so the UI can rebuild the
     * file entry.
     */
    @Override
    public void sendFileMessage(FileBean fileBean) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {

            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                if (response.isOk()) {
                    baseResponseBean.setData(null);
                } else {
                    MessageSendFailResult bean = new MessageSendFailResult();
                    bean.setContent(new Gson().toJson(fileBean));
                    bean.setState(response.getCode());
                    bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                            .getMsg() : response.getData());
                    bean.setMsgType(10035);
                    bean.setTime(System.currentTimeMillis());
                    baseResponseBean.setData(bean);
                }
                sendFileMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<String> response) {
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                baseResponseBean.setMessage(response.getMsg());
                baseResponseBean.setCode(response.getCode());
                MessageSendFailResult bean = new MessageSendFailResult();
                bean.setContent(new Gson().toJson(fileBean));
                bean.setState(response.getCode());
                bean.setMsg(TextUtils.isEmpty(response.getData()) ? TextUtils.isEmpty(response.getMsg()) ? null : response
                        .getMsg() : response.getData());
                bean.setMsgType(10035);
                bean.setTime(System.currentTimeMillis());
                baseResponseBean.setData(bean);
                sendFileMessageResult.setValue(baseResponseBean);
            }

            @Override
            public void onError(Throwable t) {
                // As with images, a thrown error still produces a bean with state -1 and the file
                // JSON, without server code or message.
                super.onError(t);
                BaseResponseBean<MessageSendFailResult> baseResponseBean = new BaseResponseBean<>();
                MessageSendFailResult bean = new MessageSendFailResult();
                bean.setContent(new Gson().toJson(fileBean));
                bean.setState(-1);
                bean.setMsgType(10035);
                bean.setTime(System.currentTimeMillis());
                baseResponseBean.setData(bean);
                sendFileMessageResult.setValue(baseResponseBean);
            }
        };
        getDataSource().sendMessage(userId, 10035, new Gson().toJson(fileBean), null, 0, 0).compose(transToMain()).subscribe(subscriber);
    }

    /**
     * Same 10017 read receipt as setMessageReadState, with msgType 10027 added to the data object.
     */
    public void setDestoryVoiceMessageReadState(int targetId, long msgId) {
        String message = "{\"code\":10017,\"data\":{\"accessToken\":\"" + MyApplication.getApplication().getToken() + "\",\"targetId\":\"" + targetId + "\",\"msgId\":" + msgId + ",\"msgType\":10027,\"chatType\":0}}";
        getDataSource().sendMessage(message);
    }

    /**
     * Same 10017 read receipt, with isReadVoice set to 1 in the data object.
     */
    public void setVoiceMessageReadState(int targetId, long msgId) {
        String message = "{\"code\":10017,\"data\":{\"accessToken\":\"" + MyApplication.getApplication().getToken() + "\",\"targetId\":\"" + targetId + "\",\"msgId\":" + msgId + ",\"isReadVoice\":1,\"chatType\":0}}";
        getDataSource().sendMessage(message);
    }

    /**
     * Cleanup when the ViewModel is cleared: close the socket, drop any pending network observer
     * and cancel the retry Timer. A reconnect can then no longer be scheduled by this instance's
     * Timer.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disConnect();
        if (netStateChangeObserver != null) {
            unRegisterObserver();
        }
        // Setting the Timer to null after cancel is needed because a cancelled Timer cannot accept
        // new tasks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called by the screen: detaches forever observers from all eight AutomaticMutableLiveData
     * fields and closes the socket. Each field is dereferenced directly, so every one of those
     * getters must have been called earlier.
     */
    public void onDestroyed() {
        newMessageResult.removeForeverObserver();
        msgReadStateChangeResult.removeForeverObserver();
        chatHistoryResult.removeForeverObserver();
        systemMessageResult.removeForeverObserver();
        burnMsgId.removeForeverObserver();
        sendTextMessageResult.removeForeverObserver();       //普通文本和语音消息
        sendImageMessageResult.removeForeverObserver();   //普通图片消息
        sendFileMessageResult.removeForeverObserver();     //普通文件消息
        // The socket is closed here as well as in onCleared, so it goes down when the screen is
        // destroyed, even if the ViewModel lives on.
        disConnect();
    }

}
