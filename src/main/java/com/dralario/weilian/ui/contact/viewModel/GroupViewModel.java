/*
 * Turns group-management actions from the UI into asynchronous requests on one shared
 * GroupDataSource and republishes the replies through MutableLiveData holders that are created
 * lazily. Every request method follows the same path: it builds a MyDisposableSubscriber,
 * subscribes it to the data source stream after compose(transToMain()), and then registers it with
 * the base class through add under a fixed string key. Most requests write the server's
 * BaseResponseBean to one dedicated holder on both success and failure, and write null when the
 * stream errors. Five requests publish nothing. The callbacks write to the fields directly, so the
 * matching accessor must be called before the request so that the holder exists.
 */
package com.dralario.weilian.ui.contact.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.base.viewmodel.BaseViewModel;
import com.dralario.weilian.base.viewmodel.MyDisposableSubscriber;
import com.dralario.weilian.ui.chat.model.JoinGroupEntity;
import com.dralario.weilian.ui.contact.model.Group;
import com.dralario.weilian.ui.contact.model.GroupFriendRes;
import com.dralario.weilian.ui.contact.model.GroupInfo;
import com.dralario.weilian.ui.contact.model.GroupMemberResponse;
import com.dralario.weilian.ui.contact.model.dataSource.GroupDataSource;

import org.json.JSONArray;

/**
 * Keeps no state other than the data source and the result holders. Each holder is created on
 * first access and is never reset, so an observer that attaches later still sees the last value
 * posted.
 */
public class GroupViewModel extends BaseViewModel {

    /**
     * One data source serves every request. getDataSource builds it on the first request, not in a
     * constructor.
     */
    private GroupDataSource dataSource;
    /**
     * The first call constructs the instance, and every later call returns that same instance, so
     * all request methods share it.
     */
    private GroupDataSource getDataSource(){
        if (dataSource==null){
            dataSource = new GroupDataSource();
        }
        return dataSource;
    }

    /**
     * Holds the reply to addGroupMember. Like the other holders, it receives the server's bean
     * whether the call succeeded or failed, so an observer must inspect the bean itself. A null
     * value means the stream ended in an error instead of a reply.
     */
    private MutableLiveData<BaseResponseBean<Integer>> groupMemberAddResult;
    /**
     * Creates the holder on its first call and returns the same object afterwards. Calling it
     * before addGroupMember is what makes the field non-null when the callback writes to it.
     */
    public MutableLiveData<BaseResponseBean<Integer>> groupMemberAddResult(){
        if (groupMemberAddResult==null){
            groupMemberAddResult = new MutableLiveData<>();
        }
        return groupMemberAddResult;
    }

    /**
     * Receives the reply to deleteGroupMember, or null after a stream error.
     */
    private MutableLiveData<BaseResponseBean<Integer>> groupMemberDeleteResult;
    public MutableLiveData<BaseResponseBean<Integer>> groupMemberDeleteResult(){
        if (groupMemberDeleteResult==null){
            groupMemberDeleteResult = new MutableLiveData<>();
        }
        return groupMemberDeleteResult;
    }

    /**
     * Receives the reply to setMemberSpeakable, or null after a stream error.
     */
    private MutableLiveData<BaseResponseBean<Integer>> groupMemberSetSpeakableResult;
    public MutableLiveData<BaseResponseBean<Integer>> groupMemberSetSpeakableResult(){
        if (groupMemberSetSpeakableResult==null){
            groupMemberSetSpeakableResult = new MutableLiveData<>();
        }
        return groupMemberSetSpeakableResult;
    }

    /**
     * Receives the reply to setMemberManager, or null after a stream error.
     */
    private MutableLiveData<BaseResponseBean<Integer>> groupMemberSetManagerResult;
    public MutableLiveData<BaseResponseBean<Integer>> groupMemberSetManagerResult(){
        if (groupMemberSetManagerResult==null){
            groupMemberSetManagerResult = new MutableLiveData<>();
        }
        return groupMemberSetManagerResult;
    }

    /**
     * Receives the reply to createGroup. The payload is typed Object, so this holder carries no
     * typed result for the new group.
     */
    private MutableLiveData<BaseResponseBean<Object>> createGroupResult;
    public MutableLiveData<BaseResponseBean<Object>> createGroupResult(){
        if (createGroupResult==null){
            createGroupResult = new MutableLiveData<>();
        }
        return createGroupResult;
    }

