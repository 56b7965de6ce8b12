/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation of this interface
 * at runtime. Each method pairs an HTTP verb and a path relative to the base URL with the payload
 * type wrapped in BaseResponseBean. Every method takes a header map and a query map, so callers
 * assemble headers and parameters per request, and POST methods add a RequestBody or
 * MultipartBody. All but one return a cold Flowable that sends its request only once subscribed,
 * which needs an RxJava 2 call adapter on the Retrofit instance. uploadPicsCall returns a plain
 * Call so the same upload can run outside RxJava.
 */
package com.dralario.weilian.net;

import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.chat.model.ChatListResponse;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.ui.chat.model.CountResponse;
import com.dralario.weilian.ui.chat.model.JoinGroupEntity;
import com.dralario.weilian.ui.chat.model.SocketEntity;
import com.dralario.weilian.ui.contact.model.ContactAllListResponse;
import com.dralario.weilian.ui.contact.model.ContactFiendsResponse;
import com.dralario.weilian.ui.contact.model.ContactListResponse;
import com.dralario.weilian.ui.contact.model.Group;
import com.dralario.weilian.ui.contact.model.GroupFriendRes;
import com.dralario.weilian.ui.contact.model.GroupInfo;
import com.dralario.weilian.ui.contact.model.GroupMemberResponse;
import com.dralario.weilian.ui.contact.model.InitContactResponse;
import com.dralario.weilian.ui.contact.model.NewFriendResponse;
import com.dralario.weilian.ui.contact.model.SearchPhotoResponse;
import com.dralario.weilian.ui.mine.model.CategoryNoteListResponse;
import com.dralario.weilian.ui.mine.model.DynamicKey;
import com.dralario.weilian.ui.mine.model.LoginResponse;
import com.dralario.weilian.ui.mine.model.Note;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.ui.mine.model.NoteCategoriesResponse;
import com.dralario.weilian.ui.mine.model.NoteColor;
import com.dralario.weilian.ui.mine.model.NoticeSettings;
import com.dralario.weilian.ui.mine.model.SlidingVer;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.model.UserSettings;
import com.dralario.weilian.ui.mine.model.VerToken;
import com.dradanex.upgrade.UpdateResult;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * @describe:请求接口
 */
public interface ApiService {
    /**
     * Header and query values are turned into text with toString(). Retrofit throws
     * IllegalArgumentException while building the request if either map holds a null key or a null
     * value, so callers must leave absent entries out rather than map them to null. An empty map
     * is allowed and adds nothing.
     */
    @POST("api/register")
    Flowable<BaseResponseBean<LoginResponse>> register(@HeaderMap Map<String, Object> headers,
                                                       @Body RequestBody body,
                                                       @QueryMap Map<String, Object> params);

    /**
     * Same parameters and LoginResponse payload as register, so one result handler can serve both
     * calls. No annotation sets Content-Type here: it comes from the RequestBody the caller
     * builds, and a body created without a media type is sent without one.
     */
    @POST("api/login")
    Flowable<BaseResponseBean<LoginResponse>> login(@HeaderMap Map<String, Object> headers,
                                                       @Body RequestBody body,
                                                       @QueryMap Map<String, Object> params);

    /**
     * With Object as the payload type, the converter has no model for the data part, so nothing in
     * it is checked against a class. The outcome has to be read from BaseResponseBean itself.
     */
    @POST("api/qr_login")
    Flowable<BaseResponseBean<Object>> PCQRCodeLogin(@HeaderMap Map<String, Object> headers,
                                                    @Body RequestBody body,
                                                    @QueryMap Map<String, Object> params);

    /**
     * The Flowable is cold. The request goes out only when something subscribes, and each further
     * subscription sends it again, including one made by a retry operator, so retrying this call
     * repeats the POST.
     */
    @POST("api/inform/send/appSmsCode")
    Flowable<BaseResponseBean<String>> sendSmsCode(@HeaderMap Map<String, Object> headers,
                                                   @Body RequestBody body,
                                                   @QueryMap Map<String, Object> params);

