/*
 * Application singleton that holds the logged-in user and sets up process-wide pieces. onCreate
 * initialises MMKV, the language, a local push id, the database, the emotion keyboard and the
 * network receiver. It also registers foreground and background callbacks that drive the app lock.
 * The current user is cached in memory and loaded lazily from the database; setUserInfo, needLogin
 * and the token getters all go through that cache. Activity bookkeeping is delegated to
 * SimpleActivityLifecycleCallbacks.
 */
package com.dralario.weilian;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.branezo.keyborad.EmotionKit;
import com.dralario.weilian.base.SimpleActivityLifecycleCallbacks;
import com.dralario.weilian.service.LoginOutEvent;
import com.dralario.weilian.ui.chat.adapter.StickerViewBinder;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.SafeLockActivity;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.EventBusUtils;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.NetworkChangeReceiver;
import com.dralario.weilian.utils.Utils;
import com.tencent.mmkv.MMKV;

import java.util.Objects;
import java.util.UUID;

public class MyApplication extends Application {
    /**
     * Assigned first in onCreate; it is null before that.
     */
    private static MyApplication application;
    /**
     * In-memory copy of the database's current-login user; null means the next getUserInfo reloads
     * it.
     */
    private UserInfo userInfo;
    /** 最近退出登录的账号的 token */
    private String loggedOutToken;
    /**
     * elapsedRealtime when the app last went to the background; it stays 0 until then, which skips
     * the lock check.
     */
    private long backgroundTime;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Must come before applyLanguage and the push-id check, which both read MMKV.
        MMKV.initialize(this);
        applyLanguage();
        if (TextUtils.isEmpty(MMKVUtils.getString(MMKVUtils.KEY_PUSH_TOKEN))) {
            // 推送注册 id（推送服务不在此）：本机固定一个，通讯录同步等请求要带上它
            MMKVUtils.setString(MMKVUtils.KEY_PUSH_TOKEN, UUID.randomUUID().toString());
        }
        DbController.getInstance(this);
        // The sticker loader is the StickerViewBinder constructor, passed as IStickerLoader.
        EmotionKit.init(this, StickerViewBinder::new);
        NetworkChangeReceiver.register(this);
        SimpleActivityLifecycleCallbacks.init(this).addListener(new SimpleActivityLifecycleCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                lockIfTimeout();
            }

            @Override
            public void onBecameBackground() {
                backgroundTime = SystemClock.elapsedRealtime();
            }
        });
    }

    /** 应用自身的资源（如 Toast 的文字）也用应用设置的语言（key_language，默认中文），与 BaseActivity 一致 */
    public void applyLanguage() {
        Resources resources = getResources();
        Configuration configuration = Utils.attachBaseContext(this, MMKVUtils.getString(MMKVUtils.KEY_LANGUAGE, "zh"))
                .getResources().getConfiguration();
        // Updates the application's own Resources, so strings loaded outside activities use the
        // chosen language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** 开启了应用锁且在后台超过设定时间（分钟）时显示锁屏 */
    private void lockIfTimeout() {
        UserInfo info = getUserInfo();
        // Skips the lock when the app was never backgrounded, nobody is logged in, the lock is
        // off, or the lock screen is already on top.
        if (backgroundTime == 0 || info == null || !Objects.equals(info.getHasSecurity(), 1)
                || getCurrentActivity() instanceof SafeLockActivity) {
            return;
        }
        // securityTime is in minutes, e.g. 5 gives 300000 ms; 0 locks on every return. The 1000L
        // makes the product a long.
        if (SystemClock.elapsedRealtime() - backgroundTime >= info.getSecurityTime() * 60 * 1000L) {
            // NEW_TASK is needed to start an activity from the application context; SINGLE_TOP
            // reuses a lock screen that is already on top.
            startActivity(new Intent(this, SafeLockActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /** 当前登录用户，未登录时为 null */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // While the query returns null, every call queries the database again.
            userInfo = DbController.getInstance(this).queryCurLoginUser();
        }
        return userInfo;
    }

    /**
     * 保存为当前登录用户（没有 token 时沿用原来的）；null 只丢弃内存中的副本，下次从数据库读取
     */
    public void setUserInfo(UserInfo info) {
        if (info == null) {
            userInfo = null;
            return;
        }
        // A late result carrying the token that was just logged out is ignored while nobody is
        // logged in.
        UserInfo old = getUserInfo();
        // 退出登录后才到的旧账号信息（仍带其 token）不再登入
        if (old == null && info.getToken() != null && info.getToken().equals(loggedOutToken)) {
            return;
        }
        // Keeps the saved token when the same user's profile arrives without one, as a user-info
        // response does.
        if (TextUtils.isEmpty(info.getToken()) && old != null && Objects.equals(old.getId(), info.getId())) {
            info.setToken(old.getToken());
        }
        DbController db = DbController.getInstance(this);
        // Clears the stored login status before this user is saved with status 1 and cached.
        db.clearLoginStatus();
        info.setLoginStatus(1);
        db.saveUser(info);
        userInfo = info;
    }

    public int getMyId() {
        UserInfo info = getUserInfo();
        // 0 when logged out or when the id is missing.
        return info == null || info.getId() == null ? 0 : info.getId().intValue();
    }

    public String getToken() {
        UserInfo info = getUserInfo();
        return info == null ? null : info.getToken();
    }

    public boolean isLogin() {
        // Logged in means a non-empty token.
        return !TextUtils.isEmpty(getToken());
    }

    /** 退出登录并回到登录页 */
    public void needLogin() {
        // Remembered so that a late setUserInfo with this token cannot log the account back in.
        loggedOutToken = getToken();
        DbController.getInstance(this).clearLoginStatus();
        userInfo = null;
        EventBusUtils.post(new LoginOutEvent());
        // Finishes every activity, then starts the login page in a new task, as the context here
        // is the application.
        SimpleActivityLifecycleCallbacks.get().finishAllActivity();
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void exit() {
        SimpleActivityLifecycleCallbacks.get().finishAllActivity();
        // Ends the process right after the activities are finished.
        Process.killProcess(Process.myPid());
    }

    public Activity getCurrentActivity() {
        return SimpleActivityLifecycleCallbacks.get().getCurrentActivity();
    }

    public boolean isBackground() {
        return SimpleActivityLifecycleCallbacks.get().isBackground();
    }

    public int getActivitySize() {
        return SimpleActivityLifecycleCallbacks.get().getActivitySize();
    }

    public void finishAllIgnoreMainActivity() {
        SimpleActivityLifecycleCallbacks.get().finishAllIgnoreMainActivity();
    }
}
