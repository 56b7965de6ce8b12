/*
 * Android service that holds the chat WebSocketManager and turns incoming text frames into events
 * for screens and alerts for the user. A start command carrying a "url" extra creates the manager
 * once, and on connect the service sends a code 10014 message with the access token. Each incoming
 * JSON message with a recognised code goes to every registered MessageListener. Chat-message codes
 * are then shown as a system notification when the app is in the background or has no current
 * activity, and as an in-app tip otherwise. Bound clients get the service itself through IMBinder
 * to add listeners, send, reconnect or check the link. A LoginOutEvent or the service's
 * destruction disconnects the socket and drops the manager.
 */
package com.dralario.weilian.service;

import android.app.Activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.net.ChatSocketListener;
import com.dralario.weilian.net.websocket.WebSocketManager;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.ui.chat.model.Message;
import com.dralario.weilian.ui.chat.model.MessageCode;
import com.dralario.weilian.ui.mine.activity.SafeLockActivity;
import com.dralario.weilian.utils.EventBusUtils;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.NoticeUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

import okio.ByteString;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImService extends Service {
    private WebSocketManager webSocketManager;
    /**
     * Includes the instance identity, so logs of a recreated service differ.
     */
    private final String TAG = getClass().getSimpleName() + toString();
    private final IBinder binder = new IMBinder();
    /**
     * A copy-on-write list lets socket threads iterate while screens add or remove listeners on
     * the main thread.
     */
    private List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("ImTrace", TAG + "onCreate,cmd:");
        // Registration lets onLoginOut receive events; it is undone in onDestroy.
        EventBusUtils.register(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w("ImTrace", TAG + "onStartCommand");
        startWebSocket(intent);
        // Android's base implementation ignores the flags argument and normally returns
        // START_STICKY. The system may then recreate the service with a null intent, which
        // startWebSocket(Intent) handles by doing nothing.
        return super.onStartCommand(intent, START_STICKY, startId);
    }


    private void startWebSocket(Intent intent) {
        // A manager is created only once; later start commands are ignored even with a different
        // url, and reconnect is the way to change it.
        if (webSocketManager == null && intent != null) {
            startWebSocket(intent.getStringExtra("url"));
        }
    }

    private void startWebSocket(String url) {
        //实例化长链接
        webSocketManager = new WebSocketManager(url);
        webSocketManager.setChatSocketListener(new ChatSocketListener() {
            @Override
            public void onConnected() {
                Log.w(TAG, "onConnected");
                //连接成功，发送token
                webSocketManager.sendOneMessage("{\"code\":10014,\"data\":{accessToken:\"" + MyApplication.getApplication().getToken() + "\"}}");
            }

            @Override
            public void onMessage(String msg) {
                Log.w(TAG, "onMessage：" + msg);
                // With no listener registered, the message is dropped entirely, including any
                // notification.
                if (messageListeners.size() == 0) {
                    return;
                }
                // MessageCode is parsed only for the code; a code of 0 ends handling.
                MessageCode messageCode = new Gson().fromJson(msg, MessageCode.class);
                if (messageCode != null && messageCode.getCode() != 0){
                    //事件分发
                    if (messageCode.getCode() == 10022
                            || messageCode.getCode() == 10000
                            || messageCode.getCode() == 10001
                            || messageCode.getCode() == 10027
                            || messageCode.getCode() == 10036
                            || messageCode.getCode() == 10035
                            || messageCode.getCode() == 10031
                            || messageCode.getCode() == 10016
                            || messageCode.getCode() == 10025
                            || messageCode.getCode() == 10015
                            || messageCode.getCode() == 10026
                            || messageCode.getCode() == 10032
                            || messageCode.getCode() == 10033
                    ) {
                        // The message is parsed a second time so its data stays a raw JsonObject.
                        // Listeners get it for all thirteen codes, but only six codes lead to
                        // alerts.
                        Message<JsonObject> message = new Gson().fromJson(msg, new TypeToken<Message<JsonObject>>() {
                        }.getType());
                        for (MessageListener messageListener : messageListeners) {
                            messageListener.onReceiveMessage(messageCode.getCode(), message.getData());
                        }
                        //弹窗通知
                        if (messageCode.getCode() == 10000 || messageCode.getCode() == 10001
                                || messageCode.getCode() == 10027 || messageCode.getCode() == 10036
                                || messageCode.getCode() == 10035 || messageCode.getCode() == 10031){
                            // isWrongMsg guarantees fromId and toId exist, so the getAsInt calls
                            // below find values. The user's own messages and those with isPop or
                            // messageStatus equal to 1 are not alerted.
                            if (isWrongMsg(message)) {
                                return;
                            }
                            if (message.getData().getAsJsonPrimitive("fromId").getAsInt() == MyApplication.getApplication().getMyId()) {
                                return;
                            }
                            if (message.getData().getAsJsonPrimitive("isPop") != null && message.getData().getAsJsonPrimitive("isPop").getAsInt() == 1) {
                                return;
                            }
                            if (message.getData().getAsJsonPrimitive("messageStatus") != null && message.getData().getAsJsonPrimitive("messageStatus").getAsInt() == 1) {
                                return;
                            }
                            //无前台页面或应用在后台时，推送到通知栏
                            if (MyApplication.getApplication().getCurrentActivity() == null || MyApplication.getApplication().isBackground()) {
                                Log.w(TAG, "onMessage：新消息推送到通知栏");

                                ChatWindow chatWindow = new Gson().fromJson(message.getData(), ChatWindow.class);

                                Intent intent;
                                // A chatType of 1 opens the group screen keyed by toId; any other
                                // value opens the one-to-one screen keyed by the sender.
                                if (chatWindow.getChatType() == 1) {
                                    intent = new Intent(MyApplication.getApplication(), GroupChatActivity.class);
                                    intent.putExtra("extra_id", chatWindow.getToId());
                                } else {
                                    intent = new Intent(MyApplication.getApplication(), ChatActivity.class);
                                    intent.putExtra("extra_user_id", chatWindow.getFromId());
                                    intent.putExtra("extra_user_name", chatWindow.getDisplayName());
                                    intent.putExtra("extra_user_icon", chatWindow.getHeadImg());
                                }
                                NoticeUtils.sendNotification(
                                        chatWindow.getDisplayName(),
                                        Utils.getContentByChatType(chatWindow.getMsgType(), chatWindow.getContent()),
                                        intent);
                                PowerManager pm = (PowerManager) MyApplication.getApplication().getSystemService(Context.POWER_SERVICE);
                                // isInteractive exists from API 20, so on older releases the
                                // screen is not woken.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                    if (!pm.isInteractive()) {
                                        Log.w(TAG, "onMessage：!screenOn");
                                        PowerManager.WakeLock wl = pm.newWakeLock(
                                                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getName());
                                        // The timed acquire releases itself after 1000 ms, so no
                                        // release call is needed.
                                        wl.acquire(1000);
                                    }
                                }
                            } else {
                                Activity currentActivity = MyApplication.getApplication().getCurrentActivity();

                                // In-app tips are on unless the stored preference turns them off.
                                boolean innerReminder = MMKVUtils.getBoolean("key_inner_notice_alert", true);
                                //开启弹窗，安全页不弹窗，同一页不弹窗
                                if (!innerReminder
                                        || currentActivity instanceof SafeLockActivity
                                        || (currentActivity instanceof ChatActivity
                                        && ((ChatActivity) currentActivity).getFriendId() == message.getData().getAsJsonPrimitive("fromId").getAsInt())
                                        || (currentActivity instanceof GroupChatActivity
                                        && ((GroupChatActivity) currentActivity).getGroupId() == message.getData().getAsJsonPrimitive("toId").getAsInt())
                                        || (message.getData().getAsJsonPrimitive("messageStatus") != null && message.getData().getAsJsonPrimitive("messageStatus").getAsInt() == 1)) {
                                    Log.w(TAG, "onMessage：activity：" + currentActivity.getClass().getSimpleName());
                                    return;
                                }
                                // This callback runs off the main thread, so the tip is posted to
                                // the activity's UI thread.
                                currentActivity.runOnUiThread(() -> WindowUtils.showNewTip(currentActivity, new Gson().fromJson(message.getData(), ChatWindow.class)));

                            }
                        }
                    }

                }

            }

            @Override
            public void onMessage(ByteString msg) {
                Log.w(TAG, "onMessage ByteString：" + msg);

            }

            @Override
            public void onClosing(int code, String reason) {
                Log.w(TAG, "onClosing");

            }

            @Override
            public void onClosed(int code, String reason) {
                Log.w(TAG, "onClosed,code:" + code + "; reason:" + reason);

            }

            /**
             * 重试
             */
            @Override
            public void onRetry() {
                Log.w(TAG, "onRetry");
                for (MessageListener messageListener : messageListeners) {
                    // Code 90001 with null data is what listeners get both here, when heartbeats
                    // go unanswered, and on socket failure.
                    messageListener.onReceiveMessage(90001, null);
                }
            }

            /**
             * 网络异常，通知监听者
             */
            @Override
            public void onFailure(Throwable t, Response response) {
                Log.w(TAG, "onFailure");
                for (MessageListener messageListener : messageListeners) {
                    if (messageListener == null) {
                        continue;
                    }
                    messageListener.onReceiveMessage(90001, null);
                }

            }
        });
    }

    private boolean isWrongMsg(Message<JsonObject> message) {
        // Data lacking any of these four fields counts as malformed and is never alerted, although
        // listeners have already received it.
        return message.getData().getAsJsonPrimitive("fromId") == null || message.getData().getAsJsonPrimitive("toId") == null || message.getData().getAsJsonPrimitive("chatType") == null || message.getData().getAsJsonPrimitive("headImg") == null;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Same-process binding: clients receive the service object and call its methods directly.
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.w("ImTrace", TAG + "onRebind");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.w("ImTrace", TAG + "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.w("ImTrace", TAG + "onTaskRemoved");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("ImTrace", TAG + "onDestroy");
        EventBusUtils.unregister(this);
        if (webSocketManager != null) {
            // disconnect(true) detaches the listener, so later callbacks of this socket no longer
            // reach the service.
            webSocketManager.disconnect(true);
            webSocketManager = null;
        }
    }

    //接口部分------------------------------------------------------

    public void removeMessageListener(MessageListener messageListener) {
        messageListeners.remove(messageListener);
    }

    /**
     * Gives a bound client the running service instance.
     */
    public class IMBinder extends Binder {
        public ImService getService() {
            return ImService.this;
        }
    }

    /**
     * 事件交互接口
     */
    public interface MessageListener {
        /**
         * Called on the socket's callback thread, with data as a JsonObject, or with code 90001
         * and null data.
         */
        void onReceiveMessage(int messageCode, JsonObject data);
    }


    /**
     * An existing manager is reused and keeps its listener; otherwise, for example after logout, a
     * new one is created.
     */
    public void reconnect(String url) {
        if (webSocketManager != null) {
            webSocketManager.reConnect(url);
        } else {
            startWebSocket(url);
        }
    }


    /**
     * Delegates to isConnected, which probes by sending "0" rather than reading a state flag.
     */
    public boolean isWebSocketConnected() {
        if (webSocketManager == null) {
            return false;
        } else {
            return webSocketManager.isConnected();
        }
    }

    public void addMessageListener(MessageListener messageListener) {
        // Duplicate adds are ignored, so no listener is called twice for one message.
        if (messageListeners.contains(messageListener)) {
            return;
        }
        messageListeners.add(messageListener);
    }

    public void sendOneMessage(String msg) {
        if (webSocketManager != null) {
            // This path writes the message text to the log, unlike the manager's own
            // sendOneMessage.
            Log.w("WebSocketListener", "sendOneMessage:send" + msg);
            webSocketManager.sendOneMessage(msg);
        } else {
            Log.w("WebSocketListener", "sendOneMessage: not send" + msg);
        }
    }


    /**
     * Runs on the main thread; it stops the service, and onDestroy then finds webSocketManager
     * already null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOut(LoginOutEvent loginOutEvent) {
        Log.w("ImTrace", TAG + "LoginOutEvent");
        if (webSocketManager != null) {
            webSocketManager.disconnect(true);
        }
        webSocketManager = null;
        stopSelf();
    }
}
