/*
 * Handles one-to-one chat: HTTP calls for the socket token, for sending text, quote and voice
 * messages, and for history, anchor context, media, the chat list and deleting a conversation. It
 * also manages a WebSocket whose manager is held in webSocketManager. The expected order is to
 * fetch a SocketEntity with requestChatToken, pass it to connect or reConnect, and only then use
 * sendMessage(String). Before that, or after disConnect, sendMessage(String) does nothing. Message
 * sends go through msgService, while token, history, list and delete calls use the inherited
 * apiService.
 */
package com.dralario.weilian.ui.chat.model.datasource;

import android.text.TextUtils;

import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.net.ChatSocketListener;
import com.dralario.weilian.net.websocket.WebSocketManager;
import com.dralario.weilian.ui.chat.model.ChatListResponse;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.ui.chat.model.QuoteBean;
import com.dralario.weilian.ui.chat.model.SocketEntity;
import com.dralario.weilian.ui.contact.model.SearchPhotoResponse;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用途：私聊数据接口层
 */
public class ChatDataSource extends BaseChatDataSource {
    /**
     * Body keys for burn-after-reading, used only by the two private send methods.
     */
    private static final String PARAMS_MSG_DESTROY = "isDestroy";
    private static final String PARAMS_MSG_DESTROY_TIME = "destroyTime";

    /**
     * 请求聊天的token
     */
    public Flowable<BaseResponseBean<SocketEntity>> requestChatToken() {
        // The body is an empty JSON object, so the request carries only the header and query maps.
        JSONObject entity = new JSONObject();
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return apiService.requestChatToken(headers, getPostBody(entity), query);
    }

    /**
     * webSocketManager is null until connect or reConnect builds one, and disConnect resets it to
     * null. Every socket method checks or replaces it.
     */
    private boolean isConnected = false;
    private WebSocketManager webSocketManager;

