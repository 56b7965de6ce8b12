/*
 * Builds the group-management requests and passes each one to the apiService inherited from
 * DataSource, returning the Flowable without subscribing to it. The group list, group info, member
 * list and membership check put their arguments into the getParams map. Every other call puts its
 * arguments into a JSONObject, converts it with getPostBody and sends getPostQuery as the query
 * map. Lists of user ids travel as a JSONArray nested in the body. groupNoSpeaking and groupNotice
 * fill userId from MyApplication's current user instead of taking it as an argument.
 */
package com.dralario.weilian.ui.contact.model.dataSource;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.base.datasource.DataSource;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.chat.model.JoinGroupEntity;
import com.dralario.weilian.ui.contact.model.Group;
import com.dralario.weilian.ui.contact.model.GroupFriendRes;
import com.dralario.weilian.ui.contact.model.GroupInfo;
import com.dralario.weilian.ui.contact.model.GroupMemberResponse;

import io.reactivex.Flowable;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDataSource extends DataSource {
    /**
     * Wire names the server reads from query maps or JSON bodies; changing a value changes the
     * name the backend receives.
     */
    private static final String PARAMS_USER_IDS = "userIds";
    private static final String PARAMS_CREATE_USER_ID = "createUserId";
    private static final String PARAMS_GROUP_NAME = "groupName";
    private static final String PARAMS_GROUP_HEAD_IMG = "groupHeadImg";
    private static final String PARAMS_GROUP_ID = "groupId";
    private static final String PARAMS_USER_NICKNAME="nickName";
    private static final String PARAMS_USER_ID="userId";
    private static final String PARAMS_NOTICE="notice";
    private static final String PARAMS_STATE="state";
    private static final String PARAMS_CHAT_TYPE= "chatType";
    private static final String PARAMS_TO_ID= "toId";
    private static final String PARAMS_HAS_CHECK= "hasCheck";
    private static final String PARAMS_MESSAGE_STATUS= "messageStatus";

    /**
     * 创建群
     *
     * @param groupName
     * @param groupHeadImg
     * @param userIds
     * @return
     */
    public Flowable<BaseResponseBean<Object>> createGroup(int createUserId, String groupName, String groupHeadImg, JSONArray userIds) {
        // userIds is put as a JSONArray, so it serialises as a nested array such as [3,7]; the
        // creator id is passed in by the caller rather than read from MyApplication.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_USER_IDS, userIds);
            jsonObject.put(PARAMS_CREATE_USER_ID, createUserId);
            jsonObject.put(PARAMS_GROUP_NAME, groupName);
            jsonObject.put(PARAMS_GROUP_HEAD_IMG, groupHeadImg);


        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were put before it.
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.createGroup(headers,
                getPostBody(jsonObject),
                params);
    }
    ///转让群成员角色
    public Flowable<BaseResponseBean<Object>> transferRole(int groupId, int userId) {
        // The body is just groupId and userId, the same shape as setMemberManager,
        // setMemberSpeakable, deleteGroup and leaveGroup; only the endpoint differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_USER_ID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.transferRole(headers,getPostBody(jsonObject),params);
    }
    //获取我的群组列表
    public Flowable<BaseResponseBean<Group[]>> requestMyGroup() {
        // The group list is decoded straight into a Group array rather than into a wrapper object.
        Map<String, Object> params = getParams();
        Map<String, Object> headers = getHeaders();
        return apiService.requestMyGroup(headers, params);
    }

    //获取群组相关信息
    public Flowable<BaseResponseBean<GroupInfo>> requestGroupInfo(int groupId) {
        Map<String, Object> params = getParams();
        // groupId is sent as a query parameter rather than in a body.
        params.put(PARAMS_GROUP_ID, groupId);
        Map<String, Object> headers = getHeaders();
        return apiService.requestGroupInfo(headers, params);
    }

    //获取群组成员
    public Flowable<BaseResponseBean<GroupMemberResponse>> requestGroupMember(int groupId) {
        Map<String, Object> params = getParams();
        // Same query shape as requestGroupInfo; only the endpoint and response type differ.
        params.put(PARAMS_GROUP_ID, groupId);
        Map<String, Object> headers = getHeaders();
        return apiService.requestGroupMember(headers, params);
    }

    /**
     * 设置群管理员
     *
     * @param groupId
     * @param userId
     * @return
     */
    public Flowable<BaseResponseBean<Integer>> setMemberManager(int groupId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // userId names the member being changed; the acting user does not appear in the body.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_USER_ID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.setMemberManager(headers,getPostBody(jsonObject),params);
    }

    /**
     * 设置群成员禁言
     *
     * @param groupId
     * @param userId
     * @return
     */
    public Flowable<BaseResponseBean<Integer>> setMemberSpeakable(int groupId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // No on/off flag is sent, only groupId and userId, so the resulting state is decided
            // by the server.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_USER_ID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.setMemberSpeakable(headers,getPostBody(jsonObject),params);
    }

    /**
     * 删除群成员
     *
     * @param groupId
     * @param userIds
     * @return
     */
    public Flowable<BaseResponseBean<Integer>> deleteGroupMember(int groupId, JSONArray userIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Several members can be removed in one request, and an empty array is sent as it is.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_USER_IDS, userIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.deleteGroupMember(headers,getPostBody(jsonObject),params);
    }

    /**
     * 添加群成员
     *
     * @param groupId
     * @param userIds
     * @return
     */
    public Flowable<BaseResponseBean<Integer>> addGroupMember(int groupId, JSONArray userIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the same body as deleteGroupMember; only the endpoint differs.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_USER_IDS, userIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.addGroupMember(headers,getPostBody(jsonObject),params);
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
            jsonObject.put(PARAMS_TO_ID, toId);
            // The same clearChatRecords endpoint is called by ContactDataSource, which sends
            // chatType 0.
            jsonObject.put(PARAMS_CHAT_TYPE, 1);//群聊
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.clearChatRecords(headers,getPostBody(jsonObject),params);
    }

    /**
     * 删除解散群组
     *
     * @param groupId
     * @param userId
     * @return
     */
    public Flowable<BaseResponseBean<Object>> deleteGroup(int groupId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // deleteGroup and leaveGroup send identical bodies, and the chosen endpoint is the
            // only difference.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_USER_ID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.deleteGroup(headers,getPostBody(jsonObject),params);
    }

    /**
     * 退出群组
     *
     * @param groupId
     * @param userId
     * @return
     */
    public Flowable<BaseResponseBean<Object>> leaveGroup(int groupId, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_USER_ID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.leaveGroup(headers,getPostBody(jsonObject),params);
    }

    /**
     * 群消息免打扰
     *
     * @param groupId       群id
     * @param messageStatus 消息状态 0 正常 1 免打扰
     * @return
     */
    public Flowable<BaseResponseBean<Object>> groupNoDisturbing(int groupId, int messageStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sent to apiService.changeGroupState rather than to a separate no-disturb endpoint.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_MESSAGE_STATUS, messageStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.changeGroupState(headers,getPostBody(jsonObject),params);
    }

    /**
     * 全群禁言
     *
     * @param groupId 群id
     * @return
     */
    public Flowable<BaseResponseBean<Object>> groupNoSpeaking(int groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            // userId is the logged-in user's id, read from MyApplication when this is called; no
            // mute flag is sent, only the group and the caller.
            jsonObject.put(PARAMS_USER_ID, MyApplication.getApplication().getMyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.groupNoSpeaking(headers,getPostBody(jsonObject),params);
    }

    /**
     * 群公告
     *
     * @param groupId 群id
     * @return
     */
    public Flowable<BaseResponseBean<Object>> groupNotice(int groupId, String notice) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_NOTICE, notice);
            // The caller's id is added from MyApplication next to the notice text, so callers pass
            // only the group and the text.
            jsonObject.put(PARAMS_USER_ID, MyApplication.getApplication().getMyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.groupNotice(headers,getPostBody(jsonObject),params);
    }

    /**
     * 读取群组公告
     *
     * @param groupId
     * @return
     */
    public Flowable<BaseResponseBean<Object>> readGroupNotice(int groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only groupId is sent; the reader is not named in the body.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.readGroupNotice(headers, getPostBody(jsonObject), params);

    }

    /**
     * 更改群头像
     *
     * @param groupId      群id
     * @param groupHeadImg 头像
     * @return
     */
    public Flowable<BaseResponseBean<Object>> updateGroupIcon(int groupId, String groupHeadImg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            // groupHeadImg is sent as the string it is given, and no file is uploaded here.
            jsonObject.put(PARAMS_GROUP_HEAD_IMG, groupHeadImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.updateGroupIcon(headers,getPostBody(jsonObject),params);
    }

    /**
     * 扫码进群校验
     * @param groupId
     * @return
     */
    public Flowable<BaseResponseBean<String>> scanQrCodeEnterGroup(int groupId) {
        // The body is an empty JSON object, and groupId is passed to apiService as its own
        // argument instead of inside the body.
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.scanQrCodeEnterGroup(groupId, headers, getPostBody(jsonObject), params);
    }

    /** 判断是否已经是群成员
     * @param groupId
     * @param nickName  微信号、手机号、id
     * @return
     */
    public Flowable<BaseResponseBean<JoinGroupEntity>> isJoinGroup(int groupId, String nickName) {
        Map<String, Object> params = getParams();
        // Both values go into the query map, and nickName is sent under the key nickName whatever
        // kind of identifier it holds.
        params.put(PARAMS_GROUP_ID, groupId);
        params.put(PARAMS_USER_NICKNAME, nickName);
        Map<String, Object> headers = getHeaders();
        return apiService.isJoinGroup(headers,params);
    }

    /**
     * 通过或拒绝加群申请
     *
     * @param groupId
     * @param state   1同意  2拒绝
     * @param userId  申请的用户id
     * @return
     */
    public Flowable<BaseResponseBean<GroupFriendRes>> updateGroupApplyFor(int groupId, int state, int userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // userId here is the applicant, not the current user, and state is sent without
            // checking that it is 1 or 2.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_STATE, state);
            jsonObject.put(PARAMS_USER_ID, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.updateGroupApplyFor(headers,getPostBody(jsonObject),params);
    }

    /**
     * 更新禁止成员加入群聊
     *
     * @param groupId
     * @param hasCheck 0禁止 1开启
     * @return
     */
    public Flowable<BaseResponseBean<Object>> updateGroupHasCheck(int groupId, int hasCheck) {
        JSONObject jsonObject = new JSONObject();
        try {
            // hasCheck is sent as given, with no range check.
            jsonObject.put(PARAMS_GROUP_ID, groupId);
            jsonObject.put(PARAMS_HAS_CHECK, hasCheck);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> headers = getHeaders();
        Map<String, Object> params = getPostQuery();
        return apiService.updateGroupHasCheck(headers,getPostBody(jsonObject),params);
    }
}
