/*
 * Keeps one OkHttp WebSocket to a chat server alive and relays its events to a single
 * ChatSocketListener. The constructor builds the request and opens the socket. The anonymous
 * WebSocketListener starts a heartbeat when the socket opens and stops it on close or failure. The
 * heartbeat is an RxJava interval that sends "0" and counts how many sends get no incoming
 * message; after too many it stops and asks the listener to retry. The callback threads and the
 * timer share the current socket, the timer subscription, both counters and the flag marking a
 * caller-requested disconnect.
 */
package com.dralario.weilian.net.websocket;

import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.dralario.weilian.net.ChatSocketListener;
import com.dralario.weilian.net.RetrofitUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketManager {

    /**
     * Identity string of this instance, so log lines from different managers can be told apart.
     */
    private final String TAG = this.toString();

    /**
     * Seconds between heartbeats; also the delay restored each time an outgoing message resets the
     * timer.
     */
    private static final int BEAT_HEART_INTERVAL = 20;


    /**
     * Heartbeats allowed without any incoming message; beatHeart gives up once the counter exceeds
     * this.
     */
    private static final int DEFAULT_BEAT_HEART_NUM = 5;


    /**
     * Upper bound for connectFailedTimes; startRetryTimer wraps the counter back to 1 once it
     * passes this.
     */
    private static final int MAX_RECONNECT_TIMES = 11;


    private Request request;

    private OkHttpClient okHttpClient;

    /**
     * Current socket, null after disconnect; close and failure callbacks compare against it to
     * drop events from a replaced socket.
     */
    private WebSocket webSocket;

    private ChatSocketListener chatSocketListener;

    /**
     * Set by disconnect and cleared by the next onOpen; while set, failures are not reported and a
     * close skips the retry step.
     */
    private boolean isInitiativeDisConnected = false;


    /**
     * Closes and failures counted since the last successful open.
     */
    private int connectFailedTimes = 0;

    /**
     * Heartbeats sent since the last incoming frame of either kind.
     */
    private int beatHeartFailTimes = 0;


    /**
     * Subscription of the running heartbeat interval, or null when none runs; only touched inside
     * synchronized methods.
     */
    private Disposable disposable;


    private WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            Log.w(TAG, "onOpen:" + (response == null ? "" : response.toString()));
            // The heartbeat starts only once the socket is open, and the counters are cleared here
            // so a fresh connection starts clean.
            startBeatHeartTimer();
            connectFailedTimes = 0;
            isInitiativeDisConnected = false;
            if (chatSocketListener != null) {
                chatSocketListener.onConnected();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            Log.w(TAG, "onMessage，String:" + text);
            beatHeartFailTimes = 0;
            // A text of "1" is the server's heartbeat reply: it has already reset the miss counter
            // and is not passed on.
            if ("1".equalsIgnoreCase(text)) {
                return;
            }
            if (chatSocketListener != null) {
                chatSocketListener.onMessage(text);
            }

        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            Log.w(TAG, "onMessage,ByteString:" + (bytes == null ? "" : new String(bytes.toByteArray())));
            beatHeartFailTimes = 0;
            if (chatSocketListener != null) {
                chatSocketListener.onMessage(bytes);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            // Events from a socket other than the current one belong to an earlier connection and
            // are ignored; when webSocket is null, as after disconnect, they still pass.
            if (WebSocketManager.this.webSocket != null && WebSocketManager.this.webSocket != webSocket) {
                return;
            }
            Log.w(TAG, "onClosing:" + code + "," + reason);
            if (chatSocketListener != null) {
                chatSocketListener.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            if (WebSocketManager.this.webSocket != null && WebSocketManager.this.webSocket != webSocket) {
                return;
            }
            Log.w(TAG, "onClosed:" + code + "," + reason);
            if (chatSocketListener != null) {
                chatSocketListener.onClosed(code, reason);
            }
            stopBeatHeartTimer();
            // Every close counts as a failed connection, but the retry step runs only when the
            // close was not requested.
            connectFailedTimes++;
            if (!isInitiativeDisConnected) {
                startRetryTimer();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            if (WebSocketManager.this.webSocket != null && WebSocketManager.this.webSocket != webSocket) {
                return;
            }


            // A failure after a requested disconnect is expected and is not reported.
            if (isInitiativeDisConnected) {
                return;
            }
            // Picks the most specific type for the log; order matters because
            // SocketTimeoutException and ProtocolException are both IOExceptions.
            String exceptionName = "";
            if (t instanceof NetworkOnMainThreadException) {
                exceptionName = "NetworkOnMainThreadException";
            } else if (t instanceof SocketTimeoutException) {
                exceptionName = "SocketTimeoutException";
            } else if (t instanceof ProtocolException) {
                exceptionName = "ProtocolException";
            } else if (t instanceof IOException) {
                exceptionName = "IOException";
            } else if (t instanceof Exception) {
                exceptionName = "Exception";
            } else {
                exceptionName = "Throwable";
            }
            Log.w(TAG, "onFailure:" + exceptionName);
            Log.w(TAG, "onFailure:" + t.getMessage() + "," + (response == null ? "no response" : response.toString()));

            t.printStackTrace();
            if (chatSocketListener != null) {
                chatSocketListener.onFailure(t, response);
            }
            stopBeatHeartTimer();
            connectFailedTimes++;

            startRetryTimer();
        }
    };

    /**
     * Connects immediately; the ChatSocketListener is attached afterwards and every callback
     * checks it for null.
     */
    public WebSocketManager(String url) {
        init(url);
        connect();
    }

    private void connect() {
        Log.w(TAG, "connect: ");
        // OkHttp connects asynchronously, and the outcome arrives through listener.
        webSocket = okHttpClient.newWebSocket(request, listener);
    }

    private void init(String url) {
        Log.w("聊天服务地址", url);
        //初始化请求
        request = new Request.Builder().url(url).build();
        // Reuses the client held by RetrofitUtils instead of building a new one.
        okHttpClient = RetrofitUtils.getInstance().getOkHttpClient();
    }


    /**
     * 开始心跳计时
     */
    private synchronized void startBeatHeartTimer() {
        // An already-running timer is kept, so repeated onOpen calls never stack intervals.
        if (disposable != null) {
            Log.w(TAG, "startBeatHeartTimer: return");
            return;
        }
        // Flowable.interval emits on RxJava's computation scheduler by default, with the first
        // tick after 20 seconds.
        disposable = Flowable.interval(BEAT_HEART_INTERVAL, TimeUnit.SECONDS)
                .doOnNext((t) -> {
                    beatHeart();
                })
                .subscribe();
        Log.w(TAG, "startBeatHeartTimer: beatHeart");
    }

    private synchronized void stopBeatHeartTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 重置计时
     */
    private synchronized void resetTimer() {
        // Restarting pushes the next heartbeat to 20 seconds from now. Because beatHeart sends
        // through sendMessage, each heartbeat also restarts the interval.
        stopBeatHeartTimer();
        startBeatHeartTimer();
    }

    /**
     * 开始心跳,发送0就可以了。
     */
    private void beatHeart() {
        Log.w(TAG, "beatHeart:");
        //判断服务器情况
        sendMessage("0");
        // Example: with no incoming frames, the sixth heartbeat raises the counter to 6. The
        // seventh, about 140 seconds after the last frame, sees 6 > 5, stops the timer and calls
        // onRetry. The socket itself is not closed here.
        if (beatHeartFailTimes > DEFAULT_BEAT_HEART_NUM) {
            Log.w(TAG, "beatHeart: 断开重连");
            stopBeatHeartTimer();
            if (chatSocketListener != null) {
                chatSocketListener.onRetry();
            }
        } else {
            beatHeartFailTimes++;
            Log.w(TAG, "beatHeart: 重连+1:" + beatHeartFailTimes);
        }
    }


    private void startRetryTimer() {

        Log.w(TAG, "startRetryTimer: connectFailedTimes:" + connectFailedTimes);


        // Example: a counter of 12 is kept, and the next increment to 13 is set back to 1;
        // reConnect calls this without incrementing, so 0 can also appear.
        if (connectFailedTimes > MAX_RECONNECT_TIMES) {
            connectFailedTimes = 1;
        }
    }

    private void sendMessage(String msg) {
        if (webSocket != null) {
            Log.w(TAG, "sendMessage:send");
            webSocket.send(msg);
            // Outgoing text restarts the heartbeat timer, so active sending postpones the next
            // "0".
            resetTimer();
        } else {
            Log.w(TAG, "sendMessage: not send");
        }
    }

    public void sendMessage(ByteString msg) {
        if (webSocket != null) {
            webSocket.send(msg);
            resetTimer();
        }
    }


    /**
     * clearListener only takes effect when a socket exists. 1000 is the WebSocket protocol's
     * normal-closure status. The flag is set even when there was no socket.
     */
    public void disconnect(boolean clearListener) {
        stopBeatHeartTimer();
        if (webSocket != null) {
            webSocket.close(1000, "disconnect");
            webSocket = null;
            if (clearListener) {
                chatSocketListener = null;
            }
        }
        isInitiativeDisConnected = true;
    }

    /***
     * 设置WebSocket返回的结果回调
     * @param chatSocketListener
     */
    public void setChatSocketListener(ChatSocketListener chatSocketListener) {
        this.chatSocketListener = chatSocketListener;
    }

    //发送一次性消息，内容可能含有token，不写入日志
    public void sendOneMessage(String msg) {
        if (webSocket != null) {
            Log.w(TAG, "sendOneMessage:send");
            // Unlike sendMessage, this does not reset the heartbeat timer.
            webSocket.send(msg);
        } else {
            Log.w(TAG, "sendOneMessage: not send");
        }
    }

    /**
     * The new request is built first. The old socket is then closed with its listener kept and the
     * flag set, and connect opens a new socket whose onOpen clears the flag. The miss counter is
     * zeroed so the new connection does not inherit old misses.
     */
    public void reConnect(String url) {
        init(url);
        disconnect(false);
        stopBeatHeartTimer();
        beatHeartFailTimes = 0;
        connect();
        startRetryTimer();
    }

    public boolean isConnected() {
        if (webSocket == null) {
            return false;
        }
        // OkHttp's send returns false once the socket is closing or closed, or its outgoing queue
        // is full. Otherwise it enqueues "0", which the server receives like a heartbeat; the
        // timer is not reset.
        return webSocket.send("0");
    }


}
