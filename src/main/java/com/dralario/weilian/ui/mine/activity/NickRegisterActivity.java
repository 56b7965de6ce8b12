/*
 * Registration form screen with fields for a password, a password confirmation, a nickname and a
 * verification code. initView installs input filters, then attaches text watchers. After every
 * edit, these watchers check the whole form through enableCommit and set the register text's
 * opacity to full or half. Both password fields also get an eye icon that appears only while the
 * field has text and toggles between hidden and visible characters.
 */
package com.dralario.weilian.ui.mine.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.utils.Utils;

public class NickRegisterActivity extends BaseActivity {

    @BindView(R.id.edit_password)
    EditText etPassword;
    @BindView(R.id.iv_eye_password)
    ImageView ivEye;
    @BindView(R.id.edit_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.iv_eye_confirm_password)
    ImageView ivEyeConfirm;
    @BindView(R.id.edit_nick)
    EditText etNick;
    @BindView(R.id.edit_verify_code)
    EditText etCode;
    @BindView(R.id.iv_verify_code)
    ImageView ivCode;
    @BindView(R.id.tv_register)
    TextView tvConfirm;

    /**
     * Rejects an inserted chunk only when it is exactly one space, by returning an empty
     * replacement. Returning null accepts the edit unchanged, so a pasted "a b" passes because it
     * contains other characters.
     */
    private InputFilter emptyFilter = (source, start, end, dest, dstart, dend) -> {
        if(" ".contentEquals(source)){
            return "";
        }
        return null;
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_register;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // LengthFilter runs first and caps each password at 20 characters before the space check
        // runs. The nickname allows 50 characters and accepts spaces.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), emptyFilter});
        etConfirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), emptyFilter});
        etNick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        bindEye(etPassword, ivEye);
        bindEye(etConfirmPassword, ivEyeConfirm);

        addTextWatcher(etNick);
        addTextWatcher(etCode);
    }

    /**
     * Shows validity only through opacity. bindEye repeats the same check, so an edit in any of
     * the four fields can switch the state.
     */
    private void addTextWatcher(EditText edit){
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field already makes the form invalid, so half opacity is set without
                // calling enableCommit.
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    if (enableCommit()) {
                        tvConfirm.setAlpha(1.0f);
                    } else {
                        tvConfirm.setAlpha(0.5f);
                    }
                } else {
                    tvConfirm.setAlpha(0.5f);
                }
            }
        });
    }

    private void bindEye(EditText edit, ImageView iv) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    // The eye is shown as soon as the field has text and is hidden again when the
                    // field is cleared.
                    if (iv.getVisibility() == View.GONE) {
                        iv.setVisibility(View.VISIBLE);
                    }
                    if(enableCommit()){
                        tvConfirm.setAlpha(1.0f);
                    }else{
                        tvConfirm.setAlpha(0.5f);
                    }
                } else {
                    iv.setVisibility(View.GONE);
                    tvConfirm.setAlpha(0.5f);
                }
            }
        });
        iv.setOnClickListener(v -> {
            // The selected state means characters are shown: selecting switches to a visible
            // password, and deselecting switches back to masked input.
            if (iv.isSelected()) {
                iv.setSelected(false);
                edit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                iv.setSelected(true);
                edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // current text.
            edit.setSelection(edit.getText().toString().length());
        });
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    /**
     * Example: password and confirmation both "abc123", nickname "neko" and code "1" give true. A
     * nickname of "cat" (3 characters) or a confirmation of "abc124" gives false.
     */
    private boolean enableCommit(){
        return (!Utils.isEditTextEmpty(etPassword) && !Utils.isEditTextEmpty(etConfirmPassword)
                && etPassword.getText().toString().length() >= 6 && etConfirmPassword.getText().toString().length() >= 6
                && etPassword.getText().toString().equals(etConfirmPassword.getText().toString())
                && !Utils.isEditTextEmpty(etNick) && etNick.getText().toString().length() >= 4 && !Utils.isEditTextEmpty(etCode));
    }
}
