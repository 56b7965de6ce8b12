package com.dralario.weilian;

import static org.junit.Assert.assertEquals;

import com.dralario.weilian.ui.mine.model.AssociatedAccount;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.SafePasswordUtil;
import com.dralario.weilian.utils.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** The core the jobs stand on: the local database. */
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
}
