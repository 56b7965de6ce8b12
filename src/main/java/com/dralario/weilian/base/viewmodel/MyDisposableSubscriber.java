/*
 * Routes each response envelope to exactly one callback: onSuccess when isOk holds, loginInvalid
 * when LoginUtil reports the code as a login-invalid code, otherwise onFail. Transport errors only
 * log a warning, so subclasses are not called on onError unless they override it.
 */
package com.dralario.weilian.base.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.utils.LoginUtil;
import com.dralario.weilian.utils.ToastUtils;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 用途：请求结果分发：成功 onSuccess，登录失效 loginInvalid，其余 onFail
 */
public abstract class MyDisposableSubscriber<T> extends DisposableSubscriber<BaseResponseBean<T>> {
    private static final String TAG = "MyDisposableSubscriber";

    public abstract void onSuccess(BaseResponseBean<T> bean);

    public abstract void onFail(BaseResponseBean<T> bean);

    @Override
    public void onNext(BaseResponseBean<T> bean) {
        if (bean.isOk()) {
            onSuccess(bean);
        } else if (LoginUtil.isLoginInvalid(bean.getCode())) {
            loginInvalid(bean);
        } else {
            onFail(bean);
        }
    }

    /** 登录失效：提示后重新登录 */
    protected void loginInvalid(BaseResponseBean<T> bean) {
        MyApplication application = MyApplication.getApplication();
        // With nobody logged in, a login-invalid code falls back to an ordinary failure instead of
        // toasting and asking for a new login.
        if (!application.isLogin()) {
            onFail(bean);
            return;
        }
        if (!TextUtils.isEmpty(bean.getMsg())) {
            ToastUtils.show(bean.getMsg());
        }
        application.needLogin();
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
