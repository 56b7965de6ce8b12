/*
 * Connects the account screens to one UserDataSource. Each public request method builds a
 * MyDisposableSubscriber, passes the data source's stream through transToMain(), subscribes, and
 * registers the subscriber with the base class under a string tag. Results are pushed into one
 * MutableLiveData per operation, which callers reach through accessors that create the holder on
 * first call. Success and failure both post the response bean, while a thrown error posts null.
 * The callbacks write the fields directly, so the matching accessor must be called before its
 * request returns, or the field is still null when setValue runs.
 */
package com.dralario.weilian.ui.mine.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.base.viewmodel.BaseViewModel;
import com.dralario.weilian.base.viewmodel.MyDisposableSubscriber;
import com.dralario.weilian.ui.mine.model.DynamicKey;
import com.dralario.weilian.ui.mine.model.LoginResponse;
import com.dralario.weilian.ui.mine.model.SlidingVer;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.model.VerToken;
import com.dralario.weilian.ui.mine.model.dataSource.UserDataSource;
import com.dralario.weilian.utils.MMKVUtils;

import java.io.File;

/**
 * The request methods all follow the same build, subscribe and add sequence. Most differ only in
 * the data source call and the holder they feed; setUserIcon reshapes its result and
 * voiceCallReport feeds none.
 */
public class UserViewModel extends BaseViewModel {

    /**
     * Mode codes for the data source's login call: loginByPassword sends 0 and loginByCode sends
     * 1.
     */
    public static final int LOGIN_MODE_PASSWORD = 0;
    public static final int LOGIN_MODE_CODE = 1;

    /**
     * One result holder per operation, each null until its accessor is first called, then reused
     * for every later result of that operation. Success and failure beans both land here, so
     * observers judge the outcome from the bean's code. A null value means the request ended in
     * onError.
     */
    private MutableLiveData<BaseResponseBean<VerToken>> verTokenResult;
    private MutableLiveData<BaseResponseBean<DynamicKey>> dynamicKeyResult;
    private MutableLiveData<BaseResponseBean<LoginResponse>> registerResult;
    private MutableLiveData<BaseResponseBean<LoginResponse>> loginResult;
    private MutableLiveData<BaseResponseBean<UserInfo>> userInfoResult;
    private MutableLiveData<BaseResponseBean<Boolean>> resetPasswordResult;
    private MutableLiveData<BaseResponseBean<Boolean>> changePasswordResult;
    private MutableLiveData<BaseResponseBean<String>> setUserIconResult;
    private MutableLiveData<BaseResponseBean<String>> uploadFileResult;
    private MutableLiveData<BaseResponseBean<Boolean>> changeNickNameResult;
    private MutableLiveData<BaseResponseBean<Boolean>> changeSexResult;
    private MutableLiveData<BaseResponseBean<Boolean>> changeBirthdayResult;
    private MutableLiveData<BaseResponseBean<Boolean>> loginOutResult;
    private MutableLiveData<BaseResponseBean<Boolean>> closeAccountResult;
    private MutableLiveData<BaseResponseBean<Object>> checkSecurityPassWordResult;
    private MutableLiveData<BaseResponseBean<Object>> closeSafeLockResult;
    private MutableLiveData<BaseResponseBean<String>> chatUserSigResult;
    private MutableLiveData<BaseResponseBean<Boolean>> changeRemarkNameResult;
    private MutableLiveData<BaseResponseBean<Object>> updatePushResult;
    /**
     * Both holders serve the slider check. checkSlidingResult carries the String answer to
     * checkSliding, and slidingVerResult carries the puzzle from getSlidingVer.
     */
    private MutableLiveData<BaseResponseBean<String>> checkSlidingResult;
    private MutableLiveData<BaseResponseBean<SlidingVer>> slidingVerResult;
    private MutableLiveData<BaseResponseBean<Object>> PCQRCodeLoginResult;
    private MutableLiveData<BaseResponseBean<Object>> openOrUpdateSafeLockResult;

