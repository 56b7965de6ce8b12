/*
 * Lets the user set a new password after phone verification, using the phone and code passed in
 * through enter. onConfirm checks both fields locally and then only requests a dynamic key. The
 * key observer sends the reset with that key and iv, and the reset observer reports the outcome
 * and closes the screen on success. While the user types, bindEye keeps each field's visibility
 * toggle and the confirm button's opacity in step with enableCommit.
 */
package com.dralario.weilian.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

public class ResetPasswordActivity extends BaseActivity {

    private static final String EXTRA_PHONE = "extra_phone";
    private static final String EXTRA_CODE = "extra_code";

    @BindView(R.id.edit_password)
    EditText etPassword;
    @BindView(R.id.iv_eye_password)
    ImageView ivEye;
    @BindView(R.id.edit_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.iv_eye_confirm_password)
    ImageView ivEyeConfirm;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private UserViewModel userViewModel;
    private String code;
    private String phone;

    /**
     * From an Activity, CLEAR_TOP with SINGLE_TOP removes screens above an existing instance
     * instead of stacking a new one. Other contexts need NEW_TASK to start an activity at all.
     */
    public static void enter(Context context, String phone, String code) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_CODE, code);
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        code = getIntent().getStringExtra(EXTRA_CODE);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // A null response, or a failure without a message, gives the generic failure toast. Only
        // an ok response with data goes on to the reset. Any other case, including ok with no
        // data, toasts the response message.
        userViewModel.observeDynamicKeyResult().observe(this, response -> {
            if (null == response || (!response.isOk() && TextUtils.isEmpty(response.getMsg()))) {
                ToastUtils.showCenter(R.string.toast_reset_password_fail);
            } else if (response.isOk() && response.getData() != null) {
                // Reads etPassword when the key arrives, not when confirm was tapped.
                userViewModel.resetPassword(phone, code, etPassword.getText().toString(), response.getData().getKey(), response.getData().getIv());
            } else {
                ToastUtils.showCenter(response.getMsg());
            }
        });
        // Uses the same three-way split as the key observer, but here success needs no data and
        // ends the screen.
        userViewModel.resetPasswordResult().observe(this, response -> {
            if (null == response || (!response.isOk() && TextUtils.isEmpty(response.getMsg()))) {
                ToastUtils.showCenter(R.string.toast_reset_password_fail);
            } else if (response.isOk()) {
                ToastUtils.showCenter(R.string.toast_reset_password_success);
                finish();
            } else {
                ToastUtils.showCenter(response.getMsg());
            }
        });
    }

    @Override
    protected void initView() {
        // The length filter caps input at 20 characters before emptyFilter sees it.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), emptyFilter});
        etConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), emptyFilter});

        bindEye(etPassword, ivEye);
        bindEye(etConfirmPassword, ivEyeConfirm);
    }

    /**
     * Returning an empty string drops the insertion and returning null keeps it unchanged. Only a
     * chunk equal to exactly one space is dropped, so a pasted "a b" is kept whole.
     */
    private InputFilter emptyFilter = (source, start, end, dest, dstart, dend) -> {
        //过滤空格
        if (" ".contentEquals(source)) {
            return "";
        }
        return null;
    };

    private void bindEye(EditText editText, ImageView ivEye) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon shows only while its own field has text. The button opacity is a
                // visual hint only, because onConfirm repeats its own checks whatever the opacity.
                if (null != s && !TextUtils.isEmpty(s.toString())) {
                    if (ivEye.getVisibility() == View.GONE) {
                        ivEye.setVisibility(View.VISIBLE);
                    }
                    if (enableCommit()) {
                        tvConfirm.setAlpha(1f);
                    } else {
                        tvConfirm.setAlpha(.5f);
                    }
                } else {
                    ivEye.setVisibility(View.GONE);
                    tvConfirm.setAlpha(.5f);
                }
            }
        });
        ivEye.setOnClickListener(v -> {
            if (ivEye.isSelected()) {
                ivEye.setSelected(false);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                ivEye.setSelected(true);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Changing the input type moves the cursor, so it is put back at the end of the text.
            editText.setSelection(editText.getText().toString().length());
        });
    }

    /**
     * Both fields need at least six characters and must match exactly. For example, "abc123" in
     * both gives true, while "abc123" and "abc12" gives false.
     */
    private boolean enableCommit() {
        return !Utils.isEditTextEmpty(etPassword) &&
                !Utils.isEditTextEmpty(etConfirmPassword) &&
                etPassword.getText().toString().length() >= 6 &&
                etConfirmPassword.getText().toString().length() >= 6 &&
                etPassword.getText().toString().equals(etConfirmPassword.getText().toString());
    }

    @OnClick(R.id.tv_confirm)
    void onConfirm() {
        // Checks run in this order and stop at the first failure: empty password,
        // Utils.checkPassword, empty confirmation, then mismatch. A false from checkPassword
        // returns without a toast of its own here.
        if (Utils.isEditTextEmpty(etPassword)) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "密码"));
            return;
        }
        if (!Utils.checkPassword(etPassword.getText().toString())) {
            return;
        }
        if (Utils.isEditTextEmpty(etConfirmPassword)) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "再次确认密码"));
            return;
        }
        if (!etConfirmPassword.getText().toString().equals(etPassword.getText().toString())) {
            ToastUtils.showCenter(R.string.toast_password_is_different);
            return;
        }
        // The reset is not sent here; it is sent from the key observer once the key arrives.
        userViewModel.requestDynamicKey();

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
        return R.layout.activity_reset_password;
    }
}
