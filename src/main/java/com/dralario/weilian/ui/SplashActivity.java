/*
 * Picks the first screen from the stored login state and the user's hasSecurity flag, starts it,
 * and finishes itself at once so Back never returns here.
 */
package com.dralario.weilian.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dralario.weilian.MainActivity;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.SafeLockActivity;
import com.dralario.weilian.ui.mine.model.UserInfo;

/**
 * 启动页：已登录且开启应用锁 → 锁屏页，已登录 → 首页，否则 → 登录页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = MyApplication.getApplication();
        UserInfo userInfo = app.getUserInfo();
        Class<?> target;
        if (!app.isLogin()) {
            target = LoginActivity.class;
        } else if (userInfo.getHasSecurity() == 1) {
            // 解锁后 SafeLockActivity 发现只剩自己时会打开首页
            target = SafeLockActivity.class;
        } else {
            target = MainActivity.class;
        }
        startActivity(new Intent(this, target));
        finish();
    }
}