    /**
     * The Boolean payload is boxed, so an absent value is null rather than false, and unboxing it
     * straight into a boolean would throw NullPointerException. The same holds for every Boolean
     * and Integer payload below.
     */
    @POST("api/center/retrievePassword")
    Flowable<BaseResponseBean<Boolean>> resetPassword(@HeaderMap Map<String, Object> headers,
                                                      @Body RequestBody body,
                                                      @QueryMap Map<String, Object> params);

    /**
     * Has exactly resetPassword's signature and differs only in path, so calling one in place of
     * the other compiles without complaint. The path string is the only thing that tells them
     * apart.
     */
    @POST("api/center/updatePassword")
    Flowable<BaseResponseBean<Boolean>> changePassword(@HeaderMap Map<String, Object> headers,
                                                       @Body RequestBody body,
                                                       @QueryMap Map<String, Object> params);

    @GET("api/key/getDynamicKey")
    Flowable<BaseResponseBean<DynamicKey>> requestDynamicKey(@HeaderMap Map<String, Object> headers,
                                                             @QueryMap Map<String, Object> params);

    @GET("api/user/push/update")
    Flowable<BaseResponseBean<Object>> updateToken(@HeaderMap Map<String, Object> headers,
                                                   @QueryMap Map<String, Object> params);

    /**
     * A network failure reaches onError as an IOException, and a non-2xx status reaches it as
     * retrofit2's HttpException. A BaseResponseBean is emitted only for 2xx replies, so onNext
     * never sees an HTTP error status.
     */
    @POST("api/center/cancel")
    Flowable<BaseResponseBean<Boolean>> closeAccount(@HeaderMap Map<String, Object> headers,
                                                     @Body RequestBody body,
                                                     @QueryMap Map<String, Object> params);

    @GET("api/quit")
    Flowable<BaseResponseBean<Boolean>> loginOut(@HeaderMap Map<String, Object> headers,
                                                 @QueryMap Map<String, Object> params);

    /**
     * Each subscription opens its own HTTP call, and disposing the subscription before the reply
     * arrives cancels that OkHttp call.
     */
    @GET("api/chat/sigAuth")
    Flowable<BaseResponseBean<String>> requestChatUserSig(@HeaderMap Map<String, Object> headers,
                                                 @QueryMap Map<String, Object> params);

    @POST("api/chat/top")
    Flowable<BaseResponseBean<String>> top(@HeaderMap Map<String, Object> headers,
                                           @Body RequestBody body,
                                                 @QueryMap Map<String, Object> params);

    @GET("api/user-setting")
    Flowable<BaseResponseBean<UserSettings>> requestUserSettings(@HeaderMap Map<String, Object> headers,
                                                      @QueryMap Map<String, Object> params);

    /**
     * Paired by path with updateNoticeSettings, like the user-setting pair. That POST's payload is
     * untyped Object, whereas updateUserSettings returns a Boolean.
     */
    @GET("api/user-notice-setting")
    Flowable<BaseResponseBean<NoticeSettings>> requestNoticeSettings(@HeaderMap Map<String, Object> headers,
                                                                 @QueryMap Map<String, Object> params);

    /**
     * Returns the same UserInfo model as queryUserInfoById and queryUserInfoByNumber, so one
     * handler can take the result of all three. It uses no path segment, so any lookup value has
     * to be in the query map.
     */
    @GET("api/center/info")
    Flowable<BaseResponseBean<UserInfo>> requestUserInfo(@HeaderMap Map<String, Object> headers,
                                                         @QueryMap Map<String, Object> params);

    @POST("api/user-setting")
    Flowable<BaseResponseBean<Boolean>> updateUserSettings(@HeaderMap Map<String, Object> headers,
                                                           @Body RequestBody body,
                                                           @QueryMap Map<String, Object> params);

    @POST("api/user-notice-setting")
    Flowable<BaseResponseBean<Object>> updateNoticeSettings(@HeaderMap Map<String, Object> headers,
                                                           @Body RequestBody body,
                                                           @QueryMap Map<String, Object> params);