    /**
     * Fed only by updateDestroyPassword and read through updateDestroyPasswordResult().
     */
    private MutableLiveData<BaseResponseBean<Object>> updateDestroyPasswordResult;

    /**
     * These SMS and uniqueness checks publish the String payload exactly as the data source
     * returns it, with no reshaping in this class.
     */
    private MutableLiveData<BaseResponseBean<String>> sendSmsCodeResult;
    private MutableLiveData<BaseResponseBean<String>> checkSmsCodeResult;
    private MutableLiveData<BaseResponseBean<String>> checkNickNameResult;
    private MutableLiveData<BaseResponseBean<String>> checkMobileResult;

    /**
     * The purpose of an SMS code. sendSmsCode and checkSmsCode send the constant's numeric value
     * (1, 2 or 3), not its ordinal, so reordering constants is harmless but changing a number
     * changes what is sent.
     */
    public enum SmsCodeType {
        REGISTER(1),//注册
        RESETPASSWORD(2),//重置密码
        LOGIN(3);//登录

        SmsCodeType(int value){
            this.value = value;
        }
        /**
         * Field initializers run before the constructor body, so the constructor's assignment
         * always replaces this default 1. The field is private but still readable from
         * UserViewModel, because nested members share access within the top-level class.
         */
        private int value = 1;
    }

    /**
     * How a voice call ended. voiceCallReport sends the numeric value 0, 1 or 2 alongside its
     * separate int endType.
     */
    public enum VoiceCallType {
        Busy(0),//占线
        CANCEL(1),//取消
        COMPLETE(2);//完成

        VoiceCallType(int value){
            this.value = value;
        }
        /**
         * As in SmsCodeType, the constructor overwrites this default, so each constant keeps the
         * value written in its declaration.
         */
        private int value = 0;
    }

    /**
     * Built on first use by getDataSource and kept for the life of this view model, so every
     * request goes through the same instance.
     */
    private UserDataSource userDataSource;

    private UserDataSource getDataSource() {
        if (userDataSource == null) userDataSource = new UserDataSource();
        return userDataSource;
    }

    /**
     * Creates the holder on the first call and returns the same instance afterwards. Call it
     * before getVerToken so the callbacks have a holder to write to.
     */
    public MutableLiveData<BaseResponseBean<VerToken>> observeVerTokenResult() {
        if (verTokenResult == null) verTokenResult = new MutableLiveData<>();
        return verTokenResult;
    }

    public MutableLiveData<BaseResponseBean<SlidingVer>> observeSlidingVerResult() {
        if (slidingVerResult == null) slidingVerResult = new MutableLiveData<>();
        return slidingVerResult;
    }

    public MutableLiveData<BaseResponseBean<String>> observeCheckSlidingResult() {
        if (checkSlidingResult == null) checkSlidingResult = new MutableLiveData<>();
        return checkSlidingResult;
    }

    /**
     * Fed by openOrUpdateSafeLock whether open is true or false, so the holder alone does not tell
     * an observer which of the two was requested.
     */
    public MutableLiveData<BaseResponseBean<Object>> openOrUpdateSafeLockResult() {
        if (openOrUpdateSafeLockResult == null) openOrUpdateSafeLockResult = new MutableLiveData<>();
        return openOrUpdateSafeLockResult;
    }

    public MutableLiveData<BaseResponseBean<Object>> checkSecurityPassWordResult() {
        if (checkSecurityPassWordResult == null) checkSecurityPassWordResult = new MutableLiveData<>();
        return checkSecurityPassWordResult;
    }

    public MutableLiveData<BaseResponseBean<String>> sendSmsCodeResult() {
        if (sendSmsCodeResult == null) sendSmsCodeResult = new MutableLiveData<>();
        return sendSmsCodeResult;
    }

    public MutableLiveData<BaseResponseBean<String>> checkSmsCodeResult() {
        if (checkSmsCodeResult == null) checkSmsCodeResult = new MutableLiveData<>();
        return checkSmsCodeResult;
    }

