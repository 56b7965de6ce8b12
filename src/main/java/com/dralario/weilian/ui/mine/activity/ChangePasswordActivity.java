/*
 * Change-password form with three password fields, an eye toggle beside each, and a confirm button
 * whose alpha shows whether the form looks complete. Pressing confirm validates locally and then
 * asks the view model for a dynamic key. When the key result arrives, its observer sends the old
 * and new passwords with that key and iv. A second observer shows the outcome and closes the
 * screen on success. The two requests must run in this order because the change call needs the key
 * and iv from the first.
 */
package com.dralario.weilian.ui.mine.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.edit_old_password)
    EditText editOldPassword;
    @BindView(R.id.edit_new_password)
    EditText editNewPassword;
    @BindView(R.id.edit_confirm_password)
    EditText editConfirmPassword;
    @BindView(R.id.iv_eye_old_password)
    ImageView ivEyeOldPassword;
    @BindView(R.id.iv_eye_new_password)
    ImageView ivEyeNewPassword;
    @BindView(R.id.iv_eye_confirm_password)
    ImageView ivEyeConfirmPassword;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private UserViewModel userViewModel;

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // The field texts are read when the key arrives, not when confirm was pressed, so any edit
        // made in between goes into the request.
        userViewModel.observeDynamicKeyResult().observe(this, dynamicBeanResponseBean -> {
            // The outer check separates a usable answer (ok, or carrying a server message) from no
            // answer; a null response, or a failure with no message, gets the generic failure
            // toast.
            if (dynamicBeanResponseBean != null && (dynamicBeanResponseBean.isOk() || !TextUtils.isEmpty(dynamicBeanResponseBean.getMsg()))) {
                // An ok response with null data goes to the else branch and shows its message.
                if (dynamicBeanResponseBean.isOk() && dynamicBeanResponseBean.getData() != null) {
                    userViewModel.changePassword(editOldPassword.getText().toString(), editNewPassword.getText().toString(),
                            dynamicBeanResponseBean.getData().getKey(), dynamicBeanResponseBean.getData().getIv());
                } else {
                    ToastUtils.showCenter(dynamicBeanResponseBean.getMsg());
                }
            } else {
                ToastUtils.showCenter(R.string.toast_reset_password_fail);
            }
        });

        userViewModel.changePasswordResult().observe(this, booleanResponseBean -> {
            if (booleanResponseBean != null && (booleanResponseBean.isOk() || !TextUtils.isEmpty(booleanResponseBean.getMsg()))) {
                // The screen closes only when the response is ok and its data is non-null; the
                // Boolean value itself is not checked.
                if (booleanResponseBean.isOk() && booleanResponseBean.getData() != null) {
                    ToastUtils.showCenter(R.string.toast_reset_password_success);
                    finish();
                } else {
                    ToastUtils.showCenter(booleanResponseBean.getMsg());
                }
            } else {
                ToastUtils.showCenter(R.string.toast_reset_password_fail);
            }
        });
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_change_password);
        // Each field has its own watcher, but every one of them calls enableConfirm over all three
        // fields, so the button's look always reflects the whole form.
        bindEye(editOldPassword, ivEyeOldPassword);
        bindEye(editNewPassword, ivEyeNewPassword);
        bindEye(editConfirmPassword, ivEyeConfirmPassword);
    }

    private void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString()) && enableConfirm()) {
                    tvConfirm.setAlpha(1.0f);
                } else {
                    tvConfirm.setAlpha(0.5f);
                }
            }
        });
    }

    //绑定输入框和眼睛控件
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
                // The first character shows the eye; clearing the field hides the eye again and
                // dims the button, whatever the other fields hold.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    if (ivEye.getVisibility() == View.GONE) {
                        ivEye.setVisibility(View.VISIBLE);
                    }

                    if (enableConfirm()) {
                        tvConfirm.setAlpha(1.0f);
                    } else {
                        tvConfirm.setAlpha(0.5f);
                    }
                } else {
                    ivEye.setVisibility(View.GONE);
                    tvConfirm.setAlpha(0.5f);
                }
            }
        });

        ivEye.setOnClickListener(v -> {
            // The eye's selected state tracks visibility: selected means the text is shown as a
            // visible password, unselected means it is masked.
            if (ivEye.isSelected()) {
                ivEye.setSelected(false);
                editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                ivEye.setSelected(true);
                editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Puts the cursor back at the end after the input type changes, so typing continues
            // after the existing text.
            editText.setSelection(editText.getText().toString().length());
        });
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    //是否启用确认按钮
    private boolean enableConfirm() {
        // Full alpha needs all three fields non-empty, each at least 6 characters long, and the
        // new password equal to the confirmation. For example, new "qwerty" with confirm "qwertx"
        // gives false.
        if (Utils.isEditTextEmpty(editOldPassword) || Utils.isEditTextEmpty(editNewPassword) || Utils.isEditTextEmpty(editConfirmPassword)) {
            return false;
        }

        if (editOldPassword.getText().toString().length() < 6 || editNewPassword.getText().toString().length() < 6
                || editConfirmPassword.getText().toString().length() < 6) {
            return false;
        }

        if (editNewPassword.getText().toString().equals(editConfirmPassword.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * The confirm button is clickable even when dimmed, so this method runs its own checks in
     * order and stops at the first failure.
     */
    @OnClick(R.id.tv_confirm)
    public void onConfirm() {
        KeyboardUtil.hide(this, editConfirmPassword);
        if (Utils.isEditTextEmpty(editOldPassword)) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "当前密码"));
            return;
        }

        // Returns without a toast of its own when Utils.checkPassword rejects the text.
        if (!Utils.checkPassword(editOldPassword.getText().toString())) {
            return;
        }

        if (Utils.isEditTextEmpty(editNewPassword)) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "新密码"));
            return;
        }

        if (!Utils.checkPassword(editNewPassword.getText().toString())) {
            return;
        }

        // The confirmation is not passed through checkPassword; because it must equal the new
        // password, which has already passed, it is covered.
        if (Utils.isEditTextEmpty(editConfirmPassword)) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "再次确认密码"));
            return;
        }

        //检查新密码是否一致
        if (!editConfirmPassword.getText().toString().equals(editNewPassword.getText().toString())) {
            ToastUtils.showCenter(R.string.toast_password_is_different);
            return;
        }

        // Only the key request starts here; the password change itself is sent from the key
        // observer in initData.
        userViewModel.requestDynamicKey();
    }
}