    /**
     * This method, updateDestroyPassword, closeSafeLock, checkSecurityPassWord and updatePush all
     * post under api/center and return untyped Object. Their results cannot be told apart by
     * payload type, only by the BaseResponseBean wrapper.
     */
    @POST("api/center/updateSecurityPassWord")
    Flowable<BaseResponseBean<Object>> updateSafeLock(@HeaderMap Map<String, Object> headers,
                                                            @Body RequestBody body,
                                                            @QueryMap Map<String, Object> params);

    @POST("api/center/updateDestroy")
    Flowable<BaseResponseBean<Object>> updateDestroyPassword(@HeaderMap Map<String, Object> headers,
                                                      @Body RequestBody body,
                                                      @QueryMap Map<String, Object> params);

    /**
     * The only GET in this interface whose payload is an Integer. updateDestroyPassword posts to a
     * different path, api/center/updateDestroy, rather than sharing this one.
     */
    @GET("api/center/destroy/setting")
    Flowable<BaseResponseBean<Integer>> offlineTimeDestroySetting(@HeaderMap Map<String, Object> headers,
                                                                 @QueryMap Map<String, Object> params);

    @POST("api/center/cleanSecurity")
    Flowable<BaseResponseBean<Object>> closeSafeLock(@HeaderMap Map<String, Object> headers,
                                                            @Body RequestBody body,
                                                            @QueryMap Map<String, Object> params);

    @POST("api/center/checkSecurityPassWord")
    Flowable<BaseResponseBean<Object>> checkSecurityPassWord(@HeaderMap Map<String, Object> headers,
                                                             @Body RequestBody body,
                                                             @QueryMap Map<String, Object> params);

    @POST("api/center/updatePush")
    Flowable<BaseResponseBean<Object>> updatePush(@HeaderMap Map<String, Object> headers,
                                                            @Body RequestBody body,
                                                            @QueryMap Map<String, Object> params);

    /**
     * checkSliding, getSlidingVer and getVerToken all sit under api/verification. Nothing in the
     * interface orders them, so any required sequence among them is up to callers or the server.
     */
    @POST("api/verification/sliding-check")
    Flowable<BaseResponseBean<String>> checkSliding(@HeaderMap Map<String, Object> headers,
                                                    @Body RequestBody body,
                                                    @QueryMap Map<String, Object> params);

    /**
     * Posts a body under a v2 path, while updateToken sends its values as query parameters in a
     * GET to api/user/push/update. Both return untyped Object.
     */
    @POST("api/user/push/v2/setting")
    Flowable<BaseResponseBean<Object>> postPushToken(@HeaderMap Map<String, Object> headers,
                                                     @Body RequestBody body,
                                                     @QueryMap Map<String, Object> params);

    /**
     * Group lookups here take their key only through the query map. scanQrCodeEnterGroup is the
     * one method that puts a group id into the path.
     */
    @GET("api/chat-group/info")
    Flowable<BaseResponseBean<GroupInfo>> requestGroupInfo(@HeaderMap Map<String, Object> headers,
                                                           @QueryMap Map<String, Object> params);

    @GET("api/chat-group/user/list")
    Flowable<BaseResponseBean<GroupMemberResponse>> requestGroupMember(@HeaderMap Map<String, Object> headers,
                                                                       @QueryMap Map<String, Object> params);

    /**
     * Array payload: the converter must build ChatWindow[] from the data part. An empty reply may
     * arrive as a zero-length array or as null, so callers must guard against both before
     * iterating.
     */
    @GET("api/chat/list")
    Flowable<BaseResponseBean<ChatWindow[]>> requestChatList(@HeaderMap Map<String, Object> headers,
                                                             @QueryMap Map<String, Object> params);

    /**
     * ChatMessage[] needs the same empty-or-null guard as requestChatList.
     */
    @GET("api/chatUser/anchorMsg")
    Flowable<BaseResponseBean<ChatMessage[] >> requestAnchorMsg(@HeaderMap Map<String, Object> headers,
                                                             @QueryMap Map<String, Object> params);

    /**
     * Returns the ChatListResponse model rather than a bare array as requestAnchorMsg does,
     * although both read from api/chatUser.
     */
    @GET("api/chatUser/record")
    Flowable<BaseResponseBean<ChatListResponse>> requestChatHistory(@HeaderMap Map<String, Object> headers,
                                                                    @QueryMap Map<String, Object> params);

