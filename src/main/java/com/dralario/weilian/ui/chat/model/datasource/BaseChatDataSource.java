/*
 * Builds the chat requests that the private and group chat data sources share. Each method
 * assembles a JSON body or a multipart form and adds the header and query maps from the DataSource
 * helpers. It then returns the Retrofit Flowable without subscribing to it. Retract and forward
 * post through msgService, a per-instance ApiService built by RetrofitUtils, while voice upload
 * goes through the inherited apiService. Subclasses reuse the PARAMS_ key constants, so every
 * request names its fields the same way.
 */
package com.dralario.weilian.ui.chat.model.datasource;

import android.util.Log;

import com.dralario.weilian.base.datasource.DataSource;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.net.ApiService;
import com.dralario.weilian.net.RetrofitUtils;
import com.dralario.weilian.utils.Utils;

import io.reactivex.Flowable;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用途：聊天数据接口层基类
 */
public class BaseChatDataSource extends DataSource {
    /**
     * Created once per data-source instance at construction. Every method that calls msgService
     * instead of apiService depends on this client and the base URL given here.
     */
    protected ApiService msgService = RetrofitUtils.getInstance("https://api.sample-host.example/serverapi/")
            .create(ApiService.class);

    /**
     * Shared JSON and query field names. Changing one changes the wire name for every request in
     * both subclasses that uses it.
     */
    protected static final String PARAMS_TO_ID = "toId";
    protected static final String PARAMS_CONTENT = "content";
    protected static final String PARAMS_QUOTE_CONTENT = "quoteContent";
    protected static final String PARAMS_QUOTE_MSG_TYPE = "quoteMsgType";
    protected static final String PARAMS_QUOTE_NICK = "quoteNickName";
    protected static final String PARAMS_MSG_TYPE = "msgType";

    protected static final String PARAMS_PAGE_TYPE = "pageType";
    protected static final String PARAMS_CHAT_TYPE = "chatType";
    protected static final String PARAMS_MSG_ID = "msgId";
    protected static final String PARAMS_VOICE_TIME = "voiceTime";
    protected static final String PARAMS_SEARCH = "search";
    protected static final String PARAMS_PAGE_NUM = "pageNum";
    protected static final String PARAMS_CHAT_FILE_TYPE = "fileType";
    protected static final String PARAMS_CONTENT_LIST = "contentList";

    /**
     * 撤回消息
     *
     * @param msgId    消息ID
     * @param chatType 聊天类型
     */
    public Flowable<BaseResponseBean<String>> retractMsg(long msgId, int chatType) {
        // Both values are primitives, so the body always carries msgId and chatType. If a put
        // throws, the stack trace is printed and the request is still sent with whatever fields
        // were added before the failure.
        JSONObject json = new JSONObject();
        try {
            json.put(PARAMS_MSG_ID, msgId);
            json.put(PARAMS_CHAT_TYPE, chatType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return msgService.retractMsg(headers, getPostBody(json), query);
    }

    /**
     * 消息转发
     *
     * @param content 消息实体类
     * @param list    用户list
     * @return Flowable
     */
    public Flowable<BaseResponseBean<Object>> transpondMsg(JSONArray content, JSONArray list) {
        JSONObject json = new JSONObject();
        try {
            // The recipient array goes under the literal key list and the message array under
            // contentList. platform is fixed at 4 for every forward.
            json.put("list", list);
            json.put(PARAMS_CONTENT_LIST, content);
            json.put("platform", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> query = getPostQuery();
        return msgService.transpondMsg(headers, getPostBody(json), query);
    }


    /**
     * 上传语音
     *
     * @param voice 语音路径
     */
    public Flowable<BaseResponseBean<String>> uploadVoice(String voice) {
        Map<String, Object> params = getParams();
        // The form holds a single part named file. Its filename is the last segment of the path
        // (for /sdcard/a/rec.amr that is rec.amr), and its content type comes from
        // Utils.getMimeType on the file.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        File file = new File(voice);
        Log.w("图片上传", "filePath：" + voice + ";fileName:" + file.getName());
        multipartBuilder.addPart(Headers.of("Content-Disposition",
                "form-data; name=\"file\";filename=\"" + file.getName() + "\""),
                RequestBody.create(MediaType.parse(Utils.getMimeType(file)), file)).build();
        MultipartBody multipartBody = multipartBuilder.build();//这里创建表单
        // The map from getParams is passed alongside the form. This request goes through the
        // inherited apiService, not msgService.
        return apiService.uploadVoice(getHeaders(), multipartBody, params);
    }
}
