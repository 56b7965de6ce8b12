/*
 * Handles group chat. It sends text, quote and voice messages to a group, with the current user's
 * id as fromId and optional mention fields. It also fetches group history, requests the socket
 * token and keeps its own WebSocket manager. The socket methods follow the same order as the
 * private chat source: fetch a token, call connect or reConnect, then sendMessage(String), with
 * disConnect clearing the manager. Group sends post through this class's msgService via
 * sendGroupMessage, while token and history calls use the inherited apiService.
 */
package com.dralario.weilian.ui.chat.model.datasource;

import android.text.TextUtils;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.net.ApiService;
import com.dralario.weilian.net.ChatSocketListener;
import com.dralario.weilian.net.RetrofitUtils;
import com.dralario.weilian.net.websocket.WebSocketManager;
import com.dralario.weilian.ui.chat.model.ChatListResponse;
import com.dralario.weilian.ui.chat.model.QuoteBean;
import com.dralario.weilian.ui.chat.model.SocketEntity;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用途：群聊数据接口层
 */
public class GroupChatDataSource extends BaseChatDataSource {
    /**
     * Body keys used only by group sends: the sender id and the two mention fields.
     */
    private static final String PARAMS_FROM_ID = "fromId";
    private static final String PARAMS_AT = "at";
    private static final String PARAMS_AT_NAMES = "atNames";

    /**
     * This field hides the inherited msgService. Every reference to msgService written in this
     * class, including both send methods, uses this instance, while inherited methods such as
     * retractMsg keep using the base one.
     */
    protected ApiService msgService = RetrofitUtils.getInstance("https://api.sample-host.example/serverapi/")
            .create(ApiService.class);


    /**
     * 请求聊天的token
     */
    public Flowable<BaseResponseBean<SocketEntity>> requestChatToken() {
        JSONObject entity = new JSONObject();
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return apiService.requestChatToken(headers, getPostBody(entity), query);
    }

    /**
     * Same lifecycle as in the private source: null until connect or reConnect, and reset to null
     * by disConnect.
     */
    private boolean isConnected = false;
    private WebSocketManager webSocketManager;

    /**
     * 连接WebSocket聊天
     *
     * @param entity token相关实体
     */
    public void connect(SocketEntity entity, ChatSocketListener listener) {
        // Builds a manager from the entity's URL only while isConnected is false, then attaches
        // the listener.
        if (!isConnected) {
            webSocketManager = new WebSocketManager(entity.getUrl());
            webSocketManager.setChatSocketListener(listener);
        }
    }

    /**
     * 断开WebSocket
     */
    public void disConnect() {
        if (webSocketManager != null) {
            // After this, sendMessage(String) does nothing until connect or reConnect creates a
            // new manager.
            webSocketManager.disconnect(true);
            webSocketManager = null;
        }
    }

    /**
     * 发送消息
     *
     * @param content   消息内容
     * @param toId      接收消息的群
     * @param msgType   消息类型
     * @param at        at了谁
     * @param atNames   @到的人的名字
     * @param quoteBean 引用的内容
     */
    public Flowable<BaseResponseBean<String>> sendMessage(int toId, int msgType, QuoteBean
            quoteBean, String content, String at, String atNames) {
        JSONObject bodyParams = new JSONObject();
        try {
            // fromId is read from the application's current user on each call instead of being
            // passed in.
            bodyParams.put(PARAMS_FROM_ID, MyApplication.getApplication().getMyId());
            bodyParams.put(PARAMS_TO_ID, toId);
            // at and atNames are each omitted when null or empty, so a message with no mentions
            // has neither key.
            if (!TextUtils.isEmpty(at))
                bodyParams.put(PARAMS_AT, at);
            if (!TextUtils.isEmpty(atNames))
                bodyParams.put(PARAMS_AT_NAMES, atNames);
            // Same rule as private sends: a non-null quote forces msgType 10031 and ignores the
            // msgType argument.
            if (quoteBean != null) {
                bodyParams.put(PARAMS_QUOTE_CONTENT, quoteBean.getQuoteContent());
                bodyParams.put(PARAMS_MSG_TYPE, 10031);
                bodyParams.put(PARAMS_QUOTE_MSG_TYPE, quoteBean.getQuoteMsgType());
                bodyParams.put(PARAMS_QUOTE_NICK, quoteBean.getQuoteNickName());
            } else {
                bodyParams.put(PARAMS_MSG_TYPE, msgType);
            }
            bodyParams.put(PARAMS_CONTENT, content);
            bodyParams.put("platform", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return msgService.sendGroupMessage(headers, getPostBody(bodyParams), query);
    }

    /**
     * 发送语音消息
     *
     * @param friendId  接收消息的群
     * @param voiceTime 语音时间
     * @param path      语音路径
     * @param at        at了谁
     * @param atNames   @到的人的名字
     */
    public Flowable<BaseResponseBean<String>> sendVoice(int friendId, int voiceTime, String
            path, String at, String atNames) {
        JSONObject bodyParams = new JSONObject();
        try {
            // Voice messages carry the same fromId and mention handling as text. msgType is fixed
            // at 10027 and voiceTime is added. Unlike private voice, no destroy fields are sent.
            bodyParams.put(PARAMS_FROM_ID, MyApplication.getApplication().getMyId());
            bodyParams.put(PARAMS_TO_ID, friendId);
            if (!TextUtils.isEmpty(at))
                bodyParams.put(PARAMS_AT, at);
            if (!TextUtils.isEmpty(atNames))
                bodyParams.put(PARAMS_AT_NAMES, atNames);
            bodyParams.put(PARAMS_CONTENT, path);
            bodyParams.put(PARAMS_MSG_TYPE, 10027);
            bodyParams.put("platform", 4);
            bodyParams.put(PARAMS_VOICE_TIME, voiceTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return msgService.sendGroupMessage(headers, getPostBody(bodyParams), query);
    }

    /**
     * 使用WebSocket发送消息
     *
     * @param msg 要发送的消息内容
     */
    public void sendMessage(String msg) {
        // No-op when there is no manager.
        if (webSocketManager != null) {
            webSocketManager.sendOneMessage(msg);
        }
    }

    /**
     * 获取历史聊天记录
     */
    public Flowable<BaseResponseBean<ChatListResponse>> requestChatHistory(int groupId, long lastId) {
        Map<String, Object> params = getParams();
        params.put(PARAMS_TO_ID, groupId);
        // chatType is fixed at 1 and lastId is sent under msgId. Unlike the private history call,
        // no page type, message type or search filter is added.
        params.put(PARAMS_CHAT_TYPE, 1);
        params.put(PARAMS_MSG_ID, lastId);
        Map<String, Object> headers = getHeaders();
        return apiService.requestChatHistory(headers, params);
    }

    /**
     * 重连
     *
     * @param entity token相关实体
     */
    public void reConnect(SocketEntity entity, ChatSocketListener listener) {
        // An existing manager is pointed at the new URL and keeps its old listener. The listener
        // argument is used only when a manager is created.
        if (webSocketManager != null) {
            webSocketManager.reConnect(entity.getUrl());
        } else {
            webSocketManager = new WebSocketManager(entity.getUrl());
            webSocketManager.setChatSocketListener(listener);
        }
    }
}