    /**
     * Reads from api/chatUser like the history call but maps the reply to SearchPhotoResponse, a
     * model from the contact package. Changes to that model therefore affect this chat endpoint
     * too.
     */
    @GET("api/chatUser/mediumMsg")
    Flowable<BaseResponseBean<SearchPhotoResponse>> requestMediumMsg(@HeaderMap Map<String, Object> headers,
                                                                 @QueryMap Map<String, Object> params);

    @GET("api/chat/count")
    Flowable<BaseResponseBean<CountResponse>> requestCount(@HeaderMap Map<String, Object> headers,
                                                           @QueryMap Map<String, Object> params);

    @GET("api/contact/initContact")
    Flowable<BaseResponseBean<InitContactResponse>> initContact(@HeaderMap Map<String, Object> headers,
                                                                @QueryMap Map<String, Object> params);

    /**
     * Returns an Integer rather than a Boolean, so the caller must interpret the number.
     * disposeFriendRequest returns the same Integer payload type.
     */
    @POST("api/contact/addInvite")
    Flowable<BaseResponseBean<Integer>> addFriend(@HeaderMap Map<String, Object> headers,
                                                                @Body RequestBody body,
                                                                @QueryMap Map<String, Object> params);

    /**
     * changeNickName, changeSex and changeBirthday are GETs, so the new value travels in the query
     * map and is URL-encoded there. For example, a space in a nickname is sent as %20.
     */
    @GET("api/center/updateNickName")
    Flowable<BaseResponseBean<Boolean>> changeNickName(@HeaderMap Map<String, Object> headers,
                                                                @QueryMap Map<String, Object> params);

    @GET("api/center/updateSex")
    Flowable<BaseResponseBean<Boolean>> changeSex(@HeaderMap Map<String, Object> headers,
                                                      @QueryMap Map<String, Object> params);

    @GET("api/center/updateBirthday")
    Flowable<BaseResponseBean<Boolean>> changeBirthday(@HeaderMap Map<String, Object> headers,
                                                  @QueryMap Map<String, Object> params);

    /**
     * checkMobile and checkSmsCode are both GETs under api/center that return a String.
     * sendSmsCode, by contrast, is a POST on api/inform.
     */
    @GET("api/center/checkMobile")
    Flowable<BaseResponseBean<String>> checkMobile(@HeaderMap Map<String, Object> headers,
                                               @QueryMap Map<String, Object> params);

    @GET("api/center/checkMobileCode")
    Flowable<BaseResponseBean<String>> checkSmsCode(@HeaderMap Map<String, Object> headers,
                                                  @QueryMap Map<String, Object> params);

    /**
     * Sits under api/check rather than api/center, unlike changeNickName.
     */
    @GET("api/check/nick-name")
    Flowable<BaseResponseBean<String>> checkNickName(@HeaderMap Map<String, Object> headers,
                                                    @QueryMap Map<String, Object> params);

    /**
     * The payload type UpdateResult comes from the separate upgrade package, so its shape is set
     * there and not by this app's model classes.
     */
    @GET("api/apk/update")
    Flowable<BaseResponseBean<UpdateResult>> checkUpdate(@HeaderMap Map<String, Object> headers,
                                                    @QueryMap Map<String, Object> params);

    @GET("api/contact/inviteListPage")
    Flowable<BaseResponseBean<NewFriendResponse>> inviteList(@HeaderMap Map<String, Object> headers,
                                                             @QueryMap Map<String, Object> params);

    /**
     * Group[] needs the same empty-or-null guard as requestChatList.
     */
    @GET("api/chat-group/join")
    Flowable<BaseResponseBean<Group[]>> requestMyGroup(@HeaderMap Map<String, Object> headers,
                                                       @QueryMap Map<String, Object> params);

    /**
     * Retrofit passes the full parameterized type, BaseResponseBean of List of
     * ContactFiendsResponse.ListBean, to the converter, so the element type is kept despite
     * erasure.
     */
    @GET("api/chat-group/user/friends")
    Flowable<BaseResponseBean<List<ContactFiendsResponse.ListBean>>> requestFriendsList(@HeaderMap Map<String, Object> headers,
                                                                                        @QueryMap Map<String, Object> params);

