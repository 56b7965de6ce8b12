/*
 * Lock screen that asks for a security code in a VerifyCodeView before the app can be used, with
 * an optional destroy code that wipes the saved passwords and current user. A locally cached lock
 * password is compared on the device. A code is sent to the server through UserViewModel only when
 * no lock password is cached or when it matches the destroy password, by first fetching a dynamic
 * key and then calling checkSecurityPassWord. The unLock flag decides whether finish only closes
 * this screen or exits the application.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MainActivity;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.SafePasswordUtil;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.UserUtil;
import com.dralario.weilian.widget.verifycode.VerifyCodeView;

public class SafeLockActivity extends BaseActivity {

    @BindView(R.id.verify_code)
    VerifyCodeView codeView;

    private UserViewModel userViewModel;
    private String password;
    private String destroyPassword;
    /**
     * Becomes true only in checkSuccess, and it must be set before finish is called.
     */
    private boolean unLock = false;
    /**
     * Chooses which password the key observer sends and which success handler runs.
     */
    private boolean userInputDestroyPassword = false;


    @Override
    protected void initData() {
        password = SafePasswordUtil.getLockPassword();
        destroyPassword = SafePasswordUtil.getDestroyPassword();
        // userViewModel stays null on this path. That holds only because inputComplete, with
        // destroyPassword empty and password set, never reaches requestDynamicKey.
        if (!TextUtils.isEmpty(password) && TextUtils.isEmpty(destroyPassword)) {
            return;
        }
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // The loading dialog stays open while the password check is in flight. The dialog is
        // closed on every failure branch and by the check-result observer.
        userViewModel.observeDynamicKeyResult().observe(this, response -> {
            if (null == response || (!response.isOk() && TextUtils.isEmpty(response.getMsg()))) {
                ToastUtils.showCenter(R.string.request_fail);
                dismissLoadingDialog();
            } else if (response.isOk() && response.getData() != null) {
                if (userInputDestroyPassword) {
                    userViewModel.checkSecurityPassWord(destroyPassword, response.getData().getKey(), response.getData().getIv());
                } else {
                    userViewModel.checkSecurityPassWord(password, response.getData().getKey(), response.getData().getIv());
                }
            } else {

                dismissLoadingDialog();
                ToastUtils.showCenter(response.getMsg());
            }
        });
        userViewModel.checkSecurityPassWordResult().observe(this, response -> {
            dismissLoadingDialog();
            if (null != response && response.isOk()) {
                if (userInputDestroyPassword) {
                    checkDestroySuccess();
                } else {
                    checkSuccess();
                }
            } else if (null != response && !TextUtils.isEmpty(response.getMsg())) {
                ToastUtils.showCenter(response.getMsg());
            } else {
                ToastUtils.showCenter(R.string.toast_safe_lock_password_is_wrong);
            }
            // After a failed lock-code check, the typed code is forgotten, so the next attempt
            // goes to the server again.
            if (!unLock && !userInputDestroyPassword) password = null;
        });
    }

    /**
     * unLock stays false here, so any later finish still exits the application.
     */
    private void checkDestroySuccess() {
        Log.w(TAG, "checkDestroySuccess");
        SafePasswordUtil.deleteAllPassword();
        UserUtil.deleteCurUserInfo();
        MyApplication.getApplication().needLogin();
    }

    private void checkSuccess() {
        unLock = true;
        // Caches the verified code, so later unlocks are compared on the device.
        SafePasswordUtil.saveLockPassword(password);
        // When this lock screen is the only tracked activity, the main or login screen is started
        // first so that a screen follows it.
        if (MyApplication.getApplication().getActivitySize() == 1) {
            if (MyApplication.getApplication().isLogin()) {
                startActivity(new Intent(SafeLockActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(SafeLockActivity.this, LoginActivity.class));
            }
        }
        finish();
    }

    @Override
    protected void initView() {
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The destroy code is tested first and ignores case, so a code equal to both
                // passwords takes the destroy path.
                if (!TextUtils.isEmpty(destroyPassword) && destroyPassword.equalsIgnoreCase(codeView.getEditContent())) {
                    userInputDestroyPassword = true;
                    showLoadingDialog();
                    userViewModel.requestDynamicKey();
                } else if (TextUtils.isEmpty(password)) {
                    userInputDestroyPassword = false;
                    password = codeView.getEditContent();
                    showLoadingDialog();
                    userViewModel.requestDynamicKey();
                } else if (password.equalsIgnoreCase(codeView.getEditContent())) {
                    checkSuccess();
                } else {
                    ToastUtils.showCenter(R.string.toast_safe_lock_password_is_wrong);
                }
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_lock;
    }


    @OnClick(R.id.tv_login_out)
    public void loginOut() {
        MyApplication.getApplication().needLogin();
    }

    @OnClick(R.id.tv_forget_safe_password)
    public void forgetPassword() {
        startActivity(new Intent(SafeLockActivity.this, ForgetSafePasswordActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Waits 200 ms before raising the keyboard. The guard skips this if the activity was
        // destroyed or the views were unbound in the meantime.
        codeView.postDelayed(() -> {
            if (!isDestroyed && codeView != null) {
                codeView.requestKeyBoard();
            }
        }, 200);

    }

    @Override
    public void finish() {
        Log.w(TAG, "finish,unLock:" + unLock);
        // While still locked, any finish, including back, calls the application's exit instead of
        // revealing the screen below.
        if (unLock) {
            super.finish();
        } else {
            MyApplication.getApplication().exit();
        }
    }
}