    /**
     * 连接WebSocket聊天
     *
     * @param entity token相关实体
     */
    public void connect(SocketEntity entity, ChatSocketListener listener) {
        // A new manager is built from the entity's URL only while isConnected is false. The
        // listener is attached right after construction.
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
            // Clearing the field after disconnecting turns later sendMessage(String) calls into
            // no-ops and makes reConnect build a fresh manager with the listener.
            webSocketManager.disconnect(true);
            webSocketManager = null;
        }
    }

    /**
     * 发送消息
     *
     * @param content        消息内容
     * @param quoteBean      引用的内容
     * @param isDestroy      是否开启阅后即焚
     * @param destroySeconds 销毁时间
     */
    public Flowable<BaseResponseBean<String>> sendMessage(int friendId, int msgType, String
            content, QuoteBean quoteBean, int isDestroy, int destroySeconds) {
        JSONObject bodyParams = new JSONObject();
        try {
            bodyParams.put(PARAMS_TO_ID, friendId);
            bodyParams.put(PARAMS_CONTENT, content);
            //引用消息
            if (quoteBean != null) {
                bodyParams.put(PARAMS_QUOTE_CONTENT, quoteBean.getQuoteContent());
                bodyParams.put(PARAMS_MSG_TYPE, 10031);
                bodyParams.put(PARAMS_QUOTE_MSG_TYPE, quoteBean.getQuoteMsgType());
                bodyParams.put(PARAMS_QUOTE_NICK, quoteBean.getQuoteNickName());
            } else {
                bodyParams.put(PARAMS_MSG_TYPE, msgType);
            }
            // platform is fixed at 4, and isDestroy and destroySeconds are sent as given in every
            // private text message, with or without a quote.
            bodyParams.put("platform", 4);
            bodyParams.put(PARAMS_MSG_DESTROY, isDestroy);
            bodyParams.put(PARAMS_MSG_DESTROY_TIME, destroySeconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return msgService.sendMessage(headers, getPostBody(bodyParams), query);
    }

    /**
     * 发送语音消息
     *
     * @param friendId       好友ID
     * @param voiceTime      语音时间
     * @param path           语音路径
     * @param isDestroy      是否开启阅后即焚
     * @param destroySeconds 销毁时间
     */
    public Flowable<BaseResponseBean<String>> sendVoice(int friendId, int voiceTime, String
            path, int isDestroy, int destroySeconds) {
        JSONObject bodyParams = new JSONObject();
        try {
            bodyParams.put(PARAMS_TO_ID, friendId);
            // The content field carries the path argument. msgType is fixed at 10027 whatever the
            // caller intends, and voiceTime is sent beside the destroy fields.
            bodyParams.put(PARAMS_CONTENT, path);
            bodyParams.put(PARAMS_MSG_TYPE, 10027);
            bodyParams.put("platform", 4);
            bodyParams.put(PARAMS_MSG_DESTROY, isDestroy);
            bodyParams.put(PARAMS_MSG_DESTROY_TIME, destroySeconds);
            bodyParams.put(PARAMS_VOICE_TIME, voiceTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return msgService.sendMessage(headers, getPostBody(bodyParams), query);
    }

    /**
     * 使用WebSocket发送消息
     *
     * @param msg 要发送的消息内容
     */
    public void sendMessage(String msg) {
        // When no manager exists the message is dropped without any signal to the caller.
        if (webSocketManager != null) {
            webSocketManager.sendOneMessage(msg);
        }
    }

    /**
     * 获取历史聊天记录
     */
    public Flowable<BaseResponseBean<ChatListResponse>> requestChatHistory(int pageType, int chatType, int pageId,
                                                                           long msgId, long msgType, String search) {
        // pageId is sent under toId. pageType, chatType and msgId are always included as given.
        Map<String, Object> params = getParams();
        params.put(PARAMS_TO_ID, pageId);
        params.put(PARAMS_PAGE_TYPE, pageType);
        params.put(PARAMS_CHAT_TYPE, chatType);
        params.put(PARAMS_MSG_ID, msgId);
        // A msgType of 0 leaves the field out. A null or empty search string is omitted the same
        // way, so neither filter key appears unless it is set.
        if (msgType != 0) {
            params.put(PARAMS_MSG_TYPE, msgType);//消息类型
        }
        if (!TextUtils.isEmpty(search)) {
            params.put(PARAMS_SEARCH, search);//搜索关键字
        }
        Map<String, Object> headers = getHeaders();
        return apiService.requestChatHistory(headers, params);
    }

    /**
     * 获取锚点前后的聊天记录
     */
    public Flowable<BaseResponseBean<ChatMessage[]>> requestAnchorMsg(int chatType, int friendId, long msgId) {
        // Sent as query parameters, not a JSON body: friendId goes under toId together with
        // chatType and the msgId to fetch around.
        Map<String, Object> params = getParams();
        params.put(PARAMS_TO_ID, friendId);
        params.put(PARAMS_CHAT_TYPE, chatType);
        params.put(PARAMS_MSG_ID, msgId);
        Map<String, Object> headers = getHeaders();
        return apiService.requestAnchorMsg(headers, params);
    }

    /**
     * 获取聊天记录里的媒体文件
     */
    public Flowable<BaseResponseBean<SearchPhotoResponse>> requestMediumMsg(int friendId, int chatType, int pageNum, int fileType) {
        Map<String, Object> params = getParams();
        params.put(PARAMS_TO_ID, friendId);
        params.put(PARAMS_CHAT_TYPE, chatType);
        // fileType and pageNum are passed straight through, and no default page is applied here.
        params.put(PARAMS_CHAT_FILE_TYPE, fileType);
        params.put(PARAMS_PAGE_NUM, pageNum);//页码
        Map<String, Object> headers = getHeaders();
        return apiService.requestMediumMsg(headers, params);
    }

    /**
     * 获取聊天列表
     */
    public Flowable<BaseResponseBean<ChatWindow[]>> requestChatList() {
        // Only the base parameters from getParams are sent, with no filter added.
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        return apiService.requestChatList(headers, params);
    }

    /**
     * 删除当前会话
     *
     * @param friendId 好友id或者群id
     * @param chatType 聊天类型
     */
    public Flowable<BaseResponseBean<Object>> deleteChat(int friendId, int chatType) {
        JSONObject entity = new JSONObject();
        try {
            // Posted as a JSON body like the send calls, but through apiService instead of
            // msgService.
            entity.put(PARAMS_TO_ID, friendId);
            entity.put(PARAMS_CHAT_TYPE, chatType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return apiService.deleteChat(headers, getPostBody(entity), query);
    }

    /**
     * 重连
     *
     * @param entity token相关实体
     */
    public void reConnect(SocketEntity entity, ChatSocketListener listener) {
        // An existing manager is reused with the new URL and keeps the listener it already had.
        // The listener argument therefore takes effect only when a manager has to be created.
        if (webSocketManager != null) {
            webSocketManager.reConnect(entity.getUrl());
        } else {
            webSocketManager = new WebSocketManager(entity.getUrl());
            webSocketManager.setChatSocketListener(listener);
        }
    }
}
