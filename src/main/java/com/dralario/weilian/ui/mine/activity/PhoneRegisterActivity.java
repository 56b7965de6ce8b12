/*
 * Final registration step after phone verification. It takes the phone and code from the intent
 * and collects a nickname and the password typed twice. Clicking register checks the nickname; a
 * good result requests a dynamic key and IV, and that result calls register with the fields'
 * contents at that moment. On success every activity except the main one is closed and
 * MainActivity opens. In add-account mode the new account data is passed along; otherwise a new
 * UserInfo is stored. The button's alpha is only a visual cue, because onClickRegister checks
 * enableCommit again.
 */
package com.dralario.weilian.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MainActivity;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

public class PhoneRegisterActivity extends BaseActivity {
    private static final String EXTRA_PHONE = "extra_phone";
    private static final String EXTRA_CODE = "extra_code";

    private static final String EXTRA_IS_ADD_ACCOUNT = "extra_isAddAccount";

    /**
     * From an Activity, CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack.
     * Other contexts need NEW_TASK to start an activity.
     */
    public static void enter(Context context, String phone, String code, boolean isAdd) {
        Intent intent = new Intent(context, PhoneRegisterActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_IS_ADD_ACCOUNT, isAdd);
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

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
    @BindView(R.id.tv_register)
    TextView tvConfirm;

    private String phone;
    private String code;
    private boolean isAddAccount;

    private UserViewModel userViewModel;

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_register;
    }

    @Override
    protected void initData() {
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        code = getIntent().getStringExtra(EXTRA_CODE);
        isAddAccount = getIntent().getBooleanExtra(EXTRA_IS_ADD_ACCOUNT, false);
        // Both extras are required because register sends them.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.showCenter(R.string.phone_is_invilate);
            finish();
        }
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.checkNickNameResult().observe(this, bean -> {
            // A null result, or a failure with no message, is treated as the nickname being
            // unavailable.
            if (bean == null || (!bean.isOk() && TextUtils.isEmpty(bean.getMsg()))) {
                ToastUtils.showCenter(R.string.toast_nick_disabled);
            } else if (bean.isOk()) {
                userViewModel.requestDynamicKey();
            } else {
                ToastUtils.showCenter(bean.getMsg());
            }

        });
        userViewModel.observeDynamicKeyResult().observe(this, bean -> {
            if (bean == null || (!bean.isOk() && TextUtils.isEmpty(bean.getMsg()))) {
                ToastUtils.showCenter(R.string.toast_register_fail);
            } else if (bean.isOk() && bean.getData() != null) {
                // Password and nickname are read from the fields at this point, not at click time,
                // so edits made while the chain runs are what gets sent.
                userViewModel.register(phone, code, etPassword.getText().toString(), etNick.getText().toString(),
                        bean.getData().getKey(), bean.getData().getIv());
            } else {
                ToastUtils.showCenter(bean.getMsg());
            }
        });
        userViewModel.observeRegisterResult()
                .observe(this, bean -> {
                    // The outer branch is taken on success, or on failure with a message. A
                    // success with no data reaches the inner else and shows getMsg().
                    if (bean != null && (bean.isOk() || !TextUtils.isEmpty(bean.getMsg()))) {
                        if (bean.isOk() && bean.getData() != null) {
                            ToastUtils.showCenter(R.string.toast_register_success);
                            // Other screens are closed before MainActivity starts.
                            MyApplication.getApplication().finishAllIgnoreMainActivity();
                            Intent intent = new Intent(this, MainActivity.class);
                            if (isAddAccount) {
                                // Add-account mode leaves the current UserInfo untouched. It
                                // passes the registration data under "extra_is_add_account"
                                // instead.
                                intent.putExtra("extra_is_add_account", bean.getData());
                            } else {
                                UserInfo userInfo = new UserInfo();
                                userInfo.setId(bean.getData().getUserId());
                                userInfo.setToken(bean.getData().getToken());
                                MyApplication.getApplication().setUserInfo(userInfo);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showCenter(bean.getMsg());
                        }
                    } else {
                        ToastUtils.showCenter(R.string.toast_register_fail);
                    }
                });
    }

    /**
     * Drops an insertion only when it is exactly one space. Typing "a b" key by key gives "ab",
     * but pasting "a b" keeps the space because the source is not " ".
     */
    private InputFilter emptyFilter = (source, start, end, dest, dstart, dend) -> {
      if (" ".contentEquals(source)) {
        return "";
      }
      return null;
    };

    @Override
    protected void initView() {
        // Passwords are capped at 20 characters and the nickname at 50; only the password fields
        // reject spaces.
        etPassword.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20), emptyFilter});
        etConfirmPassword.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20), emptyFilter});
        etNick.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        bindEye(etPassword, ivEye);
        bindEye(etConfirmPassword, ivEyeConfirm);
        addTextWatcher(etNick);
    }

    private void addTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks only at nickname length: "abc" gives 0.5 and "abcd" gives 1.0. The next
                // password edit recomputes the alpha from all fields.
                tvConfirm.setAlpha(s!=null && !TextUtils.isEmpty(s.toString()) && s.toString().length() >= 4 ? 1.0f : 0.5f);
            }
        });
    }

    private void bindEye(final EditText editText, final ImageView eye) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides its eye icon and dims the button.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    eye.setVisibility(View.GONE);
                    tvConfirm.setAlpha(0.5f);
                    return;
                }
                if (eye.getVisibility() == View.GONE) {
                    eye.setVisibility(View.VISIBLE);
                }
                // The alpha is recomputed from all three fields on every edit of either password
                // field.
                if (enableCommit()) {
                    tvConfirm.setAlpha(1.0f);
                } else {
                    tvConfirm.setAlpha(0.5f);
                }
            }
        });
        eye.setOnClickListener(view -> {
            // Selected means shown. Deselecting restores masked text input, and the cursor is then
            // moved to the end of the text.
            if (eye.isSelected()) {
                eye.setSelected(false);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                eye.setSelected(true);
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            editText.setSelection(editText.getText().toString().length());
        });
    }

    /**
     * Example: nickname "abcd" with passwords "abc123" and "abc123" gives true. "abc123" with
     * "ABC123" gives false because equals is case-sensitive.
     */
    private boolean enableCommit() {
        return !Utils.isEditTextEmpty(etNick)
                && etNick.getText().toString().length() >= 4
                && !Utils.isEditTextEmpty(etPassword)
                && !Utils.isEditTextEmpty(etConfirmPassword)
                && etPassword.getText().toString().length() >= 6
                && etConfirmPassword.getText().toString().length() >= 6
                && etPassword.getText().toString().equals(etConfirmPassword.getText().toString());
    }

    @OnClick(R.id.tv_register)
    public void onClickRegister() {
        if (enableCommit()) {
            // Starts the nickname, key and register chain.
            userViewModel.checkNickName(etNick.getText().toString());
        } else {
            // Checks in order: nickname empty, password empty, then the confirm field, but only
            // when Utils.checkPassword returns true. When no branch matches, the click does
            // nothing.
            if (Utils.isEditTextEmpty(etNick)) {
                ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "用户名"));
            } else if (Utils.isEditTextEmpty(etPassword)) {
                ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "密码"));
            } else if (Utils.checkPassword(etPassword.getText().toString())) {
                if (Utils.isEditTextEmpty(etConfirmPassword)) {
                    ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "再次确认密码"));
                } else if (!etConfirmPassword.getText().toString().equals(etPassword.getText().toString())) {
                    ToastUtils.showCenter(R.string.toast_password_is_different);
                }
            }
        }
    }

}
