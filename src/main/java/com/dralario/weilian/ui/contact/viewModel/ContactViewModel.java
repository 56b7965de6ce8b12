/*
 * Exposes contact operations to the UI as LiveData: user lookup, friend requests, QR codes,
 * deleting friends, contact lists, complaints and a per-user setting. Each request method builds a
 * MyDisposableSubscriber and runs the matching ContactDataSource call through transToMain(). It
 * then subscribes and registers the subscriber with add under a string key. Results go to one
 * lazily created MutableLiveData per result type. Success and failure beans are posted as
 * received, while errors post null. Callers must get a result holder through its accessor before
 * issuing the request, because the callbacks write to the field directly.
 */
package com.dralario.weilian.ui.contact.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.base.viewmodel.BaseViewModel;
import com.dralario.weilian.base.viewmodel.MyDisposableSubscriber;
import com.dralario.weilian.ui.contact.model.ContactAllListResponse;
import com.dralario.weilian.ui.contact.model.ContactFiendsResponse;
import com.dralario.weilian.ui.contact.model.ContactListResponse;
import com.dralario.weilian.ui.contact.model.FriendRequest;
import com.dralario.weilian.ui.contact.model.InitContactResponse;
import com.dralario.weilian.ui.contact.model.NewFriendResponse;
import com.dralario.weilian.ui.contact.model.dataSource.ContactDataSource;
import com.dralario.weilian.ui.mine.model.UserInfo;

import java.util.List;

public class ContactViewModel extends BaseViewModel {
    /**
     * Created on first use by getDataSource and then shared by every request method. Read it only
     * through that method, since it stays null until the first request.
     */
    private ContactDataSource dataSource;
    /**
     * Written by both queryUserInfoById and queryUserInfoByNumber, so an observer sees whichever
     * lookup finished last and cannot tell from the value alone which one produced it.
     */
    private MutableLiveData<BaseResponseBean<UserInfo>> queryUserInfoResult;
    private MutableLiveData<BaseResponseBean<Integer>> addFriendResult;
    private MutableLiveData<BaseResponseBean<NewFriendResponse>> inviteListResult;
    /**
     * Its type differs from the server reply: disposeFriendRequest repackages the Integer reply
     * into a FriendRequest before posting it here.
     */
    private MutableLiveData<BaseResponseBean<FriendRequest>> disposeFriendRequestResult;
    private MutableLiveData<BaseResponseBean<String>> queryQrCodeUrlResult;
    private MutableLiveData<BaseResponseBean<String>> queryGroupQrCodeUrlResult;
    /**
     * Written by both deleteFriend and deleteOneSideFriend.
     */
    private MutableLiveData<BaseResponseBean<Boolean>> deleteFriendResult;
    private MutableLiveData<BaseResponseBean<Boolean>> complaintGroupResult;
    private MutableLiveData<BaseResponseBean<Boolean>> complaintUserResult;
    private MutableLiveData<BaseResponseBean<ContactListResponse>> contactListResult;
    private MutableLiveData<BaseResponseBean<ContactAllListResponse>> contactAllListResult;
    private MutableLiveData<BaseResponseBean<List<ContactFiendsResponse.ListBean>>> requestFriendsListResult;
    private MutableLiveData<BaseResponseBean<InitContactResponse>> initContactResult;

    /**
     * No ContactDataSource exists until the first request. Every later call returns that same
     * instance.
     */
    private ContactDataSource getDataSource(){
        if(dataSource == null){
            dataSource = new ContactDataSource();
        }
        return dataSource;
    }

    /**
     * Each accessor below follows this pattern: create the holder on the first call and return the
     * same instance afterwards. The request methods write to the fields without this check, so the
     * accessor must run before its request is issued, or the callback's setValue would be called
     * on a null field.
     */
    public MutableLiveData<BaseResponseBean<UserInfo>> queryUserInfoResult(){
        if(queryUserInfoResult == null){
            queryUserInfoResult = new MutableLiveData<>();
        }
        return queryUserInfoResult;
    }

