/*
 * Collects a 6-digit password twice and, when both entries match, either hands it back or submits
 * it. A type 0 call with no old password only returns the value to the caller. Every other case
 * first fetches a dynamic key, whose observer sends a destroy-password update for type 1 or opens
 * or changes the lock. Each server reply either saves the password locally and finishes, or resets
 * to the first entry through onFail. firstInput and password carry the entries between input
 * callbacks and observers.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.SafePasswordUtil;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.verifycode.VerifyCodeView;

/**
 * 设置密码锁密码（type 0）或销毁密码（type 1）：输入两次 6 位数字。
 * type 0 且无旧密码：返回 RESULT_OK + "password"；type 0 有旧密码：直接修改密码锁密码；
 * type 1：提交销毁密码并返回 RESULT_OK + "updateResult"="success"。
 */
public class SetSafePasswordActivity extends BaseActivity {
    private static final String EXTRA_OLD_PASSWORD = "extra_old_password";
    private static final String EXTRA_TYPE = "extra_type";

    /**
     * oldPassword may be null; with type 0 that means first-time setup, which the title and
     * onInputComplete both check.
     */
    public static Intent createIntent(Context context, String oldPassword, int type) {
        Intent intent = new Intent(context, SetSafePasswordActivity.class);
        intent.putExtra(EXTRA_OLD_PASSWORD, oldPassword);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    private VerifyCodeView codeView;
    private TextView tvTitleInput;
    private UserViewModel userViewModel;
    private String oldPassword;
    private int type;
    private String firstInput;
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_old_safe_password;
    }

    @Override
    protected void initView() {
        oldPassword = getIntent().getStringExtra(EXTRA_OLD_PASSWORD);
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        codeView = findViewById(R.id.verify_code);
        tvTitleInput = findViewById(R.id.tv_title_input);
        // Type 1 always means destroy password. Otherwise a null old password means setting one,
        // and a present one means changing it.
        tvTitle.setText(type == 1 ? R.string.ls_title_set_destroy_password : oldPassword == null ? R.string.ls_title_set_safe_password : R.string.title_change_safe_password);
        tvTitleInput.setText(R.string.ls_tip_input_new_lock_password);
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                onInputComplete(codeView.getEditContent());
            }

            @Override
            public void invalidContent() {
            }
        });
    }

    private void onInputComplete(String input) {
        // Cleared after every completed entry, so the confirming entry starts empty.
        codeView.clear();
        // The first entry is only remembered; the second must match it exactly.
        if (firstInput == null) {
            firstInput = input;
            tvTitleInput.setText(R.string.ls_tip_confirm_lock_password);
            return;
        }
        if (!firstInput.equals(input)) {
            ToastUtils.showCenter(R.string.toast_password_is_different);
            // A mismatch drops the first entry and starts over.
            firstInput = null;
            tvTitleInput.setText(R.string.ls_tip_input_new_lock_password);
            return;
        }
        password = input;
        // The first-time lock password is returned to the caller, not submitted here.
        if (type == 0 && oldPassword == null) {
            setResult(RESULT_OK, new Intent().putExtra("password", password));
            finish();
            return;
        }
        showLoadingDialog();
        // The key and iv from this request go into the submission made by the dynamic-key
        // observer.
        userViewModel.requestDynamicKey();
    }

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.observeDynamicKeyResult().observe(this, bean -> {
            if (bean == null || !bean.isOk() || bean.getData() == null) {
                // This covers a missing reply, a failed reply and a reply with no data.
                onFail(bean == null ? null : bean.getMsg());
            } else if (type == 1) {
                userViewModel.updateDestroyPassword(password, bean.getData().getKey(), bean.getData().getIv(), 1);
            } else {
                // The security time is in minutes and is sent as milliseconds: 5 minutes becomes 5
                // * 60 * 1000 = 300000.
                int minutes = MyApplication.getApplication().getUserInfo().getSecurityTime();
                userViewModel.openOrUpdateSafeLock(true, oldPassword, password, minutes * 60 * 1000, bean.getData().getKey(), bean.getData().getIv());
            }
        });
        userViewModel.openOrUpdateSafeLockResult().observe(this, bean -> {
            if (bean == null || !bean.isOk()) {
                onFail(bean == null ? null : bean.getMsg());
                return;
            }
            dismissLoadingDialog();
            // Saved locally only after the server accepted it.
            SafePasswordUtil.saveLockPassword(password);
            ToastUtils.showCenter(R.string.ls_toast_set_safe_password_success);
            finish();
        });
        userViewModel.updateDestroyPasswordResult().observe(this, bean -> {
            if (bean == null || !bean.isOk()) {
                onFail(bean == null ? null : bean.getMsg());
                return;
            }
            dismissLoadingDialog();
            SafePasswordUtil.saveDestroyPassword(password);
            setResult(RESULT_OK, new Intent().putExtra("updateResult", "success"));
            finish();
        });
    }

    /** 提交失败：提示后重新输入 */
    private void onFail(String msg) {
        dismissLoadingDialog();
        ToastUtils.showCenter(TextUtils.isEmpty(msg) ? getString(R.string.request_fail) : msg);
        // Clearing firstInput sends the next entry back to the first step.
        firstInput = null;
        tvTitleInput.setText(R.string.ls_tip_input_new_lock_password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 200 ms delay and the isDestroyed check keep a late callback from touching a closed
        // screen.
        codeView.postDelayed(() -> {
            if (!isDestroyed && codeView != null) {
                codeView.requestKeyBoard();
            }
        }, 200);
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }
}