    /**
     * api/contact/listPage and api/contact/list differ only by the Page suffix but map to
     * different models, ContactListResponse and ContactAllListResponse, so the two cannot share a
     * result handler.
     */
    @GET("api/contact/listPage")
    Flowable<BaseResponseBean<ContactListResponse>> requestContactList(@HeaderMap Map<String, Object> headers,
                                                                       @QueryMap Map<String, Object> params);

    @GET("api/contact/list")
    Flowable<BaseResponseBean<ContactAllListResponse>> requestContactAllList(@HeaderMap Map<String, Object> headers,
                                                                             @QueryMap Map<String, Object> params);

    @POST("api/chatFriend/send")
    Flowable<BaseResponseBean<String>> sendMessage(@HeaderMap Map<String, Object> headers,
                                                              @Body RequestBody body,
                                                              @QueryMap Map<String, Object> params);

    /**
     * The trailing slash is part of the relative URL and is kept when it is resolved against the
     * base URL, so the server receives api/group-message/ exactly as written.
     */
    @POST("api/group-message/")
    Flowable<BaseResponseBean<String>> sendGroupMessage(@HeaderMap Map<String, Object> headers,
                                                   @Body RequestBody body,
                                                   @QueryMap Map<String, Object> params);

    @POST("api/common/uploadBase64")
    Flowable<BaseResponseBean<String>> uploadFile(@HeaderMap Map<String, Object> headers,
                                                  @Body MultipartBody body,
                                                  @QueryMap Map<String, Object> params);

    /**
     * Overloaded with the multipart setUserIcon on the same path. Java picks the overload by the
     * second argument, a Map here and a MultipartBody.Part there, and the two return different
     * payloads, Boolean and String.
     */
    @GET("api/center/updatePortrait")
    Flowable<BaseResponseBean<Boolean>> setUserIcon(@HeaderMap Map<String, Object> headers,
                                                    @QueryMap Map<String, Object> params);

    @Multipart
    @POST("api/center/updatePortrait")
    Flowable<BaseResponseBean<String>> setUserIcon(@HeaderMap Map<String, Object> headers,
                                                   @Part MultipartBody.Part file,
                                                   @QueryMap Map<String, Object> params);

    /**
     * Same endpoint and body type as uploadPicsCall, but suited to an Rx chain.
     */
    @POST("api/common/upload")
    Flowable<BaseResponseBean<String>> uploadPics(@HeaderMap Map<String, Object> headers,
                                               @Body MultipartBody body,
                                               @QueryMap Map<String, Object> params);

    @POST("api/common/uploadVoice")
    Flowable<BaseResponseBean<String>> uploadVoice(@HeaderMap Map<String, Object> headers,
                                                  @Body MultipartBody body,
                                                  @QueryMap Map<String, Object> params);

    /**
     * Returns a Call rather than a Flowable for the same upload as uploadPics. execute() runs it
     * on the calling thread and enqueue() runs it on OkHttp's dispatcher. A Call runs only once: a
     * second execute throws IllegalStateException, so use clone() to send again. A non-2xx reply
     * is not an exception here; body() is null and errorBody() holds the reply.
     */
    @POST("api/common/upload")
    Call<BaseResponseBean<String>> uploadPicsCall(@HeaderMap Map<String, Object> headers,
                                                  @Body MultipartBody body,
                                                  @QueryMap Map<String, Object> params);
    @POST("api/chat-group/create")
    Flowable<BaseResponseBean<Object>> createGroup(@HeaderMap Map<String, Object> headers,
                                                         @Body RequestBody body,
                                                         @QueryMap Map<String, Object> params);

   /**
    * String[] needs the same empty-or-null guard as requestChatList.
    */
   @GET("api/gif")
    Flowable<BaseResponseBean<String[]>> requestExpression(@HeaderMap Map<String, Object> headers,
                                                                  @QueryMap Map<String, Object> params);
    @GET("api/center/infoById")
    Flowable<BaseResponseBean<UserInfo>> queryUserInfoById(@HeaderMap Map<String, Object> headers,
                                                           @QueryMap Map<String, Object> params);