    public MutableLiveData<BaseResponseBean<Integer>> addFriendResult(){
        if(addFriendResult == null){
            addFriendResult = new MutableLiveData<>();
        }
        return addFriendResult;
    }

    public MutableLiveData<BaseResponseBean<NewFriendResponse>> inviteListResult(){
        if(inviteListResult == null){
            inviteListResult = new MutableLiveData<>();
        }
        return inviteListResult;
    }

    public MutableLiveData<BaseResponseBean<FriendRequest>> disposeFriendRequestResult(){
        if(disposeFriendRequestResult == null){
            disposeFriendRequestResult = new MutableLiveData<>();
        }
        return disposeFriendRequestResult;
    }

    public MutableLiveData<BaseResponseBean<String>> queryQrCodeUrlResult(){
        if(queryQrCodeUrlResult == null){
            queryQrCodeUrlResult = new MutableLiveData<>();
        }
        return queryQrCodeUrlResult;
    }

    public MutableLiveData<BaseResponseBean<String>> queryGroupQrCodeUrlResult(){
        if(queryGroupQrCodeUrlResult == null){
            queryGroupQrCodeUrlResult = new MutableLiveData<>();
        }
        return queryGroupQrCodeUrlResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> deleteFriendResult(){
        if(deleteFriendResult == null){
            deleteFriendResult = new MutableLiveData<>();
        }
        return deleteFriendResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> complaintGroupResult(){
        if(complaintGroupResult == null){
            complaintGroupResult = new MutableLiveData<>();
        }
        return complaintGroupResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> complaintUserResult(){
        if(complaintUserResult == null){
            complaintUserResult = new MutableLiveData<>();
        }
        return complaintUserResult;
    }

    public MutableLiveData<BaseResponseBean<ContactListResponse>> contactListResult(){
        if(contactListResult == null){
            contactListResult = new MutableLiveData<>();
        }
        return contactListResult;
    }

    public MutableLiveData<BaseResponseBean<ContactAllListResponse>> contactAllListResult(){
        if(contactAllListResult == null){
            contactAllListResult = new MutableLiveData<>();
        }
        return contactAllListResult;
    }

    public MutableLiveData<BaseResponseBean<List<ContactFiendsResponse.ListBean>>> requestFriendsListResult(){
        if(requestFriendsListResult == null){
            requestFriendsListResult = new MutableLiveData<>();
        }
        return requestFriendsListResult;
    }

    public MutableLiveData<BaseResponseBean<InitContactResponse>> initContactResult(){
        if(initContactResult == null){
            initContactResult = new MutableLiveData<>();
        }
        return initContactResult;
    }

    /**
     * Posts the response bean unchanged for both success and failure. onError posts null, so
     * observers must treat null as the error case, distinct from a failure bean that still carries
     * a code and message.
     */
    public void queryUserInfoById(int userId){
        MyDisposableSubscriber<UserInfo> subscriber = new MyDisposableSubscriber<UserInfo>() {
            @Override
            public void onSuccess(BaseResponseBean<UserInfo> userInfoBaseResponseBean) {
                queryUserInfoResult.setValue(userInfoBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<UserInfo> userInfoBaseResponseBean) {
                queryUserInfoResult.setValue(userInfoBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                // The base handler runs first, then null is published so the observer still gets a
                // signal when there is no response bean at all.
                super.onError(error);
                queryUserInfoResult.setValue(null);
            }
        };
        // compose must come before subscribe so the transformer applies to the stream the
        // subscriber sees. LiveData.setValue in the callbacks may only be called on the main
        // thread.
        getDataSource().queryUserInfoById(userId)
                .compose(transToMain())
                .subscribe(subscriber);
        // Keeps the subscriber in the base view model under a fixed key, and each request method
        // uses its own key.
        add("request_query_user_info_by_id", subscriber);
    }

    /**
     * type must not be null. type.getValue() is evaluated as an argument before the data source
     * method runs, so a null type throws before any request starts. SEARCH sends 1 and SCAN sends
     * 2.
     */
    public void queryUserInfoByNumber(String number, AddFriendType type){
        MyDisposableSubscriber<UserInfo> subscriber = new MyDisposableSubscriber<UserInfo>() {
            @Override
            public void onSuccess(BaseResponseBean<UserInfo> userInfoBaseResponseBean) {
                queryUserInfoResult.setValue(userInfoBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<UserInfo> userInfoBaseResponseBean) {
                queryUserInfoResult.setValue(userInfoBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                queryUserInfoResult.setValue(null);
            }
        };
        getDataSource().queryUserInfoByNumber(number, type.getValue())
                .compose(transToMain())
                .subscribe(subscriber);
        // Its key differs from queryUserInfoById's, although both write to queryUserInfoResult.
        add("request_query_user_info_by_number", subscriber);
    }

    /**
     * Reads the enum's private value field directly, which the enclosing class is allowed to do;
     * the number is the same as getValue() returns. The Integer payload in the reply reaches
     * observers unchanged.
     */
    public void addFriend(long userId, AddFriendType type){
        MyDisposableSubscriber<Integer> subscriber = new MyDisposableSubscriber<Integer>() {
            @Override
            public void onSuccess(BaseResponseBean<Integer> integerBaseResponseBean) {
                addFriendResult.setValue(integerBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Integer> integerBaseResponseBean) {
                addFriendResult.setValue(integerBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                addFriendResult.setValue(null);
            }
        };
        // A null type throws here before the data source call, the same as in
        // queryUserInfoByNumber.
        getDataSource().addFriend(userId, type.value)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_add_friend", subscriber);
    }

    /**
     * pageIndex and pageSize are forwarded unchanged. Each page's reply replaces the previous
     * value in inviteListResult instead of being merged with it.
     */
    public void inviteList(int pageIndex, int pageSize){
        MyDisposableSubscriber<NewFriendResponse> subscriber = new MyDisposableSubscriber<NewFriendResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<NewFriendResponse> inviteListResponseBaseResponseBean) {
                inviteListResult.setValue(inviteListResponseBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<NewFriendResponse> inviteListResponseBaseResponseBean) {
                inviteListResult.setValue(inviteListResponseBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                inviteListResult.setValue(null);
            }
        };
        getDataSource().inviteList(pageIndex, pageSize)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_invite_list", subscriber);
    }

    /**
     * Translates the Integer reply into a FriendRequest bean so observers learn which request
     * (formId) changed and its new status. requestType ACCEPT sends 2 and REFUSE sends 3.
     */
    public void disposeFriendRequest(int formId, DisposeFriendRequest requestType){
        MyDisposableSubscriber<Integer> subscriber = new MyDisposableSubscriber<Integer>() {
            @Override
            public void onSuccess(BaseResponseBean<Integer> integerBaseResponseBean) {
                // Example: a reply for formId 7 whose data is 2 has its code and message copied
                // over and produces a FriendRequest with formId 7 and status 2.
                BaseResponseBean<FriendRequest> friendRequestBaseResponseBean = new BaseResponseBean<>();
                if (integerBaseResponseBean != null) {
                    friendRequestBaseResponseBean.setCode(integerBaseResponseBean.getCode());
                    friendRequestBaseResponseBean.setMessage(integerBaseResponseBean.getMsg());
                    // With a null payload the bean keeps the code and message but its data stays
                    // null, so observers must check getData before reading the status.
                    if (integerBaseResponseBean.getData() != null) {
                        FriendRequest friendRequest = new FriendRequest();
                        friendRequest.setFormId(formId);
                        friendRequest.setStatus(integerBaseResponseBean.getData());
                        friendRequestBaseResponseBean.setData(friendRequest);
                    }
                    disposeFriendRequestResult.setValue(friendRequestBaseResponseBean);
                } else {
                    // A null reply on the success path is reported as null, the same as onError.
                    disposeFriendRequestResult.setValue(null);
                }
            }

            @Override
            public void onFail(BaseResponseBean<Integer> integerBaseResponseBean) {
                // On failure no FriendRequest is built. A null reply here still yields an empty
                // bean rather than null, so null reaches observers only from onError or from a
                // null success reply.
                BaseResponseBean<FriendRequest> friendRequestBaseResponseBean = new BaseResponseBean<>();
                if (integerBaseResponseBean != null) {
                    friendRequestBaseResponseBean.setCode(integerBaseResponseBean.getCode());
                    friendRequestBaseResponseBean.setMessage(integerBaseResponseBean.getMsg());
                }
                disposeFriendRequestResult.setValue(friendRequestBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                disposeFriendRequestResult.setValue(null);
            }
        };
        // formId is captured by the subscriber so the reply can be tied back to the request it
        // answers. A null requestType throws before the data source call.
        getDataSource().disposeFriendRequest(formId, requestType.value)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_dispose_friend_request", subscriber);
    }

    /**
     * Takes no arguments, so the data source decides which code is returned. The String payload is
     * posted unchanged.
     */
    public void queryQrCodeUrl(){
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> stringBaseResponseBean) {
                queryQrCodeUrlResult.setValue(stringBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<String> stringBaseResponseBean) {
                queryQrCodeUrlResult.setValue(stringBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                queryQrCodeUrlResult.setValue(null);
            }
        };
        getDataSource().queryQrCodeUrl()
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_query_qr_code_url", subscriber);
    }

    /**
     * deleteFriend and deleteOneSideFriend call different data source methods but publish to the
     * same deleteFriendResult. Observers cannot tell from the value which one ran.
     */
    public void deleteFriend(int friendId){
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> deleteFriendResponseBaseResponseBean) {
                deleteFriendResult.setValue(deleteFriendResponseBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> deleteFriendResponseBaseResponseBean) {
                deleteFriendResult.setValue(deleteFriendResponseBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                deleteFriendResult.setValue(null);
            }
        };
        getDataSource().deleteFriend(friendId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_delete_friend", subscriber);
    }

    /**
     * Uses its own subscriber key, so it is tracked apart from deleteFriend even though both share
     * one result holder.
     */
    public void deleteOneSideFriend(int friendId){
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> integerBaseResponseBean) {
                deleteFriendResult.setValue(integerBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> integerBaseResponseBean) {
                deleteFriendResult.setValue(integerBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                deleteFriendResult.setValue(null);
            }
        };
        getDataSource().deleteOneSideFriend(friendId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_delete_one_side_friend", subscriber);
    }

    /**
     * keyword is forwarded unchanged. Filtering, and what an empty or null keyword returns, are
     * left to the data source.
     */
    public void requestContactList(String keyword){
        MyDisposableSubscriber<ContactListResponse> subscriber = new MyDisposableSubscriber<ContactListResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<ContactListResponse> contactListResponseBaseResponseBean) {
                contactListResult.setValue(contactListResponseBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<ContactListResponse> contactListResponseBaseResponseBean) {
                contactListResult.setValue(contactListResponseBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                contactListResult.setValue(null);
            }
        };
        getDataSource().requestContactList(keyword)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_request_contact_list", subscriber);
    }

    /**
     * Publishes to contactAllListResult, which is separate from the keyword-based
     * contactListResult, so both lists can be observed independently.
     */
    public void requestContactAllList(){
        MyDisposableSubscriber<ContactAllListResponse> subscriber = new MyDisposableSubscriber<ContactAllListResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<ContactAllListResponse> contactAllListResponseBaseResponseBean) {
                contactAllListResult.setValue(contactAllListResponseBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<ContactAllListResponse> contactAllListResponseBaseResponseBean) {
                contactAllListResult.setValue(contactAllListResponseBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                contactAllListResult.setValue(null);
            }
        };
        getDataSource().requestContactAllList()
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_request_contact_list_all", subscriber);
    }

    /**
     * The payload is a plain List of ListBean rather than a wrapper response, and success and
     * failure both pass it through as received.
     */
    public void requestFriendsList(int userId){
        MyDisposableSubscriber<List<ContactFiendsResponse.ListBean>> subscriber = new MyDisposableSubscriber<List<ContactFiendsResponse.ListBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<ContactFiendsResponse.ListBean>> listBeans) {
                requestFriendsListResult.setValue(listBeans);
            }

            @Override
            public void onFail(BaseResponseBean<List<ContactFiendsResponse.ListBean>> listBeans) {
                requestFriendsListResult.setValue(listBeans);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                requestFriendsListResult.setValue(null);
            }
        };
        getDataSource().requestFriendsList(userId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_request_friends_list", subscriber);
    }

    /**
     * The success and failure callbacks are empty and no LiveData is updated, so the UI receives
     * no result. Only onError does anything, by reaching the base handler.
     */
    public void clearChatRecords(int chatId){
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> isSuccess) {
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> isSuccess) {
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        };
        getDataSource().clearChatRecords(chatId)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_clear_chat_records", subscriber);
    }

    /**
     * cause, content and images are forwarded as given. Limits on image count or an empty list are
     * up to the data source.
     */
    public void complaintGroup(int chatId, String cause, String content, List<String> images){
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> booleanBaseResponseBean) {
                complaintGroupResult.setValue(booleanBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> booleanBaseResponseBean) {
                complaintGroupResult.setValue(booleanBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                complaintGroupResult.setValue(null);
            }
        };
        getDataSource().complaintGroup(chatId, cause, content, images)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_complaint_group", subscriber);
    }

    /**
     * Sends only a cause, unlike complaintGroup, which also carries content and images.
     */
    public void complaintUser(int chatId, String cause){
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> booleanBaseResponseBean) {
                complaintUserResult.setValue(booleanBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> booleanBaseResponseBean) {
                complaintUserResult.setValue(booleanBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                complaintUserResult.setValue(null);
            }
        };
        getDataSource().complaintUser(chatId, cause)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_complaint_user", subscriber);
    }

    /**
     * isNoDisturbing is forwarded as a raw int. The reply is typed Object and is dropped, so
     * nothing is published for observers.
     */
    public void changeUserNoDisturbing(int userId, int isNoDisturbing){
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> object) {
            }

            @Override
            public void onFail(BaseResponseBean<Object> object) {
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        };
        getDataSource().changeUserNoDisturbing(userId, isNoDisturbing)
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_change_user_no_disturbing", subscriber);
    }

    /**
     * Results go to initContactResult, with the same mapping as the other requests: the bean on
     * success or failure, null on error.
     */
    public void initContact(){
        MyDisposableSubscriber<InitContactResponse> subscriber = new MyDisposableSubscriber<InitContactResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<InitContactResponse> initContactResponseBaseResponseBean) {
                initContactResult.setValue(initContactResponseBaseResponseBean);
            }

            @Override
            public void onFail(BaseResponseBean<InitContactResponse> initContactResponseBaseResponseBean) {
                initContactResult.setValue(initContactResponseBaseResponseBean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                initContactResult.setValue(null);
            }
        };
        getDataSource().initContact()
                .compose(transToMain())
                .subscribe(subscriber);
        add("request_init_contact", subscriber);
    }

    /**
     * Numbers sent to the server when handling a friend request: ACCEPT is 2 and REFUSE is 3.
     */
    public enum DisposeFriendRequest{
        ACCEPT(2), REFUSE(3);
        /**
         * The field initializer runs before the constructor body, so the constructor argument
         * always replaces this 2.
         */
        private int value = 2;
        DisposeFriendRequest(int value){
            this.value = value;
        }
    }

    /**
     * How the other user was found, sent with lookups and friend requests: SEARCH is 1 and SCAN is
     * 2.
     */
    public enum AddFriendType{
        SEARCH(1), SCAN(2);
        /**
         * As with DisposeFriendRequest.value, the constructor always overwrites this default of 1.
         */
        private int value = 1;
        AddFriendType(int value){
            this.value = value;
        }

        /**
         * queryUserInfoByNumber reads the number through this getter, while addFriend reads the
         * field directly; both give the same value.
         */
        public int getValue() {
            return value;
        }
    }
}