    public MutableLiveData<BaseResponseBean<String>> checkNickNameResult() {
        if (checkNickNameResult == null) checkNickNameResult = new MutableLiveData<>();
        return checkNickNameResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> changeBirthdayResult() {
        if (changeBirthdayResult == null) changeBirthdayResult = new MutableLiveData<>();
        return changeBirthdayResult;
    }

    public MutableLiveData<BaseResponseBean<String>> checkMobileResult() {
        if (checkMobileResult == null) checkMobileResult = new MutableLiveData<>();
        return checkMobileResult;
    }

    public MutableLiveData<BaseResponseBean<DynamicKey>> observeDynamicKeyResult() {
        if (dynamicKeyResult == null) dynamicKeyResult = new MutableLiveData<>();
        return dynamicKeyResult;
    }

    public MutableLiveData<BaseResponseBean<LoginResponse>> observeRegisterResult() {
        if (registerResult == null) registerResult = new MutableLiveData<>();
        return registerResult;
    }

    /**
     * Shared by loginByPassword and loginByCode, so a single observer receives the outcome of
     * either login mode.
     */
    public MutableLiveData<BaseResponseBean<LoginResponse>> observeLoginResult() {
        if (loginResult == null) loginResult = new MutableLiveData<>();
        return loginResult;
    }

    public MutableLiveData<BaseResponseBean<Object>> observeUpdatePushResult() {
        if (updatePushResult == null) updatePushResult = new MutableLiveData<>();
        return updatePushResult;
    }

    public MutableLiveData<BaseResponseBean<Object>> PCQRCodeLoginResult() {
        if (PCQRCodeLoginResult == null) PCQRCodeLoginResult = new MutableLiveData<>();
        return PCQRCodeLoginResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> observeLoginOutResult() {
        if (loginOutResult == null) loginOutResult = new MutableLiveData<>();
        return loginOutResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> observeCloseAccountResult() {
        if (closeAccountResult == null) closeAccountResult = new MutableLiveData<>();
        return closeAccountResult;
    }

    /**
     * Shared by both requestUserInfo overloads. Only the token overload writes the token into the
     * UserInfo before publishing.
     */
    public MutableLiveData<BaseResponseBean<UserInfo>> observeUserInfoResult() {
        if (userInfoResult == null) userInfoResult = new MutableLiveData<>();
        return userInfoResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> resetPasswordResult() {
        if (resetPasswordResult == null) resetPasswordResult = new MutableLiveData<>();
        return resetPasswordResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> changePasswordResult() {
        if (changePasswordResult == null) changePasswordResult = new MutableLiveData<>();
        return changePasswordResult;
    }

    /**
     * Fed by setUserIcon, which turns the Boolean response into a String bean carrying the icon
     * that was set.
     */
    public MutableLiveData<BaseResponseBean<String>> observeSetUserIconResult() {
        if (setUserIconResult == null) setUserIconResult = new MutableLiveData<>();
        return setUserIconResult;
    }

    /**
     * Fed by uploadUserIcon. The upload result is kept apart from setUserIconResult because upload
     * and setting the icon are separate requests.
     */
    public MutableLiveData<BaseResponseBean<String>> observeUploadFileResultResult() {
        if (uploadFileResult == null) uploadFileResult = new MutableLiveData<>();
        return uploadFileResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> changeNickNameResult() {
        if (changeNickNameResult == null) changeNickNameResult = new MutableLiveData<>();
        return changeNickNameResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> changeRemarkNameResult() {
        if (changeRemarkNameResult == null) changeRemarkNameResult = new MutableLiveData<>();
        return changeRemarkNameResult;
    }

    public MutableLiveData<BaseResponseBean<Boolean>> changeSexResultResult() {
        if (changeSexResult == null) changeSexResult = new MutableLiveData<>();
        return changeSexResult;
    }
    public MutableLiveData<BaseResponseBean<Object>> closeSafeLockResult() {
        if (closeSafeLockResult == null) closeSafeLockResult = new MutableLiveData<>();
        return closeSafeLockResult;
    }

    public MutableLiveData<BaseResponseBean<Object>> updateDestroyPasswordResult() {
        if (updateDestroyPasswordResult == null) updateDestroyPasswordResult = new MutableLiveData<>();
        return updateDestroyPasswordResult;
    }

    /**
     * Fed by requestChatUserSig only. voiceCallReport publishes nothing here, even though it
     * registers under the same tag.
     */
    public MutableLiveData<BaseResponseBean<String>> chatUserSigResult() {
        if (chatUserSigResult == null) chatUserSigResult = new MutableLiveData<>();
        return chatUserSigResult;
    }

    /**
     * First step of the slider check: requests a VerToken and publishes it to verTokenResult.
     * getSlidingVer then takes a token as a String.
     */
    public void getVerToken() {
        MyDisposableSubscriber<VerToken> subscriber = new MyDisposableSubscriber<VerToken>() {
            @Override
            public void onSuccess(BaseResponseBean<VerToken> data) {
                // onSuccess and onFail both pass the raw bean on. An observer therefore decides
                // success from the bean's contents, not from which callback ran.
                verTokenResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<VerToken> data) {
                verTokenResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                // The base class's onError runs first, then null is published as the error marker.
                // Observers must null-check before reading code or data.
                super.onError(e);
                verTokenResult.setValue(null);
            }
        };
        // LiveData.setValue may only be called on the main thread, and the callbacks call it
        // directly, so the stream is composed with transToMain() before subscribing.
        getDataSource().getVerToken().compose(transToMain()).subscribe(subscriber);
        // The subscriber goes to the base class under a fixed tag. Repeated calls reuse it,
        // loginByPassword and loginByCode share "request_login", and both requestUserInfo
        // overloads share "request_user_info".
        add("request_ver_token", subscriber);
    }

    /**
     * Second slider step: fetches the puzzle for a token. The SlidingVer it publishes is the same
     * type that checkSliding takes back.
     */
    public void getSlidingVer(String verToken) {
        MyDisposableSubscriber<SlidingVer> subscriber = new MyDisposableSubscriber<SlidingVer>() {
            @Override
            public void onSuccess(BaseResponseBean<SlidingVer> data) {
                slidingVerResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<SlidingVer> data) {
                slidingVerResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                slidingVerResult.setValue(null);
            }
        };
        getDataSource().getSlidingVer(verToken).compose(transToMain()).subscribe(subscriber);
        add("request_sliding_ver", subscriber);
    }

    /**
     * Sends the SlidingVer object as the caller passes it, without copying or editing it here, and
     * publishes the String answer to checkSlidingResult.
     */
    public void checkSliding(SlidingVer slidingVer) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                checkSlidingResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<String> data) {
                checkSlidingResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                checkSlidingResult.setValue(null);
            }
        };
        getDataSource().checkSliding(slidingVer).compose(transToMain()).subscribe(subscriber);
        add("request_check_sliding", subscriber);
    }

    /**
     * The mobile number, its region code and the enum's numeric value are forwarded. For example,
     * SmsCodeType.LOGIN goes out as 3 and REGISTER as 1.
     */
    public void sendSmsCode(String mobile, String mobileRegionCode, SmsCodeType type) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                sendSmsCodeResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<String> data) {
                sendSmsCodeResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendSmsCodeResult.setValue(null);
            }
        };
        getDataSource().sendSmsCode(mobile, mobileRegionCode, type.value).compose(transToMain()).subscribe(subscriber);
        add("request_send_sms_code", subscriber);
    }

    /**
     * Unlike sendSmsCode, no region code is passed here. The type still goes out as its numeric
     * value, such as RESETPASSWORD as 2.
     */
    public void checkSmsCode(String mobile, String smsCode, SmsCodeType type ) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                checkSmsCodeResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<String> data) {
                checkSmsCodeResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                checkSmsCodeResult.setValue(null);
            }
        };
        getDataSource().checkSmsCode(mobile, smsCode, type.value).compose(transToMain()).subscribe(subscriber);
        add("request_check_sms_code", subscriber);
    }

    /**
     * Forwards the name unchanged and publishes the String answer to checkNickNameResult. No
     * trimming or length check happens here.
     */
    public void checkNickName(String name) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                checkNickNameResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<String> data) {
                checkNickNameResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                checkNickNameResult.setValue(null);
            }
        };
        getDataSource().checkNickName(name).compose(transToMain()).subscribe(subscriber);
        add("request_check_nick_name", subscriber);
    }
    /**
     * The country code is not a parameter. It is read from MMKV under "key_country_code" at call
     * time, so it must have been stored there first for the check to use the intended region.
     */
    public void checkMobile(String mobile) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                checkMobileResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<String> data) {
                checkMobileResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                checkMobileResult.setValue(null);
            }
        };
        getDataSource().checkMobile(MMKVUtils.getString("key_country_code"),mobile).compose(transToMain()).subscribe(subscriber);
        add("request_check_mobile", subscriber);
    }
    /**
     * Publishes a DynamicKey to dynamicKeyResult. register and loginByPassword, by contrast, take
     * their key and IV as plain Strings from the caller.
     */
    public void requestDynamicKey() {
        MyDisposableSubscriber<DynamicKey> subscriber = new MyDisposableSubscriber<DynamicKey>() {
            @Override
            public void onSuccess(BaseResponseBean<DynamicKey> data) {
                dynamicKeyResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<DynamicKey> data) {
                dynamicKeyResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dynamicKeyResult.setValue(null);
            }
        };
        getDataSource().requestDynamicKey().compose(transToMain()).subscribe(subscriber);
        add("request_dynamic_key", subscriber);
    }

    /**
     * All six values are forwarded unchanged, with no validation in this method. The result goes
     * to registerResult, which is kept apart from loginResult.
     */
    public void register(String mobile, String smsCode, String password, String nickName, String key, String iv) {
        MyDisposableSubscriber<LoginResponse> subscriber = new MyDisposableSubscriber<LoginResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<LoginResponse> data) {
                registerResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<LoginResponse> data) {
                registerResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                registerResult.setValue(null);
            }
        };
        getDataSource().register(mobile, smsCode, password, nickName, key, iv).compose(transToMain()).subscribe(subscriber);
        add("request_register", subscriber);
    }

    /**
     * Publishes to loginResult under the shared "request_login" tag, the same holder and tag
     * loginByCode uses.
     */
    public void loginByPassword(String mobile, String password, String dynamicKey, String dynamicKeyIv) {
        MyDisposableSubscriber<LoginResponse> subscriber = new MyDisposableSubscriber<LoginResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<LoginResponse> data) {
                loginResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<LoginResponse> data) {
                loginResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loginResult.setValue(null);
            }

            // Overridden so a login-invalid response reaches this screen's observer as an ordinary
            // bean. Requests without this override leave that callback to the base class.
            @Override
            protected void loginInvalid(BaseResponseBean<LoginResponse> data) {
                loginResult.setValue(data);
            }
        };
        // Password mode: the dynamic key and IV travel with the credentials, and
        // LOGIN_MODE_PASSWORD (0) selects the mode.
        getDataSource().login(mobile, password, LOGIN_MODE_PASSWORD, dynamicKey, dynamicKeyIv).compose(transToMain()).subscribe(subscriber);
        add("request_login", subscriber);
    }

    /**
     * Forwards a device code and an int device type. It also overrides loginInvalid, so even a
     * login-invalid answer is published to updatePushResult.
     */
    public void updatePush(String devicesCode, int devicesType) {
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> data) {
                updatePushResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Object> data) {
                updatePushResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                updatePushResult.setValue(null);
            }

            @Override
            protected void loginInvalid(BaseResponseBean<Object> data) {
                updatePushResult.setValue(data);
            }
        };
        getDataSource().updatePush(devicesCode, devicesType).compose(transToMain()).subscribe(subscriber);
        add("request_update_push", subscriber);
    }


    /**
     * Sends a QR code token. A login-invalid answer is published to PCQRCodeLoginResult like any
     * other bean rather than left to the base class.
     */
    public void PCQRCodeLogin(String qrcodeToken) {
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> data) {
                PCQRCodeLoginResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Object> data) {
                PCQRCodeLoginResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                PCQRCodeLoginResult.setValue(null);
            }

            @Override
            protected void loginInvalid(BaseResponseBean<Object> data) {
                PCQRCodeLoginResult.setValue(data);
            }
        };
        getDataSource().PCQRCodeLogin(qrcodeToken).compose(transToMain()).subscribe(subscriber);
        add("request_PC_QRCode_login", subscriber);
    }

    /**
     * Code mode reuses the login call. The code travels in the password slot, LOGIN_MODE_CODE (1)
     * selects the mode, and the key and IV are passed as null.
     */
    public void loginByCode(String mobile, String code) {
        MyDisposableSubscriber<LoginResponse> subscriber = new MyDisposableSubscriber<LoginResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<LoginResponse> data) {
                loginResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<LoginResponse> data) {
                loginResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loginResult.setValue(null);
            }

            @Override
            protected void loginInvalid(BaseResponseBean<LoginResponse> data) {
                loginResult.setValue(data);
            }
        };
        getDataSource().login(mobile, code, LOGIN_MODE_CODE, null, null).compose(transToMain()).subscribe(subscriber);
        add("request_login", subscriber);
    }

    /**
     * Takes no token and does not override loginInvalid, unlike the token overload, yet publishes
     * to the same holder under the same tag.
     */
    public void requestUserInfo() {
        MyDisposableSubscriber<UserInfo> subscriber = new MyDisposableSubscriber<UserInfo>() {
            @Override
            public void onSuccess(BaseResponseBean<UserInfo> data) {
                userInfoResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<UserInfo> data) {
                userInfoResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                userInfoResult.setValue(null);
            }
        };
        getDataSource().requestUserInfo().compose(transToMain()).subscribe(subscriber);
        add("request_user_info", subscriber);
    }

    /**
     * Requests user info for an explicit token and overrides loginInvalid, so an invalid-login
     * answer still reaches userInfoResult.
     */
    public void requestUserInfo(String token) {
        MyDisposableSubscriber<UserInfo> subscriber = new MyDisposableSubscriber<UserInfo>() {
            @Override
            public void onSuccess(BaseResponseBean<UserInfo> data) {
                // The token used for the request is copied into the returned UserInfo before
                // observers see it. When the response carries no data, the copy is skipped and the
                // bean is published as is.
                if(data.getData()!=null){
                    data.getData().setToken(token);
                }
                userInfoResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<UserInfo> data) {
                userInfoResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                userInfoResult.setValue(null);
            }

            @Override
            protected void loginInvalid(BaseResponseBean<UserInfo> data) {
                userInfoResult.setValue(data);
            }
        };
        getDataSource().requestUserInfo(token).compose(transToMain()).subscribe(subscriber);
        add("request_user_info", subscriber);
    }

    /**
     * Sends only the user id and publishes the Boolean result. Nothing local is cleared in this
     * method.
     */
    public void loginOut(long userId) {
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                loginOutResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                loginOutResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loginOutResult.setValue(null);
            }
        };
        getDataSource().loginOut(userId).compose(transToMain()).subscribe(subscriber);
        add("request_login_out", subscriber);
    }

    /**
     * No identifier is passed from here. The Boolean result goes to closeAccountResult, and an
     * error publishes null.
     */
    public void closeAccount() {
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                closeAccountResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                closeAccountResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                closeAccountResult.setValue(null);
            }
        };
        getDataSource().closeAccount().compose(transToMain()).subscribe(subscriber);
        add("request_close_account", subscriber);
    }

    /**
     * Arguments are forwarded in declared order, with regionCode sitting between newPassword and
     * confirmPassword. The confirmation is not compared with the new password here.
     */
    public void resetPassword(String mobile, String smsCode, String newPassword, String regionCode, String confirmPassword) {
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                resetPasswordResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                resetPasswordResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                resetPasswordResult.setValue(null);
            }
        };
        getDataSource().resetPassword(mobile, smsCode, newPassword, regionCode, confirmPassword).compose(transToMain()).subscribe(subscriber);
        add("request_reset_password", subscriber);
    }

    /**
     * Uploads the file only and publishes the returned String to uploadFileResult. Making it the
     * user's icon is a separate setUserIcon call.
     */
    public void uploadUserIcon(File file) {
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                uploadFileResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<String> data) {
                uploadFileResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                uploadFileResult.setValue(null);
            }
        };
        getDataSource().uploadFile(file).compose(transToMain()).subscribe(subscriber);
        add("request_upload_file", subscriber);
    }

    /**
     * The data source answers with a Boolean, but observers of setUserIconResult receive a String
     * bean whose data is the icon just set.
     */
    public void setUserIcon(String icon) {
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                // Example: icon "a.png" with a bean of data true, code c and message m yields data
                // "a.png", code c, message m. Data false yields data null and code -1, still with
                // message m.
                BaseResponseBean<String> resultData = new BaseResponseBean<>();
                if (data != null && data.getData()) {
                    resultData.setData(icon);
                    resultData.setCode(data.getCode());
                    resultData.setMessage(data.getMsg());
                } else {
                    resultData.setData(null);
                    resultData.setCode(-1);
                    resultData.setMessage(data != null ? data.getMsg() : null);
                }
                setUserIconResult.setValue(resultData);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                // A failure keeps the response's code and message when a bean exists, and uses -1
                // with no message otherwise. Data is always null, so a failure never looks like a
                // set icon.
                BaseResponseBean<String> resultData = new BaseResponseBean<>();
                if (data != null) {
                    resultData.setCode(data.getCode());
                    resultData.setMessage(data.getMsg());
                } else {
                    resultData.setCode(-1);
                    resultData.setMessage(null);
                }
                resultData.setData(null);
                setUserIconResult.setValue(resultData);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setUserIconResult.setValue(null);
            }
        };
        getDataSource().setUserIcon(icon).compose(transToMain()).subscribe(subscriber);
        add("request_set_user_icon", subscriber);
    }

    /**
     * Forwards the nickname as given. This is separate from checkNickName, and nothing here
     * requires the check to run first.
     */
    public void changeNickName(String nickName) {
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                changeNickNameResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                changeNickNameResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                changeNickNameResult.setValue(null);
            }
        };
        getDataSource().changeNickName(nickName).compose(transToMain()).subscribe(subscriber);
        add("request_change_nick_name", subscriber);
    }

    /**
     * Sends an SMS code together with the old, new and confirmation passwords. None of them is
     * compared or checked in this method.
     */
    public void changePassword(String smsCode, String oldPassword, String newPassword, String confirmPassword) {
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                changePasswordResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                changePasswordResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                changePasswordResult.setValue(null);
            }
        };
        getDataSource().changePassword(smsCode, oldPassword, newPassword, confirmPassword).compose(transToMain()).subscribe(subscriber);
        add("request_change_password", subscriber);
    }

    /**
     * Takes a boxed Integer and forwards it unchanged. No null or range check is made here.
     */
    public void changeSex(Integer sex) {
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                changeSexResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                changeSexResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                changeSexResult.setValue(null);
            }
        };
        getDataSource().changeSex(sex).compose(transToMain()).subscribe(subscriber);
        add("request_change_sex", subscriber);
    }

    /**
     * Forwards the birthday String without parsing it, so any format rules are enforced outside
     * this class.
     */
    public void changeBirthday(String birthday) {
        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                changeBirthdayResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                changeBirthdayResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                changeBirthdayResult.setValue(null);
            }
        };
        getDataSource().changeBirthday(birthday).compose(transToMain()).subscribe(subscriber);
        add("request_change_birthday", subscriber);
    }

    /**
     * Sends the security password with a phone number and SMS code, and publishes the Object bean
     * to checkSecurityPassWordResult.
     */
    public void checkSecurityPassWord(String securityPassWord,String phone,String code) {
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> data) {
                checkSecurityPassWordResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Object> data) {
                checkSecurityPassWordResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                checkSecurityPassWordResult.setValue(null);
            }
        };
        getDataSource().checkSecurityPassWord(securityPassWord,phone,code).compose(transToMain()).subscribe(subscriber);
        add("request_check_security_password", subscriber);
    }
    /**
     * The open flag selects opening versus updating. The question, answer and SMS code are
     * forwarded unchanged.
     */
    public void openOrUpdateSafeLock(boolean open, String securityPassWord, String question, int timeMills, String answer,String smsCode) {
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> data) {
                openOrUpdateSafeLockResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Object> data) {
                openOrUpdateSafeLockResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                openOrUpdateSafeLockResult.setValue(null);
            }
        };
        // timeMills becomes whole minutes by integer division before sending. For example, 90000
        // becomes 1, 150000 becomes 2, and anything under 60000 becomes 0.
        getDataSource().openOrUpdateSafeLock(open,securityPassWord,question,timeMills/(60*1000), answer, smsCode).compose(transToMain()).subscribe(subscriber);
        add("request_open_or_update_safe_lock", subscriber);
    }

    /**
     * Takes no arguments and publishes the Object bean to closeSafeLockResult. It is not tied to a
     * call of openOrUpdateSafeLock.
     */
    public void closeSafeLock() {
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> data) {
                closeSafeLockResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Object> data) {
                closeSafeLockResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                closeSafeLockResult.setValue(null);
            }
        };
        getDataSource().closeSafeLock().compose(transToMain()).subscribe(subscriber);
        add("request_close_safe_lock", subscriber);
    }

    /**
     * timeMills is forwarded unchanged, without the minute conversion that openOrUpdateSafeLock
     * applies. The tag also lacks the "request_" prefix the other requests use.
     */
    public void updateDestroyPassword(String password, String question, String answer, int timeMills) {
        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> data) {
                updateDestroyPasswordResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Object> data) {
                updateDestroyPasswordResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                updateDestroyPasswordResult.setValue(null);
            }
        };
        getDataSource().updateDestroyPassword(password, question, answer, timeMills).compose(transToMain()).subscribe(subscriber);
        add("update_destroy_password", subscriber);
    }

    /**
     * 获取聊天用户签名
     */
    public void requestChatUserSig() {
        // Publishes the String from the data source to chatUserSigResult, and publishes null when
        // the request throws.
        MyDisposableSubscriber<String> subscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                chatUserSigResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<String> data) {
                chatUserSigResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                chatUserSigResult.setValue(null);
            }
        };
        getDataSource().requestChatUserSig().compose(transToMain()).subscribe(subscriber);
        add("request_chat_user_sig", subscriber);
    }

    /**
     * No holder is updated: onSuccess and onFail are empty and onError only defers to the base
     * class, so callers learn nothing of the outcome.
     */
    public void voiceCallReport(int duration, int endType, VoiceCallType callType) {

        MyDisposableSubscriber<Object> subscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFail(BaseResponseBean<Object> data) {

            }

            @Override
            public void onSuccess(BaseResponseBean<Object> data) {
            }
        };
        // duration and endType go out as given, while callType goes out as its numeric value. For
        // example, CANCEL is sent as 1.
        getDataSource().voiceCallReport(duration, endType,callType.value).compose(transToMain()).subscribe(subscriber);
        // Registered under the same tag as requestChatUserSig.
        add("request_chat_user_sig", subscriber);
    }

    /**
     * Sends a user id with the new name and publishes the Boolean result to
     * changeRemarkNameResult. The name is not checked here.
     */
    public void changeRemarkName(long userId, String nick) {

        MyDisposableSubscriber<Boolean> subscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> data) {
                changeRemarkNameResult.setValue(data);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> data) {
                changeRemarkNameResult.setValue(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                changeRemarkNameResult.setValue(null);
            }
        };
        getDataSource().changeRemarkName(userId, nick).compose(transToMain()).subscribe(subscriber);
        add("request_change_remark_name", subscriber);

    }


}