    /**
     * A POST whose reply is mapped to SocketEntity. Nothing in this interface opens a socket; it
     * only returns that model.
     */
    @POST("api/websocket")
    Flowable<BaseResponseBean<SocketEntity>> requestChatToken(@HeaderMap Map<String, Object> headers,
                                                              @Body RequestBody body,
                                                              @QueryMap Map<String, Object> params);

    /**
     * queryUserInfoById and this method use distinct paths under api/center, infoById and
     * infoByNum, and both take their key in the query map.
     */
    @GET("api/center/infoByNum")
    Flowable<BaseResponseBean<UserInfo>> queryUserInfoByNumber(@HeaderMap Map<String, Object> headers,
                                                           @QueryMap Map<String, Object> params);

    @GET("api/config/qrcode/url")
    Flowable<BaseResponseBean<String>> queryQrCodeUrl(@HeaderMap Map<String, Object> headers,
                                                           @QueryMap Map<String, Object> params);
    @POST("api/contact/update")
    Flowable<BaseResponseBean<Integer>> disposeFriendRequest(@HeaderMap Map<String, Object> headers,
                                                          @Body RequestBody body,
                                                          @QueryMap Map<String, Object> params);

    /**
     * isJoinGroup GETs api/chat-group/groupApplyFor with its inputs in the query map, while
     * scanQrCodeEnterGroup POSTs to the same path with the group id appended. The two differ by
     * verb and by that trailing segment.
     */
    @GET("api/chat-group/groupApplyFor")
    Flowable<BaseResponseBean<JoinGroupEntity>> isJoinGroup(@HeaderMap Map<String, Object> headers,
                                                                          @QueryMap Map<String, Object> params);

    @POST("api/chat-group/groupApplyFor/{groupId}")
    Flowable<BaseResponseBean<String>> scanQrCodeEnterGroup(@Path("groupId") int groupId,
                                                            @HeaderMap Map<String, Object> headers,
                                                            @Body RequestBody body,
                                                            @QueryMap Map<String, Object> params);

    /**
     * deleteGroupMember, addGroupMember, setMemberManager and setMemberSpeakable return Integer,
     * while transferRole, leaveGroup, changeGroupState and deleteGroup return untyped Object.
     * Callers therefore read these results in two different ways.
     */
    @POST("api/chat-group/user/delete")
    Flowable<BaseResponseBean<Integer>> deleteGroupMember(@HeaderMap Map<String, Object> headers,
                                                          @Body RequestBody body,
                                                          @QueryMap Map<String, Object> params);

    @POST("api/chat-group/add")
    Flowable<BaseResponseBean<Integer>> addGroupMember(@HeaderMap Map<String, Object> headers,
                                                                @Body RequestBody body,
                                                                @QueryMap Map<String, Object> params);

    @POST("api/chat-group/transferRole")
    Flowable<BaseResponseBean<Object>> transferRole(@HeaderMap Map<String, Object> headers,
                                                                @Body RequestBody body,
                                                                @QueryMap Map<String, Object> params);

    @POST("api/chat-group/user/return")
    Flowable<BaseResponseBean<Object>> leaveGroup(@HeaderMap Map<String, Object> headers,
                                                          @Body RequestBody body,
                                                          @QueryMap Map<String, Object> params);

    /**
     * clearChatRecords posts to api/chatUser and deleteChat posts to api/chat. They are separate
     * endpoints, with Boolean and Object payloads respectively.
     */
    @POST("api/chatUser/delRecord")
    Flowable<BaseResponseBean<Boolean>> clearChatRecords(@HeaderMap Map<String, Object> headers,
                                                         @Body RequestBody body,
                                                         @QueryMap Map<String, Object> params);

    @POST("api/chat-group/user/status")
    Flowable<BaseResponseBean<Object>> changeGroupState(@HeaderMap Map<String, Object> headers,
                                                        @Body RequestBody body,
                                                        @QueryMap Map<String, Object> params);

