/*
 * Builds the network requests for settings, notes, uploads, update checks and push tokens, and
 * returns the Flowable that the inherited apiService gives back for each one. Read requests fill
 * the query map from getParams() and add headers from getHeaders(). Write requests put fields into
 * a JSONObject or JSONArray, turn it into a body with getPostBody, and send it with getPostQuery()
 * and the headers. Some values come from MMKV storage instead of the caller: the note and category
 * sort orders, and the push tokens. Uploads build a multipart form whose parts are all named
 * "file".
 */
package com.dralario.weilian.ui.mine.model.dataSource;

import android.text.TextUtils;
import android.util.Log;

import com.dralario.weilian.base.datasource.DataSource;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.chat.model.CountResponse;
import com.dralario.weilian.ui.chat.model.LocalFileMessage;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.mine.model.CategoryNoteListResponse;
import com.dralario.weilian.ui.mine.model.Note;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.ui.mine.model.NoteCategoriesResponse;
import com.dralario.weilian.ui.mine.model.NoteColor;
import com.dralario.weilian.ui.mine.model.NoticeSettings;
import com.dralario.weilian.ui.mine.model.UserSettings;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.Utils;
import com.dradanex.upgrade.UpdateResult;

import io.reactivex.Flowable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDataSource extends DataSource {
    /**
     * These constants are the exact keys the server receives, either as query keys or as JSON body
     * fields. Renaming one changes the request on the wire, not only the Java code.
     */
    private static final String PARAMS_CHANNEL_ID = "channelId";
    private static final String PARAMS_VERSION = "version";
    private static final String PARAMS_ADD_FRIEND = "addFriendSetting";
    private static final String PARAMS_INPUT = "inputSetting";
    private static final String PARAMS_QMTSETTING = "qmtSetting";
    private static final String PARAMS_QRCODESETTING = "qrcodeSetting";
    private static final String PARAMS_ONLINE = "onlineSetting";
    private static final String PARAMS_READ = "readSetting";
    private static final String PARAMS_PAGE = "page";
    private static final String PARAMS_ORDER = "order";
    private static final String PARAMS_MONTH = "month";

    /**
     * @param paths 图片路径
     */
    public Flowable<BaseResponseBean<String>> uploadPics(List<String> paths) {
        // Paths that are null or empty are skipped. If the list is empty, or every entry is
        // skipped, no part is added, and OkHttp's MultipartBody.Builder.build() at the return
        // throws IllegalStateException because a multipart body needs at least one part.
        Map<String, Object> params = getParams();
        String filePath = "";
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // filePath is overwritten on each pass, so after the loop it holds only the last path.
        for (int i = 0; i < paths.size(); i++) {
            filePath = paths.get(i);
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            File file = new File(filePath);
            Log.w("图片上传", "filePath：" + filePath);
            // The part's media type comes from Utils.getMimeType. If that string can't be parsed,
            // MediaType.parse returns null and the part is sent with no Content-Type of its own.
            RequestBody fileBody = RequestBody.create(MediaType.parse(Utils.getMimeType(file)), file);
            // Every part uses the same form name "file", so the server gets one repeated field
            // holding all the images. The file name goes into the header as it is, while
            // uploadFiles URL-encodes it.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + file.getName() + "\""), fileBody).build();
        }
        Map<String, Object> headers = getHeaders();
        return apiService.uploadPics(headers, builder.build(), params);
    }


    public Flowable<BaseResponseBean<UpdateResult>> checkUpdate() {
        Map<String, Object> params = getParams();
        // The channel id and version are fixed literals, so every update check sends the same two
        // values no matter which caller makes it.
        params.put(PARAMS_CHANNEL_ID, 4);
        params.put(PARAMS_VERSION, 10);
        Map<String, Object> headers = getHeaders();
        return apiService.checkUpdate(headers, params);
    }


    /**
     * 上传图片
     */
    public Flowable<BaseResponseBean<String>> uploadPics(LocalImageMessage picsMessage) {
        Map<String, Object> map = getParams();
        // This single-image overload has no empty-path check, unlike the list overload. The path
        // from the message is used exactly as given.
        String filePath = picsMessage.getPath();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(filePath);
        Log.w("图片上传", "filePath：" + filePath+",MediaType:"+Utils.getMimeType(file));
        RequestBody fileBody = RequestBody.create(MediaType.parse(Utils.getMimeType(file)), file);
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"" + file.getName() + "\""), fileBody).build();
        Map<String, Object> headers = getHeaders();
        return apiService.uploadPics(headers, builder.build(), map);
    }

    /**
     * 请求用户隐私设置
     */
    public Flowable<BaseResponseBean<UserSettings>> requestUserSettings() {
        // This read request sends only the base params and headers. Its update counterparts below
        // post a JSON body together with getPostQuery() instead.
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        return apiService.requestUserSettings(headers, params);
    }

    /**
     * 修改用户隐私设置
     * @param addFriend 加好友设置
     * @param input     正在输入设置
     * @param online    在线显示设置
     * @param read      已读功能设置
     */
    public Flowable<BaseResponseBean<Boolean>> updateUserSettings(int addFriend, int input, int online, int read) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed. The request still goes out with whatever fields
        // were put before the failure.
        try {
            jsonObject.put(PARAMS_ADD_FRIEND, addFriend);
            jsonObject.put(PARAMS_INPUT, input);
            jsonObject.put(PARAMS_ONLINE, online);
            jsonObject.put(PARAMS_READ, read);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        // updateAddMeMethod below uses this same apiService.updateUserSettings call. Only the set
        // of fields in the body differs, so both methods post partial settings objects.
        return apiService.updateUserSettings(headers, getPostBody(jsonObject), postQuery);
    }

    /**
     * 修改加我方式
     * @param qmt    qmtSetting
     * @param qrcode 扫描二维码加我设置
     */
    public Flowable<BaseResponseBean<Boolean>> updateAddMeMethod(int qmt, int qrcode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_QMTSETTING, qmt);
            jsonObject.put(PARAMS_QRCODESETTING, qrcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        // Only qmtSetting and qrcodeSetting are sent. The privacy fields from updateUserSettings
        // are absent from this body.
        return apiService.updateUserSettings(headers, getPostBody(jsonObject), postQuery);
    }

    /**
     * 请求用户通知设置
     */
    public Flowable<BaseResponseBean<NoticeSettings>> requestNoticeSettings() {
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        return apiService.requestNoticeSettings(headers, params);
    }


    /**
     * 修改用户通知设置
     * @param msgNotice       是否显示消息通知
     * @param msgDetailNotice 是否显示消息推送详情
     */
    public Flowable<BaseResponseBean<Object>> updateNoticeSettings(int msgNotice, int msgDetailNotice) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The two notice flags are sent as the ints the caller passes. Their allowed values
            // are not checked here.
            jsonObject.put("msgNotice", msgNotice);
            jsonObject.put("msgDetailNotice", msgDetailNotice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        return apiService.updateNoticeSettings(headers, getPostBody(jsonObject), postQuery);
    }


    public Flowable<BaseResponseBean<Integer>> offlineTimeDestroySetting(Integer month) {
        Map<String, Object> params = getParams();
        // A null month leaves the "month" key out of the query entirely. For example, passing 3
        // sends month=3, while passing null sends only the base params.
        if (month != null) {
            params.put(PARAMS_MONTH, month);
        }
        Map<String, Object> headers = getHeaders();
        return apiService.offlineTimeDestroySetting(headers, params);
    }


    public Flowable<BaseResponseBean<NoteColor[]>> requestNoteColor() {
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        return apiService.requestNoteColor(headers, params);
    }


    public Flowable<BaseResponseBean<NoteCategoriesResponse>> requestNoteCateList(int page, String keyword) {
        Map<String, Object> params = getParams();
        params.put(PARAMS_PAGE, page);
        // The sort order is read from MMKV key "key_note_cate_order", which falls back to 0 when
        // unset. A null or empty keyword leaves "kw" out of the query.
        int order = MMKVUtils.getInt("key_note_cate_order", 0);
        params.put(PARAMS_ORDER, order);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("kw", keyword);
        }
        Map<String, Object> headers = getHeaders();
        return apiService.requestNoteCateList(headers, params);
    }

    public Flowable<BaseResponseBean<NoteCategories>> addNoteCate(String category, NoteColor noteColor) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", category);
            // noteColor must not be null. Calling getId() on null throws NullPointerException
            // before any request is built.
            jsonObject.put("colorId", noteColor.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        return apiService.addNoteCate(headers, getPostBody(jsonObject), postQuery);
    }


    public Flowable<BaseResponseBean<Object>> deleteNoteCate(JSONArray jsonArray) {
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        // Unlike the other writes, this sends the caller's JSONArray as a raw application/json
        // body instead of going through getPostBody. The array's contents are entirely the
        // caller's responsibility.
        return apiService.deleteNoteCate(headers, RequestBody.create(MediaType.parse("application/json"), jsonArray.toString()), postQuery);
    }

    public Flowable<BaseResponseBean<NoteCategories>> editCate(NoteCategories noteCategories) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", noteCategories.getCategory());
            jsonObject.put("colorId", noteCategories.getColorId());
            jsonObject.put("id", noteCategories.getId());
            jsonObject.put("version", noteCategories.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        // Editing goes through the same apiService.addNoteCate call that addNoteCate uses. The
        // body differs only by also carrying the category's id and version.
        return apiService.addNoteCate(headers, getPostBody(jsonObject), postQuery);
    }

    public Flowable<BaseResponseBean<CategoryNoteListResponse>> requestCateNoteList(int page, int categoryId, String keyword) {
        Map<String, Object> params = getParams();
        params.put(PARAMS_PAGE, page);
        params.put("categoryId", categoryId);
        // Notes inside a category are ordered by the separate MMKV key "key_note_order", which
        // defaults to 0. This is independent of the category-list order.
        int order = MMKVUtils.getInt("key_note_order", 0);
        params.put(PARAMS_ORDER, order);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("kw", keyword);
        }
        Map<String, Object> headers = getHeaders();
        return apiService.requestCateNoteList(headers, params);
    }

    public Flowable<BaseResponseBean<Note>> addNote(NoteCategories noteCategories, String title, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("categoryId", noteCategories.getId());
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            // A new note carries the version of its category, and its body has no "id". editNote
            // instead sends the note's own id and version through the same addOrEditNote call.
            jsonObject.put("version", noteCategories.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        return apiService.addOrEditNote(headers, getPostBody(jsonObject), postQuery);
    }


    public Flowable<BaseResponseBean<Note>> editNote(Note note) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("categoryId", note.getCategoryId());
            jsonObject.put("title", note.getTitle());
            jsonObject.put("content", note.getContent());
            jsonObject.put("id", note.getId());
            jsonObject.put("version", note.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        return apiService.addOrEditNote(headers, getPostBody(jsonObject), postQuery);
    }

    /**
     * Like deleteNoteCate, this posts the caller's JSONArray as raw application/json.
     */
    public Flowable<BaseResponseBean<Object>> deleteNoteContent(JSONArray jsonArray) {
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        return apiService.deleteNoteContent(headers, RequestBody.create(MediaType.parse("application/json"), jsonArray.toString()), postQuery);
    }

    public Flowable<BaseResponseBean<Object>> updateToken() {
        Map<String, Object> params = getParams();
        // This sends the token stored under "key_push_token" with pushType 1, the same pairing
        // used for the second entry in postPushToken.
        params.put("deviceToken", MMKVUtils.getString("key_push_token"));
        params.put("pushType", 1);
        Map<String, Object> headers = getHeaders();
        return apiService.updateToken(headers, params);
    }


    public Flowable<BaseResponseBean<CountResponse>> requestCount(int isInvite) {
        Map<String, Object> params = getParams();
        // isInvite is passed through unchanged as a query value.
        params.put("isInvite", isInvite);
        Map<String, Object> headers = getHeaders();
        return apiService.requestCount(headers, params);
    }


    /**
     * 上传文件
     */
    public Flowable<BaseResponseBean<String>> uploadFiles(LocalFileMessage message) {
        Map<String, Object> map = getParams();
        String filePath = message.getPath();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        File file = new File(filePath);
        Log.w("文件上传", "filePath：" + filePath);
        // Files are always sent as application/octet-stream, whereas the image uploads derive the
        // type from the file.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        try {
            // The file name is URL-encoded as UTF-8 before addFormDataPart writes the
            // Content-Disposition. For example, "a b.txt" is sent as "a+b.txt". UTF-8 is a charset
            // every Java platform must support, so the catch branch is not reached in practice.
            builder.addFormDataPart("file", URLEncoder.encode(file.getName(), "UTF-8"), fileBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        // File uploads reuse the apiService.uploadPics call with a single "file" part.
        return apiService.uploadPics(headers, builder.build(), map);
    }


    /**
     * 聊天置顶
     */
    public Flowable<BaseResponseBean<String>> top(int chatId, int chatType, int isTop) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chatId", chatId);
            jsonObject.put("chatType", chatType);
            // chatId, chatType and isTop are passed through unchanged. Pinning and unpinning share
            // this one call and differ only in the isTop value.
            jsonObject.put("isTop", isTop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        return apiService.top(headers, getPostBody(jsonObject), postQuery);
    }



    public Flowable<BaseResponseBean<String[]>> requestExpression(){
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        // This is a plain read: base params and headers only, with no extra query keys.
        return apiService.requestExpression(headers,params);
    }


    public Flowable<BaseResponseBean<Object>> postPushToken(){
        // The array holds zero, one or two entries. The token from getTPNSToken() comes first with
        // pushType 2, then the "key_push_token" token with pushType 1. An empty token drops its
        // entry, so with both empty the body is "[]".
        JSONArray jsonArray = new JSONArray();
        try {
            String tpnsToken = MMKVUtils.getTPNSToken();
            if(!TextUtils.isEmpty(tpnsToken)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pushType",2);
                jsonObject.put("deviceToken",tpnsToken);
                jsonArray.put(jsonObject);
            }

            String jPushToken = MMKVUtils.getString("key_push_token");
            if(!TextUtils.isEmpty(jPushToken)){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pushType",1);
                jsonObject.put("deviceToken",jPushToken);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> postQuery = getPostQuery();
        // This is the JSONArray form of getPostBody, unlike the JSONObject form the other write
        // methods use.
        return apiService.postPushToken(headers,getPostBody(jsonArray),postQuery);
    }
}
