/*
 * Asks for the current safe-lock password in a code-entry view and verifies it in stages. When
 * input completes, a locally stored lock password is checked first, if one exists. Next a dynamic
 * key and IV are requested, and those are passed with the entered password to
 * checkSecurityPassWord. The password field carries the typed value across these asynchronous
 * callbacks. With TYPE_VALIDATE_FOR_RESULT the screen returns RESULT_OK with the password, or
 * RESULT_CANCELED; any other type opens SetSafePasswordActivity instead.
 */
package com.dralario.weilian.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.model.SafePassword;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.SafePasswordUtil;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.verifycode.VerifyCodeView;

public class OldSafePasswordActivity extends BaseActivity {
    public static final String EXTRA_TYPE ="extra_type";
    public static final int TYPE_VALIDATE_FOR_RESULT =0;

    /**
     * Pass TYPE_VALIDATE_FOR_RESULT to get a result back. Any other value selects the
     * change-password flow.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, OldSafePasswordActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.verify_code)
    VerifyCodeView codeView;
    @BindView(R.id.tv_title_input)
    TextView tvTitleInput;

    private UserViewModel userViewModel;
    /**
     * Set when input completes and read by both observers. Reset to null after a local mismatch,
     * or to "" after a server rejection that has no message.
     */
    private String password;

    private int type;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_old_safe_password;
    }



    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.observeDynamicKeyResult().observe(this, bean -> {
            // A null result, or a failure with no message, shows the generic failure toast. A
            // failure that has a message shows that message below.
            if (bean == null || (!bean.isOk() && TextUtils.isEmpty(bean.getMsg()))) {
                ToastUtils.showCenter(R.string.request_fail);
                dismissLoadingDialog();
                return;
            }
            if (bean.isOk() && bean.getData() != null) {
                // The loading dialog stays up here and is closed by the check-result observer.
                userViewModel.checkSecurityPassWord(password, bean.getData().getKey(), bean.getData().getIv());
            } else {
                dismissLoadingDialog();
                ToastUtils.showCenter(bean.getMsg());
            }
        });
        userViewModel.checkSecurityPassWordResult().observe(this, bean -> {
            dismissLoadingDialog();
            if (bean != null && bean.isOk()) {
                if (type == TYPE_VALIDATE_FOR_RESULT) {
                    // Compares the code view's current content with the password that was sent,
                    // ignoring case. A mismatch cancels the result instead of returning it.
                    if (!codeView.getEditContent().equalsIgnoreCase(password)) {
                        ToastUtils.showCenter(R.string.toast_safe_lock_password_is_wrong);
                        setResult(Activity.RESULT_CANCELED);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("password", password);
                        setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    // Change flow: hands the verified old password to SetSafePasswordActivity with
                    // mode 0.
                    startActivity(SetSafePasswordActivity.createIntent(this, password, 0));
                }
                // Runs after every successful check, for both types.
                finish();
            } else {
                // A server message is shown as-is and the input is kept. Only a message-less
                // failure clears the entry as a wrong password.
                if (bean!=null && !TextUtils.isEmpty(bean.getMsg())) {
                    ToastUtils.showCenter(bean.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.toast_safe_lock_password_is_wrong);
                    password = "";
                    codeView.clear();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // A missing extra gives -1, which selects the change-password titles and flow.
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        tvTitle.setText(type == TYPE_VALIDATE_FOR_RESULT ? R.string.title_validate_safe_password : R.string.title_change_safe_password);
        tvTitleInput.setText (type == TYPE_VALIDATE_FOR_RESULT ? R.string.title_validate_safe_password:R.string.tip_input_old_lock_password);
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                password = codeView.getEditContent();
                SafePassword sp = SafePasswordUtil.findLockPassword();
                // The local check applies only when a non-empty lock password is stored. Example:
                // stored "123456" and entered "123457" shows the toast, clears the input and sends
                // no request.
                if (sp != null && !TextUtils.isEmpty(sp.getPassword()) && !sp.getPassword().equals(password)) {
                    ToastUtils.showCenter(R.string.toast_safe_lock_password_is_wrong);
                    password = null;
                    codeView.clear();
                } else {
                    showLoadingDialog();
                    userViewModel.requestDynamicKey();
                }
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted 200 ms later on the code view, so the keyboard request runs after onResume has
        // returned.
        codeView.postDelayed(() -> codeView.requestKeyBoard(), 200);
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
