/*
 * Builds each account, profile and security-lock request for the API service and returns the
 * service's Flowable as is. Every call adds getHeaders(), then sends either GET parameters built
 * by params() or a JSON body from body() together with getPostQuery(). Both helpers drop pairs
 * whose value is null, so optional fields are simply left out. Password fields pass through
 * encrypt() with a key and IV supplied by the caller, and the key string goes in the same request,
 * so password calls need both values to send ciphertext.
 */
package com.dralario.weilian.ui.mine.model.dataSource;

import android.text.TextUtils;
import android.util.Base64;

import com.dralario.weilian.base.datasource.DataSource;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.mine.model.DynamicKey;
import com.dralario.weilian.ui.mine.model.LoginResponse;
import com.dralario.weilian.ui.mine.model.SlidingVer;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.model.VerToken;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.Utils;
import com.google.gson.Gson;

import io.reactivex.Flowable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用途：账号、个人信息、安全锁接口。密码字段用动态密钥 AES/CBC 加密后 Base64，并带上所用的 key
 */
public class UserDataSource extends DataSource {
    /**
     * JSON and query field names shared by several requests below; the other names are written
     * inline.
     */
    private static final String PARAMS_MOBILE = "mobile";
    private static final String PARAMS_CODE = "code";
    private static final String PARAMS_TYPE = "type";
    private static final String PARAMS_PASSWORD = "password";
    private static final String PARAMS_KEY = "key";
    private static final String PARAMS_NICK_NAME = "nickName";