    /**
     * Receives the reply to requestMyGroup as an array of Group. setValue replaces the previous
     * value, so after repeated refreshes the holder keeps whichever reply completed last.
     */
    private MutableLiveData<BaseResponseBean<Group[]>> myGroupResult;
    public MutableLiveData<BaseResponseBean<Group[]>> myGroupResult(){
        if (myGroupResult==null){
            myGroupResult = new MutableLiveData<>();
        }
        return myGroupResult;
    }

    /**
     * Receives the reply to requestGroupInfo. No group id is stored with the value. For example,
     * if requestGroupInfo(5) and then requestGroupInfo(9) are in flight and the reply for 9
     * arrives first, the holder ends up holding the bean for group 5.
     */
    private MutableLiveData<BaseResponseBean<GroupInfo>> groupInfoResult;
    public MutableLiveData<BaseResponseBean<GroupInfo>> groupInfoResult(){
        if (groupInfoResult==null){
            groupInfoResult = new MutableLiveData<>();
        }
        return groupInfoResult;
    }

    /**
     * Receives the reply to requestGroupMember, or null after a stream error.
     */
    private MutableLiveData<BaseResponseBean<GroupMemberResponse>> groupMemberResult;
    public MutableLiveData<BaseResponseBean<GroupMemberResponse>> groupMemberResult(){
        if (groupMemberResult==null){
            groupMemberResult = new MutableLiveData<>();
        }
        return groupMemberResult;
    }

    /**
     * Receives the reply to transferRole, or null after a stream error.
     */
    private MutableLiveData<BaseResponseBean<Object>> transferRoleResult;
    public MutableLiveData<BaseResponseBean<Object>> transferRoleResult(){
        if (transferRoleResult==null){
            transferRoleResult = new MutableLiveData<>();
        }
        return transferRoleResult;
    }

    /**
     * Receives the reply to leaveGroup, or null after a stream error.
     */
    private MutableLiveData<BaseResponseBean<Object>> leaveGroupResult;
    public MutableLiveData<BaseResponseBean<Object>> leaveGroupResult(){
        if (leaveGroupResult==null){
            leaveGroupResult = new MutableLiveData<>();
        }
        return leaveGroupResult;
    }

    /**
     * Receives the reply to deleteGroup, or null after a stream error.
     */
    private MutableLiveData<BaseResponseBean<Object>> deleteGroupResult;
    public MutableLiveData<BaseResponseBean<Object>> deleteGroupResult(){
        if (deleteGroupResult==null){
            deleteGroupResult = new MutableLiveData<>();
        }
        return deleteGroupResult;
    }

    /**
     * Receives the reply to groupNotice only. readGroupNotice never writes here.
     */
    private MutableLiveData<BaseResponseBean<Object>> groupNoticeResult;
    public MutableLiveData<BaseResponseBean<Object>> groupNoticeResult(){
        if (groupNoticeResult==null){
            groupNoticeResult = new MutableLiveData<>();
        }
        return groupNoticeResult;
    }

    /**
     * Receives the reply to scanQrCodeEnterGroup, whose payload is a String, or null after a
     * stream error.
     */
    private MutableLiveData<BaseResponseBean<String>> scanQrCodeEnterGroupResult;
    public MutableLiveData<BaseResponseBean<String>> scanQrCodeEnterGroupResult(){
        if (scanQrCodeEnterGroupResult==null){
            scanQrCodeEnterGroupResult = new MutableLiveData<>();
        }
        return scanQrCodeEnterGroupResult;
    }

    /**
     * Written by isJoinGroup, not by a method with the holder's own name. Observers of the join
     * check must attach here.
     */
    private MutableLiveData<BaseResponseBean<JoinGroupEntity>> scanQrCodeIsJoinGroupResult;
    public MutableLiveData<BaseResponseBean<JoinGroupEntity>> scanQrCodeIsJoinGroupResult(){
        if (scanQrCodeIsJoinGroupResult==null){
            scanQrCodeIsJoinGroupResult = new MutableLiveData<>();
        }
        return scanQrCodeIsJoinGroupResult;
    }

