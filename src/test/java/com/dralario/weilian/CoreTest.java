package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.base.viewmodel.MyDisposableSubscriber;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.model.AssociatedAccount;
import com.dralario.weilian.ui.mine.model.DynamicKey;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.model.dataSource.UserDataSource;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.SafePasswordUtil;
import com.dralario.weilian.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The core the jobs stand on: the local database, the request headers, the login-invalid rule, password encryption. */
@RunWith(AppRunner.class)
public class CoreTest {
    static UserInfo user(long id, String token) {
        UserInfo u = new UserInfo();
        u.setId(id);
        u.setToken(token);
        return u;
    }

    /** The database keeps the logged-in user, a linked account and the lock password, and finds them again. */
    @Test
    public void databaseKeepsUserLinkAndLockPassword() {
        MyApplication app = MyApplication.getApplication();
        DbController.getInstance(app).saveUser(user(2, "tb"));
        app.setUserInfo(user(1, "ta"));
        DbController.getInstance(app).updateOrSave(new AssociatedAccount(null, 1L, 2L));
        SafePasswordUtil.saveLockPassword("1234");
        app.setUserInfo(null); // drops the copy in memory: what follows comes from the database
        assertEquals(1, app.getMyId());
        assertEquals("ta", app.getToken());
        List<Long> ids = new ArrayList<>();
        for (UserInfo u : UserUtil.getUserList()) ids.add(u.getId());
        assertEquals(java.util.Arrays.asList(1L, 2L), ids);
        assertEquals("1234", SafePasswordUtil.getLockPassword());
    }

    /** Requests carry the logged-in user's token: the server knows who asks. */
    @Test
    public void requestsCarryTheToken() {
        int id = Host.server().addUser(AccountJobsTest.phone(), "86", "secret12", "Jo");
        MyApplication.getApplication().setUserInfo(user(id, Host.server().tokenOf(id)));
        BaseResponseBean<UserInfo> r = new UserDataSource().requestUserInfo().blockingFirst();
        assertTrue(r.getMsg(), r.isOk());
        assertEquals(Long.valueOf(id), r.getData().getId());
    }

    /** A login-invalid code ends the login and opens the login screen; another failure goes to onFail only. */
    @Test
    public void loginInvalidCodeNeedsLogin() {
        MyApplication app = MyApplication.getApplication();
        app.setUserInfo(user(1, "ta"));
        List<Integer> failed = new ArrayList<>();
        for (int code : new int[]{500, 20009}) {
            BaseResponseBean<Object> bean = new BaseResponseBean<>();
            bean.setCode(code);
            new MyDisposableSubscriber<Object>() {
                public void onSuccess(BaseResponseBean<Object> b) {
                }

                public void onFail(BaseResponseBean<Object> b) {
                    failed.add(b.getCode());
                }
            }.onNext(bean);
            assertEquals(code == 500, app.isLogin());
        }
        assertEquals(java.util.Collections.singletonList(500), failed);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The password is sent AES-encrypted with the dynamic key and iv: it decrypts with them, and the server takes it. */
    @Test
    public void passwordEncryptedWithDynamicKey() throws Exception {
        String phone = AccountJobsTest.phone();
        Host.server().addUser(phone, "86", "secret12", "Kim");
        UserDataSource ds = new UserDataSource();
        DynamicKey k = ds.requestDynamicKey().blockingFirst().getData();
        Method encrypt = UserDataSource.class.getDeclaredMethod("encrypt", String.class, String.class, String.class);
        encrypt.setAccessible(true);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k.getKey().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(k.getIv().getBytes(StandardCharsets.UTF_8)));
        String sent = (String) encrypt.invoke(null, "secret12", k.getKey(), k.getIv());
        assertEquals("secret12", new String(c.doFinal(Base64.decode(sent, Base64.NO_WRAP)), StandardCharsets.UTF_8));
        assertTrue(ds.login(phone, "secret12", 0, k.getKey(), k.getIv()).blockingFirst().isOk());
        assertFalse(ds.login(phone, "secret13", 0, k.getKey(), k.getIv()).blockingFirst().isOk());
    }
}
