/*
 * Builds the contact, friend and complaint requests and passes each one to the apiService
 * inherited from DataSource, returning its Flowable without subscribing to it. Lookup calls add
 * their arguments to the map from getParams and send it with getHeaders. State-changing calls put
 * their arguments into a JSONObject, turn it into a body with getPostBody, and send getPostQuery
 * as the query map. The two complaint calls build a multipart form instead, and initContact adds a
 * push token read from MMKV. Apart from its key constants the class keeps no state of its own.
 */
package com.dralario.weilian.ui.contact.model.dataSource;

import android.text.TextUtils;
import android.util.Log;

import com.dralario.weilian.base.datasource.DataSource;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.contact.model.ContactAllListResponse;
import com.dralario.weilian.ui.contact.model.ContactFiendsResponse;
import com.dralario.weilian.ui.contact.model.ContactListResponse;
import com.dralario.weilian.ui.contact.model.InitContactResponse;
import com.dralario.weilian.ui.contact.model.NewFriendResponse;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.Utils;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactDataSource extends DataSource {

    /**
     * Wire names the server reads from query maps, JSON bodies or form fields; changing a value
     * changes the name the backend receives.
     */
    private static final String PARAMS_TARGET_NUM = "num";
    private static final String PARAMS_TYPE = "type";
    private static final String PARAMS_TARGET_ID = "targetId";
    private static final String PARAMS_PAGE = "page";
    private static final String PARAMS_PAGE_SIZE = "pageSize";
    private static final String PARAMS_STATE = "state";
    private static final String PARAMS_DESCRIPTION = "description";
    /**
     * The complaint keys are used only as multipart form field names, never as JSON keys.
     */
    private static final String PARAMS_COMPLAINT_ID = "complaintId";
    private static final String PARAMS_COMPLAINT_TYPE = "complaintType";
    private static final String PARAMS_REASON = "reason";
    private static final String PARAMS_TO_ID = "toId";
    private static final String PARAMS_CHAT_TYPE = "chatType";
    private static final String PARAMS_MESSAGE_STATUS = "messageStatus";
    private static final String PARAMS_GROUP_CURRENT_LETTER = "letter";
    private static final String PARAMS_ID = "id";
    private static final String PARAMS_GROUP_ID = "groupId";


    /*
     *查询用户信息
     * */
    public Flowable<BaseResponseBean<UserInfo>> queryUserInfoById(int targetId) {
        // targetId is added as a query parameter to the map returned by getParams.
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        params.put(PARAMS_TARGET_ID,targetId);
        return apiService.queryUserInfoById(headers,params);
    }
    /*
     *根据id、手机号、微信号查询用户信息
     * */
    public Flowable<BaseResponseBean<UserInfo>> queryUserInfoByNumber(String targetNum,int type) {
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        // targetNum is sent as a string and type as an int under separate keys, and the method
        // does not check that they agree.
        params.put(PARAMS_TARGET_NUM,targetNum);
        params.put(PARAMS_TYPE,type);
        return apiService.queryUserInfoByNumber(headers,params);
    }
    /**
     * 添加好友
     *
     * @param targetId    要添加的好友id
     * @param type        添加的类型
     * @return
     */
    public Flowable<BaseResponseBean<Integer>> addFriend(long targetId, int type) {
        // Unlike the other friend calls, targetId here is a long, so ids outside the int range can
        // be sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_TARGET_ID, targetId);
            jsonObject.put(PARAMS_TYPE, type);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still built from whatever keys
            // were put before it.
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.addFriend(headers,getPostBody(jsonObject),params);
    }

    /**
     * Paged list of friend invitations; page and pageSize are passed through without any range
     * check.
     */
    public Flowable<BaseResponseBean<NewFriendResponse>> inviteList(int page, int pageSize) {
        Map<String, Object> params = getParams();
        params.put(PARAMS_PAGE,page);
        params.put(PARAMS_PAGE_SIZE,pageSize);
        Map<String, Object> headers = getHeaders();
        return apiService.inviteList(headers,params);
    }

    public Flowable<BaseResponseBean<Integer>> disposeFriendRequest(int targetId, int state) {
        // Same JSON body plus getPostQuery shape as addFriend, with state sent as given.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_TARGET_ID, targetId);
            jsonObject.put(PARAMS_STATE, state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.disposeFriendRequest(headers,getPostBody(jsonObject),params);
    }


    /**
     * Takes no arguments beyond the base params and headers, and the result arrives as the
     * response's String payload.
     */
    public Flowable<BaseResponseBean<String>> queryQrCodeUrl() {
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        return apiService.queryQrCodeUrl(headers, params);
    }

    /**
     * 删除好友
     *
     * @param targetId 要删除的好友id
     * @return
     */
    public Flowable<BaseResponseBean<Boolean>> deleteFriend(int targetId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_TARGET_ID, targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.deleteFriend(headers,getPostBody(jsonObject),params);
    }
    /**
     * 单向删除好友
     *
     * @param targetId 要删除的好友id
     * @return
     */
    public Flowable<BaseResponseBean<Boolean>> deleteOneSideFriend(int targetId) {
        // Sends exactly the same body as deleteFriend; only the apiService endpoint differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_TARGET_ID, targetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.deleteOneSideFriend(headers,getPostBody(jsonObject),params);
    }

    ///获取联系人数据列表
    public Flowable<BaseResponseBean<ContactListResponse>> requestContactList(String letter) {
        Map<String, Object> params = getParams();
        // A null letter leaves the key out of the query entirely, whereas an empty string would
        // still be sent.
        if (letter != null) {
            params.put(PARAMS_GROUP_CURRENT_LETTER, letter);
        }
        Map<String, Object> headers = getHeaders();
        return apiService.requestContactList(headers,params);
    }
    ///获取群组下全部联系人
    public Flowable<BaseResponseBean<ContactAllListResponse>> requestContactAllList( ) {
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        return apiService.requestContactAllList(headers,params);
    }
    ///获取好友列表数据
    public Flowable<BaseResponseBean<List<ContactFiendsResponse.ListBean>>> requestFriendsList(int groupId) {
        Map<String, Object> params = getParams();
            // groupId is always sent, even when it is zero.
            params.put(PARAMS_GROUP_ID, groupId);
        Map<String, Object> headers = getHeaders();
        return apiService.requestFriendsList(headers,params);
    }
    /**
     * 清除聊天记录
     *
     * @param toId
     * @return
     */
    public Flowable<BaseResponseBean<Boolean>> clearChatRecords(int toId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The same clearChatRecords endpoint is called by GroupDataSource, which sends
            // chatType 1.
            jsonObject.put(PARAMS_TO_ID, toId);
            jsonObject.put(PARAMS_CHAT_TYPE, 0);//单聊
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.clearChatRecords(headers,getPostBody(jsonObject),params);
    }

    /**
     * 提交群投诉
     *
     * @param complaintId  用户id/群组id
     * @param reason
     * @param description
     * @param imagePaths
     * @return
     */
    public Flowable<BaseResponseBean<Boolean>> complaintGroup(int complaintId, String reason, String description, List<String> imagePaths) {
        // The query map comes from getParams here, not from getPostQuery as in the JSON posts, and
        // the body is a multipart form.
        Map<String, Object> params = getParams();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        // imagePaths must not be null; null or empty entries are skipped, so for ["a.jpg", ""]
        // only one part, named file with filename a.jpg, is added.
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                Log.w("图片上传", "filePath：" + path);
                // Each file part carries its own Content-Disposition header and a media type taken
                // from Utils.getMimeType for that file.
                multipartBodyBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";" + "filename=\"" + file.getName() + "\""), RequestBody.create(MediaType.parse(Utils.getMimeType(file)), file))
                        .build();
            }
        }
        // The text fields are added after the file parts; complaintType is 2 here, while
        // complaintUser sends 1 to the same endpoint.
        multipartBodyBuilder.addFormDataPart(PARAMS_COMPLAINT_ID, String.valueOf(complaintId));
        multipartBodyBuilder.addFormDataPart(PARAMS_COMPLAINT_TYPE, "2");
        multipartBodyBuilder.addFormDataPart(PARAMS_DESCRIPTION, description);
        multipartBodyBuilder.addFormDataPart(PARAMS_REASON, reason);
        RequestBody requestBody = multipartBodyBuilder.build();
        Map<String, Object> headers = getHeaders();
        return apiService.complaintGroup(headers,requestBody,params);
    }

    /**
     * 提交好友投诉
     *
     * @param complaintId 用户id
     * @param reason
     * @return
     */
    public Flowable<BaseResponseBean<Boolean>> complaintUser(int complaintId, String reason) {
        // Same multipart shape as complaintGroup, but with no files and no description,
        // complaintType 1, and the same apiService.complaintGroup endpoint.
        Map<String, Object> params = getParams();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart(PARAMS_COMPLAINT_ID, String.valueOf(complaintId));
        multipartBodyBuilder.addFormDataPart(PARAMS_COMPLAINT_TYPE, "1");
        multipartBodyBuilder.addFormDataPart(PARAMS_REASON, reason);
        RequestBody requestBody = multipartBodyBuilder.build();
        Map<String, Object> headers = getHeaders();
        return apiService.complaintGroup(headers,requestBody,params);
    }

    /**
     * 消息免打扰
     *
     * @param targetId
     * @param status
     * @return
     */
    public Flowable<BaseResponseBean<Object>> changeUserNoDisturbing(int targetId, int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            // messageStatus is the same key that groupNoDisturbing uses for the group-level
            // setting.
            jsonObject.put(PARAMS_TARGET_ID, targetId);
            jsonObject.put(PARAMS_MESSAGE_STATUS, status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.changeUserNoDisturbing(headers,getPostBody(jsonObject),params);
    }

    /**
     * 初始化联系人
     *
     * @return
     */
    public Flowable<BaseResponseBean<InitContactResponse>> initContact() {
        Map<String, Object> params = getParams();
        // The push token is read from MMKV under key_push_token each time this is called, so the
        // latest stored value is the one sent.
        params.put("deviceToken", MMKVUtils.getString("key_push_token"));
        Map<String, Object> headers = getHeaders();
        return apiService.initContact(headers, params);
    }

}