    /** 用动态密钥加密密码；没有密钥时原样返回 */
    private static String encrypt(String text, String key, String iv) {
        // A missing key, a missing IV or null text each return the input unchanged, so the request
        // then carries the password as the caller gave it.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv) || text == null) {
            return text;
        }
        try {
            // The UTF-8 bytes of the key string become the AES key, so they must number 16, 24 or
            // 32, and the IV's bytes must number 16; any other length makes init throw.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // NO_WRAP keeps the Base64 output on one line with no trailing newline, so it fits
            // into a JSON string as is.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure becomes an unchecked exception, thrown while the request is being
            // built and before any Flowable exists.
            throw new IllegalArgumentException("encrypt fail", e);
        }
    }

    /** 组装 JSON 请求体：参数按 名称, 值 成对给出，值为 null 的不放 */
    private RequestBody body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            // Reads pairs[i] as the name and pairs[i + 1] as its value, so the arguments must come
            // in an even count; an odd count reads past the end of the array and throws. Example:
            // body("a", 1, "b", null) yields {"a":1}.
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] != null) json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no pairs, as in closeAccount, the JSON object handed over is empty.
        return getPostBody(json);
    }

    /** GET 参数：按 名称, 值 成对给出，值为 null 的不放 */
    private Map<String, Object> params(Object... pairs) {
        // Starts from the base parameters that getParams supplies and adds each non-null pair on
        // top of them; a name that is already present is replaced by put.
        Map<String, Object> params = getParams();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    public Flowable<BaseResponseBean<VerToken>> getVerToken() {
        return apiService.getVerToken(getHeaders(), getParams());
    }

    public Flowable<BaseResponseBean<SlidingVer>> getSlidingVer(String verToken) {
        // A null verToken is left out of the query entirely.
        return apiService.getSlidingVer(getHeaders(), params("verToken", verToken));
    }

    public Flowable<BaseResponseBean<String>> checkSliding(SlidingVer slidingVer) {
        // Unlike the other POST calls, this body is Gson's JSON of the whole object rather than a
        // map built by body().
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(slidingVer));
        return apiService.checkSliding(getHeaders(), body, getPostQuery());
    }

    /**
     * @param chet 验证 token（VerToken.chet）
     * @param type 1 注册，2 重置密码，3 登录
     */
    public Flowable<BaseResponseBean<String>> sendSmsCode(String chet, String mobile, int type) {
        // type is an int, boxed to a non-null Integer, so it is always sent, while a null chet or
        // mobile is dropped.
        return apiService.sendSmsCode(getHeaders(), body("chet", chet, PARAMS_MOBILE, mobile, PARAMS_TYPE, type), getPostQuery());
    }

    public Flowable<BaseResponseBean<String>> checkSmsCode(String mobile, String code, int type) {
        // Sent as query parameters rather than a body; type is always present.
        return apiService.checkSmsCode(getHeaders(), params(PARAMS_MOBILE, mobile, PARAMS_CODE, code, PARAMS_TYPE, type));
    }

    public Flowable<BaseResponseBean<String>> checkNickName(String nickName) {
        return apiService.checkNickName(getHeaders(), params(PARAMS_NICK_NAME, nickName));
    }

    /** 已注册为成功，未注册返回 10010 */
    public Flowable<BaseResponseBean<String>> checkMobile(String countryCode, String mobile) {
        return apiService.checkMobile(getHeaders(), params("countryCode", countryCode, PARAMS_MOBILE, mobile));
    }

    public Flowable<BaseResponseBean<DynamicKey>> requestDynamicKey() {
        return apiService.requestDynamicKey(getHeaders(), getParams());
    }

    public Flowable<BaseResponseBean<LoginResponse>> register(String mobile, String code, String password, String nickName, String key, String iv) {
        // If key is null, the password is sent unencrypted and no key field is added.
        return apiService.register(getHeaders(), body(PARAMS_MOBILE, mobile, PARAMS_CODE, code,
                PARAMS_PASSWORD, encrypt(password, key, iv), PARAMS_NICK_NAME, nickName, PARAMS_KEY, key), getPostQuery());
    }

    /**
     * @param secret 密码（mode 0，加密）或短信验证码（mode 1）
     */
    public Flowable<BaseResponseBean<LoginResponse>> login(String mobile, String secret, int mode, String key, String iv) {
        // mode picks both the field name and how the secret is handled. With LOGIN_MODE_PASSWORD
        // the secret goes under password and is encrypted; any other mode sends it unchanged under
        // code. Example: in password mode, secret "abc" goes out as Base64 ciphertext under
        // password; in any other mode it goes out as code "abc". The key field is added in either
        // mode when it is non-null.
        return apiService.login(getHeaders(), body(PARAMS_MOBILE, mobile, "mode", mode,
                mode == UserViewModel.LOGIN_MODE_PASSWORD ? PARAMS_PASSWORD : PARAMS_CODE, mode == UserViewModel.LOGIN_MODE_PASSWORD ? encrypt(secret, key, iv) : secret, PARAMS_KEY, key), getPostQuery());
    }

    public Flowable<BaseResponseBean<Object>> updatePush(String devicesCode, int devicesType) {
        return apiService.updatePush(getHeaders(), body("devicesCode", devicesCode, "devicesType", devicesType), getPostQuery());
    }

    public Flowable<BaseResponseBean<Object>> PCQRCodeLogin(String uuid) {
        return apiService.PCQRCodeLogin(getHeaders(), body("uuid", uuid), getPostQuery());
    }

    public Flowable<BaseResponseBean<UserInfo>> requestUserInfo() {
        return apiService.requestUserInfo(getHeaders(), getParams());
    }

    /** 用指定账号的 token 请求（切换账号时） */
    public Flowable<BaseResponseBean<UserInfo>> requestUserInfo(String token) {
        // The only difference from the overload above is that the headers come from
        // getHeaders(token).
        return apiService.requestUserInfo(getHeaders(token), getParams());
    }

    public Flowable<BaseResponseBean<Boolean>> loginOut(long userId) {
        // userId is a primitive, so it is always present in the query.
        return apiService.loginOut(getHeaders(), params("userId", userId));
    }

    public Flowable<BaseResponseBean<Boolean>> closeAccount() {
        // Takes no fields; the call still goes out as a POST carrying an empty JSON object.
        return apiService.closeAccount(getHeaders(), body(), getPostQuery());
    }

    public Flowable<BaseResponseBean<Boolean>> resetPassword(String mobile, String code, String password, String key, String iv) {
        // Follows the same encryption and key rule as register.
        return apiService.resetPassword(getHeaders(), body(PARAMS_MOBILE, mobile, PARAMS_CODE, code,
                PARAMS_PASSWORD, encrypt(password, key, iv), PARAMS_KEY, key), getPostQuery());
    }

    /** 上传头像图片，返回图片地址 */
    public Flowable<BaseResponseBean<String>> uploadFile(File file) {
        // Builds a multipart form with a single part named file, using the file's own name and the
        // MIME type that Utils.getMimeType gives for it.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(Utils.getMimeType(file)), file))
                .build();
        // This POST takes its query from getParams() rather than getPostQuery().
        return apiService.uploadFile(getHeaders(), body, getParams());
    }

    public Flowable<BaseResponseBean<Boolean>> setUserIcon(String url) {
        return apiService.setUserIcon(getHeaders(), params("portrait", url));
    }

    public Flowable<BaseResponseBean<Boolean>> changeNickName(String nickName) {
        return apiService.changeNickName(getHeaders(), params(PARAMS_NICK_NAME, nickName));
    }

    public Flowable<BaseResponseBean<Boolean>> changePassword(String oldPassword, String newPassword, String key, String iv) {
        // Both passwords use the same key and IV, and a single key field covers both.
        return apiService.changePassword(getHeaders(), body("oldPassword", encrypt(oldPassword, key, iv),
                "newPassword", encrypt(newPassword, key, iv), PARAMS_KEY, key), getPostQuery());
    }

    /** @param sex 0 男，1 女，2 保密 */
    public Flowable<BaseResponseBean<Boolean>> changeSex(Integer sex) {
        // A null sex is left out of the query.
        return apiService.changeSex(getHeaders(), params("sex", sex));
    }

    /** @param birthday yyyy-MM-dd */
    public Flowable<BaseResponseBean<Boolean>> changeBirthday(String birthday) {
        return apiService.changeBirthday(getHeaders(), params("birthday", birthday));
    }

    public Flowable<BaseResponseBean<Object>> checkSecurityPassWord(String password, String key, String iv) {
        return apiService.checkSecurityPassWord(getHeaders(), body("securityPassWord", encrypt(password, key, iv), PARAMS_KEY, key), getPostQuery());
    }

    /**
     * 开启、关闭或修改应用锁
     *
     * @param password    当前锁屏密码
     * @param newPassword 新密码（修改时）
     * @param minutes     锁定时间（分钟）
     */
    public Flowable<BaseResponseBean<Object>> openOrUpdateSafeLock(boolean open, String password, String newPassword, int minutes, String key, String iv) {
        // open becomes 1 or 0. An empty or null newPassword maps to null and so is dropped.
        // Example: open true, minutes 5 and newPassword "" send open 1, the encrypted
        // securityPassWord, securityTime 5 and the key.
        return apiService.updateSafeLock(getHeaders(), body("open", open ? 1 : 0, "securityPassWord", encrypt(password, key, iv),
                "newSecurityPassWord", TextUtils.isEmpty(newPassword) ? null : encrypt(newPassword, key, iv),
                "securityTime", minutes, PARAMS_KEY, key), getPostQuery());
    }

    public Flowable<BaseResponseBean<Object>> closeSafeLock() {
        // Takes no password argument and posts an empty JSON object.
        return apiService.closeSafeLock(getHeaders(), body(), getPostQuery());
    }

    /** @param open 1 开启，0 关闭销毁密码 */
    public Flowable<BaseResponseBean<Object>> updateDestroyPassword(String password, String key, String iv, int open) {
        // The destroy password is encrypted like the others, and open is sent exactly as given.
        return apiService.updateDestroyPassword(getHeaders(), body("destroyPassWord", encrypt(password, key, iv), "open", open, PARAMS_KEY, key), getPostQuery());
    }

    public Flowable<BaseResponseBean<String>> requestChatUserSig() {
        return apiService.requestChatUserSig(getHeaders(), getParams());
    }

    /** @param callType 0 占线，1 取消，2 完成 */
    public Flowable<BaseResponseBean<Object>> voiceCallReport(int duration, int endType, int callType) {
        // All three values are ints, so each is always sent as a query parameter.
        return apiService.voiceCallReport(getHeaders(), params("duration", duration, "endType", endType, "callType", callType));
    }

    public Flowable<BaseResponseBean<Boolean>> changeRemarkName(long userId, String remark) {
        // userId is always sent, while a null remark is left out of the body.
        return apiService.changeRemarkName(getHeaders(), body("userId", userId, "remark", remark), getPostQuery());
    }
}