    @POST("api/chat-group/delete")
    Flowable<BaseResponseBean<Object>> deleteGroup(@HeaderMap Map<String, Object> headers,
                                                        @Body RequestBody body,
                                                        @QueryMap Map<String, Object> params);

    @POST("api/chat/del")
    Flowable<BaseResponseBean<Object>> deleteChat(@HeaderMap Map<String, Object> headers,
                                                        @Body RequestBody body,
                                                        @QueryMap Map<String, Object> params);

    @POST("api/chat-group/speak ")
    Flowable<BaseResponseBean<Object>> groupNoSpeaking(@HeaderMap Map<String, Object> headers,
                                                        @Body RequestBody body,
                                                  @QueryMap Map<String, Object> params);

    @POST("api/complaint/add")
    Flowable<BaseResponseBean<Boolean>> complaintGroup(@HeaderMap Map<String, Object> headers,
                                                       @Body RequestBody body,
                                                       @QueryMap Map<String, Object> params);

    /**
     * Posts to api/chatFriend/repeatMulti, the same prefix as sendMessage and retractMsg. How
     * several messages are laid out in the body is decided by whoever builds the RequestBody.
     */
    @POST("api/chatFriend/repeatMulti")
    Flowable<BaseResponseBean<Object>> transpondMsg(@HeaderMap Map<String, Object> headers,
                                                     @Body RequestBody body,
                                                     @QueryMap Map<String, Object> params);

    /**
     * changeUserNoDisturbing, changeRemarkName, deleteOneSideFriend and deleteFriend all post
     * under api/contact. Only the first returns untyped Object; the other three return a Boolean.
     */
    @POST("api/contact/updateFriend")
    Flowable<BaseResponseBean<Object>> changeUserNoDisturbing(@HeaderMap Map<String, Object> headers,
                                                              @Body RequestBody body,
                                                              @QueryMap Map<String, Object> params);

    @POST("api/contact/updateRemark")
    Flowable<BaseResponseBean<Boolean>> changeRemarkName(@HeaderMap Map<String, Object> headers,
                                                          @Body RequestBody body,
                                                          @QueryMap Map<String, Object> params);

    /**
     * api/contact/delSingleFriend and api/contact/delFriend share one signature and payload, so
     * swapping them compiles, and only the path tells them apart.
     */
    @POST("api/contact/delSingleFriend")
    Flowable<BaseResponseBean<Boolean>> deleteOneSideFriend(@HeaderMap Map<String, Object> headers,
                                                            @Body RequestBody body,
                                                            @QueryMap Map<String, Object> params);

    @POST("api/contact/delFriend")
    Flowable<BaseResponseBean<Boolean>> deleteFriend(@HeaderMap Map<String, Object> headers,
                                                            @Body RequestBody body,
                                                            @QueryMap Map<String, Object> params);

    @POST("api/chat-group/user/role")
    Flowable<BaseResponseBean<Integer>> setMemberManager(@HeaderMap Map<String, Object> headers,
                                                     @Body RequestBody body,
                                                     @QueryMap Map<String, Object> params);

    @POST("api/chat-group/user/speak")
    Flowable<BaseResponseBean<Integer>> setMemberSpeakable(@HeaderMap Map<String, Object> headers,
                                                           @Body RequestBody body,
                                                           @QueryMap Map<String, Object> params);

    /**
     * groupNotice and readGroupNotice both return untyped Object. The first posts under
     * api/chat-group and the second under api/chat-group/user, so they are distinct endpoints.
     */
    @POST("api/chat-group/updateNotice")
    Flowable<BaseResponseBean<Object>> groupNotice(@HeaderMap Map<String, Object> headers,
                                                         @Body RequestBody body,
                                                         @QueryMap Map<String, Object> params);

    @POST("api/chat-group/user/read-notice")
    Flowable<BaseResponseBean<Object>> readGroupNotice(@HeaderMap Map<String, Object> headers,
                                                         @Body RequestBody body,
                                                         @QueryMap Map<String, Object> params);

    @POST("api/chat-group/updateGroupImg")
    Flowable<BaseResponseBean<Object>> updateGroupIcon(@HeaderMap Map<String, Object> headers,
                                                       @Body RequestBody body,
                                                       @QueryMap Map<String, Object> params);