    /**
     * Receives the reply to updateGroupApplyFor, whose payload is a GroupFriendRes, or null after
     * a stream error.
     */
    private MutableLiveData<BaseResponseBean<GroupFriendRes>> updateGroupApplyForResult;
    public MutableLiveData<BaseResponseBean<GroupFriendRes>> updateGroupApplyForResult(){
        if (updateGroupApplyForResult==null){
            updateGroupApplyForResult = new MutableLiveData<>();
        }
        return updateGroupApplyForResult;
    }

    /**
     * Receives the reply to updateGroupHasCheck, or null after a stream error.
     */
    private MutableLiveData<BaseResponseBean<Object>> updateGroupHasCheckResult;
    public MutableLiveData<BaseResponseBean<Object>> updateGroupHasCheckResult(){
        if (updateGroupHasCheckResult==null){
            updateGroupHasCheckResult = new MutableLiveData<>();
        }
        return updateGroupHasCheckResult;
    }

    /**
     * Passes the group id and member id unchanged to the data source and publishes the outcome to
     * transferRoleResult. The subscriber is built first so that the same object can be both
     * subscribed and registered with add.
     */
    public void transferRole(int groupId, int memberId){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {
                // Success and failure both go to the same holder, so the bean is the only way for
                // an observer to tell them apart.
                transferRoleResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {
                transferRoleResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                // super.onError runs before the holder is set, so the base subscriber's own error
                // handling happens before observers see null.
                super.onError(throwable);
                transferRoleResult.setValue(null);
            }
        };
        // setValue must run on the main thread, so the transformer applied here has to deliver
        // results there before any callback fires.
        getDataSource().transferRole(groupId, memberId)
                .compose(transToMain())
                .subscribe(subscriber);
        // Registration follows subscribe, under a key used by no other method here. A second
        // transferRole call registers a new subscriber under the same key.
        add("request_transfer_role", subscriber);
    }

    /**
     * The name, icon path and member array are handed to the data source as they are. This method
     * does no checking or conversion of them.
     */
    public void createGroup(int userId, String name, String iconPath, JSONArray memberJsonArray){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {
                createGroupResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {
                createGroupResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Null here means the request failed with an exception, not a server refusal. A
                // refusal arrives as a non-null bean through onFail.
                createGroupResult.setValue(null);
            }
        };
        getDataSource().createGroup(userId, name, iconPath, memberJsonArray)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_create_group", subscriber);
    }

    /**
     * Takes no arguments, so each call asks for the same list and overwrites myGroupResult with
     * the newest completed reply.
     */
    public void requestMyGroup(){
        MyDisposableSubscriber<Group[]> subscriber = new MyDisposableSubscriber<Group[]>() {
            @Override
            public void onSuccess(BaseResponseBean<Group[]> responseBean) {
                myGroupResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Group[]> responseBean) {
                myGroupResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                myGroupResult.setValue(null);
            }
        };
        getDataSource().requestMyGroup()
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_my_group", subscriber);
    }

    /**
     * Publishes to groupInfoResult. Overlapping calls for different groups share that holder, as
     * traced at its field.
     */
    public void requestGroupInfo(int groupId){
        MyDisposableSubscriber<GroupInfo> subscriber = new MyDisposableSubscriber<GroupInfo>() {
            @Override
            public void onSuccess(BaseResponseBean<GroupInfo> responseBean) {
                groupInfoResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<GroupInfo> responseBean) {
                groupInfoResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                groupInfoResult.setValue(null);
            }
        };
        getDataSource().requestGroupInfo(groupId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_info", subscriber);
    }

    /**
     * Publishes the member list for one group to groupMemberResult. As with group info, the holder
     * does not record which group the value belongs to.
     */
    public void requestGroupMember(int groupId){
        MyDisposableSubscriber<GroupMemberResponse> subscriber = new MyDisposableSubscriber<GroupMemberResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<GroupMemberResponse> responseBean) {
                groupMemberResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<GroupMemberResponse> responseBean) {
                groupMemberResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                groupMemberResult.setValue(null);
            }
        };
        getDataSource().requestGroupMember(groupId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_member", subscriber);
    }

    /**
     * Passes group id and member id in that order and publishes to groupMemberSetManagerResult,
     * which carries an Integer payload.
     */
    public void setMemberManager(int groupId, int memberId){
        MyDisposableSubscriber<Integer> subscriber = new MyDisposableSubscriber<Integer>() {
            @Override
            public void onSuccess(BaseResponseBean<Integer> responseBean) {
                groupMemberSetManagerResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Integer> responseBean) {
                groupMemberSetManagerResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                groupMemberSetManagerResult.setValue(null);
            }
        };
        getDataSource().setMemberManager(groupId, memberId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_member_set_manager", subscriber);
    }

    /**
     * No holder is updated, so callers get no reply through this view model. The request still
     * runs because the subscriber is subscribed and registered below.
     */
    public void clearChatRecords(int id){
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> responseBean) {

            }

            @Override
            public void onFail(BaseResponseBean<Boolean> responseBean) {

            }

            @Override
            public void onError(Throwable throwable) {
                // Only onError calls into the base class, so its error handling still runs while
                // success and failure replies are dropped.
                super.onError(throwable);
            }
        };
        getDataSource().clearChatRecords(id)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_clear_chat_records", subscriber);
    }

    /**
     * Takes chatId before groupId, unlike transferRole and the member methods that start with
     * groupId. Call sites must keep this order, because both are plain ints and a swap compiles
     * without error.
     */
    public void deleteGroup(int chatId, int groupId){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {
                deleteGroupResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {
                deleteGroupResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Observers treat null as an error and a non-null bean as the server's answer,
                // whichever of onSuccess or onFail produced it.
                deleteGroupResult.setValue(null);
            }
        };
        getDataSource().deleteGroup(chatId, groupId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_delete_group", subscriber);
    }

    /**
     * Uses the same chatId-then-groupId order as deleteGroup and publishes to leaveGroupResult.
     */
    public void leaveGroup(int chatId, int groupId){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {
                leaveGroupResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {
                leaveGroupResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                leaveGroupResult.setValue(null);
            }

            @Override
            public void onComplete() {
                // Only defers to the base class, so completion adds nothing beyond what
                // MyDisposableSubscriber already does.
                super.onComplete();
            }
        };
        getDataSource().leaveGroup(chatId, groupId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_leave_group", subscriber);
    }

    /**
     * Passes group id and member id and publishes the Integer-typed reply to
     * groupMemberSetSpeakableResult.
     */
    public void setMemberSpeakable(int groupId, int memberId){
        MyDisposableSubscriber<Integer> subscriber = new MyDisposableSubscriber<Integer>() {
            @Override
            public void onSuccess(BaseResponseBean<Integer> responseBean) {
                groupMemberSetSpeakableResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Integer> responseBean) {
                groupMemberSetSpeakableResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                groupMemberSetSpeakableResult.setValue(null);
            }
        };
        getDataSource().setMemberSpeakable(groupId, memberId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_member_set_speakable", subscriber);
    }

    /**
     * The JSONArray of members is passed through untouched. The reply goes to
     * groupMemberDeleteResult, which must have been created through its accessor first.
     */
    public void deleteGroupMember(int groupId, JSONArray memberJsonArray){
        MyDisposableSubscriber<Integer> subscriber = new MyDisposableSubscriber<Integer>() {
            @Override
            public void onSuccess(BaseResponseBean<Integer> responseBean) {
                groupMemberDeleteResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Integer> responseBean) {
                groupMemberDeleteResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                groupMemberDeleteResult.setValue(null);
            }
        };
        getDataSource().deleteGroupMember(groupId, memberJsonArray)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_member_delete", subscriber);
    }

    /**
     * The group id and the on value are forwarded unchanged. Nothing is published, so the UI
     * cannot learn here whether the setting was applied.
     */
    public void groupNoDisturbing(int groupId, int on){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {

            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        getDataSource().groupNoDisturbing(groupId, on)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_no_disturbing", subscriber);
    }

    /**
     * Unlike the other group calls, this one takes only the on value and no group id. It publishes
     * nothing, and only errors reach the base handler.
     */
    public void groupNoSpeaking(int on){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {

            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        getDataSource().groupNoSpeaking(on)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_no_speaking", subscriber);
    }

    /**
     * Mirrors deleteGroupMember: a group id plus a JSONArray passed as is, with the reply posted
     * to groupMemberAddResult.
     */
    public void addGroupMember(int groupId, JSONArray jsonArray){
        MyDisposableSubscriber<Integer> subscriber = new MyDisposableSubscriber<Integer>() {
            @Override
            public void onSuccess(BaseResponseBean<Integer> responseBean) {
                groupMemberAddResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Integer> responseBean) {
                groupMemberAddResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                groupMemberAddResult.setValue(null);
            }
        };
        getDataSource().addGroupMember(groupId, jsonArray)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_member_add", subscriber);
    }

    /**
     * Sends the notice text unchanged and publishes the outcome to groupNoticeResult, with null
     * after a stream error.
     */
    public void groupNotice(int groupId, String noticeContent){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {
                groupNoticeResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {
                groupNoticeResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                groupNoticeResult.setValue(null);
            }
        };
        getDataSource().groupNotice(groupId, noticeContent)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_group_notice", subscriber);
    }

    /**
     * Marks the notice through the data source but publishes nothing. Observers of
     * groupNoticeResult are not notified by this call.
     */
    public void readGroupNotice(int groupId){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {

            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        getDataSource().readGroupNotice(groupId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_read_group_notice", subscriber);
    }

    /**
     * Passes the avatar path straight to the data source. Success and failure are both dropped, so
     * an icon refresh in the UI cannot wait on this call.
     */
    public void updateGroupIcon(int groupId, String avatarPath){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {

            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        };
        getDataSource().updateGroupIcon(groupId, avatarPath)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_update_group_icon", subscriber);
    }

    /**
     * Takes only a user id and publishes the String-typed reply to scanQrCodeEnterGroupResult.
     */
    public void scanQrCodeEnterGroup(int userId){
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> responseBean) {
                scanQrCodeEnterGroupResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<String> responseBean) {
                scanQrCodeEnterGroupResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                scanQrCodeEnterGroupResult.setValue(null);
            }
        };
        getDataSource().scanQrCodeEnterGroup(userId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_scan_qr_code_enter_group", subscriber);
    }

    /**
     * Sends the user id and code string unchanged and writes the JoinGroupEntity reply to
     * scanQrCodeIsJoinGroupResult, the holder named after the QR scan rather than after this
     * method.
     */
    public void isJoinGroup(int userId, String code){
        MyDisposableSubscriber<JoinGroupEntity> subscriber = new MyDisposableSubscriber<JoinGroupEntity>() {
            @Override
            public void onSuccess(BaseResponseBean<JoinGroupEntity> responseBean) {
                scanQrCodeIsJoinGroupResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<JoinGroupEntity> responseBean) {
                scanQrCodeIsJoinGroupResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                scanQrCodeIsJoinGroupResult.setValue(null);
            }
        };
        getDataSource().isJoinGroup(userId, code)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_scan_qr_code_is_join_group", subscriber);
    }

    /**
     * Forwards chatId, userId and id in that order; all three are ints, so the compiler will not
     * catch a swap. The reply goes to updateGroupApplyForResult.
     */
    public void updateGroupApplyFor(int chatId, int userId, int id){
        MyDisposableSubscriber<GroupFriendRes> subscriber = new MyDisposableSubscriber<GroupFriendRes>() {
            @Override
            public void onSuccess(BaseResponseBean<GroupFriendRes> responseBean) {
                updateGroupApplyForResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<GroupFriendRes> responseBean) {
                updateGroupApplyForResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                updateGroupApplyForResult.setValue(null);
            }
        };
        getDataSource().updateGroupApplyFor(chatId, userId, id)
                .compose(transToMain())
                .subscribe(subscriber);
        // The key mixes a camel-case method name into the snake-case pattern. Any code that refers
        // to this registration must use the string exactly as written.
        add("request_group_updateGroupApplyFor", subscriber);
    }

    /**
     * Forwards the group id and the authentication value unchanged and publishes to
     * updateGroupHasCheckResult. The same bean-or-null convention applies as for the other result
     * holders.
     */
    public void updateGroupHasCheck(int groupId, int authentication){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> responseBean) {
                updateGroupHasCheckResult.setValue(responseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Object> responseBean) {
                updateGroupHasCheckResult.setValue(responseBean);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                updateGroupHasCheckResult.setValue(null);
            }
        };
        getDataSource().updateGroupHasCheck(groupId, authentication)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_update_group_has_check", subscriber);
    }

}