    @POST("api/chat-group/updateGroupHasCheck")
    Flowable<BaseResponseBean<Object>> updateGroupHasCheck(@HeaderMap Map<String, Object> headers,
                                                @Body RequestBody body,
                                                @QueryMap Map<String, Object> params);

    /**
     * Maps its reply to GroupFriendRes, the only method here with that payload, whereas
     * updateGroupHasCheck returns untyped Object.
     */
    @POST("api/chat-group/updateGroupApplyFor")
    Flowable<BaseResponseBean<GroupFriendRes>> updateGroupApplyFor(@HeaderMap Map<String, Object> headers,
                                                          @Body RequestBody body,
                                                          @QueryMap Map<String, Object> params);

    /**
     * Returns a String like sendMessage, and both sit under api/chatFriend.
     */
    @POST("api/chatFriend/retractMsg")
    Flowable<BaseResponseBean<String>> retractMsg(@HeaderMap Map<String, Object> headers,
                                                          @Body RequestBody body,
                                                          @QueryMap Map<String, Object> params);

    @GET("api/chat/call/report")
    Flowable<BaseResponseBean<Object>> voiceCallReport(@HeaderMap Map<String, Object> headers,
                                                    @QueryMap Map<String, Object> params);

    @GET("api/verification/sliding-verification")
    Flowable<BaseResponseBean<SlidingVer>> getSlidingVer(@HeaderMap Map<String, Object> headers,
                                                         @QueryMap Map<String, Object> params);

    @GET("api/verification/vertoken")
    Flowable<BaseResponseBean<VerToken>> getVerToken(@HeaderMap Map<String, Object> headers,
                                                         @QueryMap Map<String, Object> params);

    /**
     * Note categories are read through api/note/categories and changed through
     * api/note/category/edit and api/note/category/del. Contents are read through api/note/content
     * and changed through content/edit and content/del. The write paths for categories use the
     * singular category.
     */
    @GET("api/note/categories")
    Flowable<BaseResponseBean<NoteCategoriesResponse>> requestNoteCateList(@HeaderMap Map<String, Object> headers,
                                                         @QueryMap Map<String, Object> params);

    /**
     * NoteColor[] needs the same empty-or-null guard as requestChatList.
     */
    @GET("api/note/color")
    Flowable<BaseResponseBean<NoteColor[]>> requestNoteColor(@HeaderMap Map<String, Object> headers,
                                                                    @QueryMap Map<String, Object> params);

    /**
     * Maps the reply to a single NoteCategories, unlike deleteNoteCate, whose payload is untyped
     * Object.
     */
    @POST("api/note/category/edit")
    Flowable<BaseResponseBean<NoteCategories>> addNoteCate(@HeaderMap Map<String, Object> headers,
                                                                   @Body RequestBody body,
                                                                   @QueryMap Map<String, Object> params);

    @POST("api/note/category/del")
    Flowable<BaseResponseBean<Object>> deleteNoteCate(@HeaderMap Map<String, Object> headers,
                                                           @Body RequestBody body,
                                                           @QueryMap Map<String, Object> params);

    /**
     * Maps the reply to a single Note, whereas deleteNoteContent on content/del returns untyped
     * Object.
     */
    @POST("api/note/content/edit")
    Flowable<BaseResponseBean<Note>> addOrEditNote(@HeaderMap Map<String, Object> headers,
                                                           @Body RequestBody body,
                                                           @QueryMap Map<String, Object> params);

    @POST("api/note/content/del")
    Flowable<BaseResponseBean<Object>> deleteNoteContent(@HeaderMap Map<String, Object> headers,
                                                      @Body RequestBody body,
                                                      @QueryMap Map<String, Object> params);

    /**
     * The reply is the CategoryNoteListResponse model. Because this is a GET, any category
     * selection must go in the query map.
     */
    @GET("api/note/content")
    Flowable<BaseResponseBean<CategoryNoteListResponse>> requestCateNoteList(@HeaderMap Map<String, Object> headers,
                                                                       @QueryMap Map<String, Object> params);
}
