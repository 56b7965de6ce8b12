/*
 * Runs a password login screen. It checks the account and password fields, asks the hosting
 * LoginActivity to check the phone, then fetches a dynamic key, logs in with it, saves the contact
 * list to the local database and opens MainActivity. The three observers registered in onCreate
 * chain in that order: a good key result calls loginByPassword, a good login calls
 * requestContactAllList, and the contact result, whether it succeeded or not, ends the flow. In
 * add-account mode the login response is kept in loginResponse and handed to MainActivity instead
 * of replacing the application's user. The login button stays at half alpha until enableLogin
 * holds.
 */
package com.dralario.weilian.ui.mine.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MainActivity;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseFragment;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.ContactAllListResponse;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.mine.activity.ForgetPasswordActivity;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.PhoneRegisterEnterActivity;
import com.dralario.weilian.ui.mine.activity.SelectCountryActivity;
import com.dralario.weilian.ui.mine.model.LoginResponse;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.ui.web.SimpleWebViewActivity;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

public class AccountLoginFragment extends BaseFragment {
    @BindView(R.id.edit_account)
    EditText etAccount;
    @BindView(R.id.iv_clear_input)
    ImageView ivClear;

    @BindView(R.id.edit_password)
    EditText etPassword;
    @BindView(R.id.iv_eye_password)
    ImageView ivEye;

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_city_code)
    TextView tvCityCode;
    @BindView(R.id.tv_desc_login_agreement)
    TextView tvDesc;

    private UserViewModel userViewModel;
    private ContactViewModel contactViewModel;

    /**
     * Set only in add-account mode after a successful login. When non-null, the contact observer
     * passes it to MainActivity under extra_is_add_account.
     */
    private LoginResponse loginResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_login;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void onSecondResume() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // A null result, or a failure with no message, gets the generic failure toast. A success
        // with data goes on to the password login. Any other failure shows the server's message.
        userViewModel.observeDynamicKeyResult().observe(this, bean -> {
            if (bean == null || (!bean.isOk() && TextUtils.isEmpty(bean.getMsg()))) {
                Log.w(TAG, "observeDynamicKeyResult fail");
                dismissLoadingDialog();
                ToastUtils.showCenter(R.string.toast_login_fail);
                return;
            }
            if (bean.isOk() && bean.getData() != null) {
                Log.w(TAG, "observeDynamicKeyResult loginByPassword");
                // The fields are read again at this point, so the text sent is what they hold when
                // the key arrives, together with the returned key and iv.
                userViewModel.loginByPassword(etAccount.getText().toString(), etPassword.getText().toString(), bean.getData().getKey(), bean.getData().getIv());
                return;
            }
            Log.w(TAG, "observeDynamicKeyResult showMsg");
            dismissLoadingDialog();
            ToastUtils.showCenter(bean.getMsg());
        });
        userViewModel.observeLoginResult().observe(this, bean -> {
            if (bean == null || (!bean.isOk() && TextUtils.isEmpty(bean.getMsg()))) {
                dismissLoadingDialog();
                ToastUtils.showCenter(R.string.toast_login_fail);
                return;
            }
            if (bean.isOk() && bean.getData() != null) {
                // Add-account mode leaves the current application user untouched and keeps the
                // response for MainActivity. Otherwise a new UserInfo holding only the id and
                // token becomes the application's user.
                if (((LoginActivity) getActivity()).isAddAccount()) {
                    loginResponse = bean.getData();
                } else {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(bean.getData().getUserId());
                    userInfo.setToken(bean.getData().getToken());
                    MyApplication.getApplication().setUserInfo(userInfo);
                }
                // Login is not reported as finished yet. The loading dialog stays up until the
                // contact observer below dismisses it.
                contactViewModel.requestContactAllList();
                return;
            }
            // A failure with code 10036 in add-account mode is handed to the activity's
            // accountNotExit instead of showing a toast.
            if (bean.getCode() == 10036 && getActivity() != null && ((LoginActivity) getActivity()).isAddAccount()) {
                dismissLoadingDialog();
                ((LoginActivity) getActivity()).accountNotExit();
                return;
            }
            dismissLoadingDialog();
            ToastUtils.showCenter(bean.getMsg());

        });
        contactViewModel.contactAllListResult().observe(this, bean -> {
            if (bean != null && bean.isOk()) {
                // The delete runs before any insert, so the groups written below follow it.
                DbController.getInstance(MyApplication.getApplication()).deleteContactByMyId();
                // Contacts arrive grouped under a letter. Each contact is stamped with its group's
                // letter and the current user's id, and then the whole group is written in one
                // insert-or-update call.
                for (ContactAllListResponse.ContactListBean contactListBean : bean.getData().getContactList()) {
                    String letter = contactListBean.getLetter();
                    for (Contact contact : contactListBean.getRelationList()) {
                        contact.setLetter(letter);
                        contact.setUserId(MyApplication.getApplication().getMyId());
                    }
                    DbController.getInstance(MyApplication.getApplication()).insertOrUpdateContact(contactListBean.getRelationList());

                }
            }
            // Also reached when the contact request failed, so the success toast and navigation
            // happen either way.
            dismissLoadingDialog();
            ToastUtils.showCenter(R.string.toast_login_success);
            if (getActivity() != null) {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                if (loginResponse != null) {
                    mainIntent.putExtra("extra_is_add_account", loginResponse);
                }
                startActivity(mainIntent);
                // Finishing the host activity takes the login screen off the back stack.
                getActivity().finish();
            }
        });
    }


    @Override
    protected void initViews() {
        // Caps passwords at 20 characters and adds emptyFilter to drop typed spaces.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), emptyFilter});
        etAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty account hides the clear icon and dims the login button. Otherwise the
                // alpha follows enableLogin: for example, a filled account with a 5-character
                // password stays at 0.5.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                    tvLogin.setAlpha(0.5f);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    if (enableLogin()) {
                        tvLogin.setAlpha(1f);
                    } else {
                        tvLogin.setAlpha(0.5f);
                    }
                }
            }
        });
        bindEye(etPassword, ivEye);
        // The account watcher is added before this prefill, so setting the phone also shows the
        // clear icon and updates the login alpha.
        if (getActivity() != null && ((LoginActivity) getActivity()).getPhone() != null) {
            etAccount.setText(((LoginActivity) getActivity()).getPhone());
        }
        addClickAbleSlice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no country code is saved, 86 is stored and the default label is shown. A saved code
        // is shown with a plus sign, so 44 becomes "+44".
        String cityCode = MMKVUtils.getString("key_country_code");
        if (TextUtils.isEmpty(cityCode)) {
            MMKVUtils.setString("key_country_code", "86");
            tvCityCode.setText(ResourceUtils.getString(R.string.city_code_default_86));
        } else {
            tvCityCode.setText(String.format("+%s", cityCode));
        }
    }

    /**
     * Drops an insertion only when it is exactly one space; returning null keeps the source
     * unchanged. Pasted text that contains spaces alongside other characters therefore passes
     * through.
     */
    private final InputFilter emptyFilter = (source, start, end, dest, dstart, dend) -> {
        if (" ".contentEquals(source)) {
            return "";
        }
        return null;
    };

    /**
     * True when both fields are non-empty and the password has at least 6 characters. With the
     * 20-character filter, the valid password length is 6 to 20.
     */
    private boolean enableLogin() {
        return !Utils.isEditTextEmpty(etAccount) && !Utils.isEditTextEmpty(etPassword) && etPassword.getText().length() >= 6;
    }

    /**
     * Shows the eye icon once the password field has text and updates the login alpha on every
     * change. Clicking the eye toggles its selected state: selected means the password is shown as
     * plain text, unselected means it is masked.
     */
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
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ivEye.setVisibility(View.GONE);
                    tvLogin.setAlpha(0.5f);
                } else {
                    if (ivEye.getVisibility() == View.GONE) {
                        ivEye.setVisibility(View.VISIBLE);
                    }
                    if (enableLogin()) {
                        tvLogin.setAlpha(1f);
                    } else {
                        tvLogin.setAlpha(0.5f);
                    }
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
            // Puts the cursor back at the end of the text after the input type switch.
            editText.setSelection(editText.getText().toString().length());
        });
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Clearing the text fires the account watcher, which hides this icon and dims the login
        // button.
        etAccount.setText("");
        etAccount.setSelection(0);
    }


    @OnClick(R.id.tv_register)
    void onClickRegister() {
        Intent intent = new Intent(getActivity(), PhoneRegisterEnterActivity.class);
        if (getActivity() != null) {
            // Forwards the activity's add-account flag so registration knows which mode it runs
            // in.
            intent.putExtra("isAddAccount", ((LoginActivity) getActivity()).isAddAccount());
        }
        startActivity(intent);
    }

    @OnClick(R.id.tv_forget_password)
    void onClickForget() {
        startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
    }

    /**
     * Request code for the country picker, matched in onActivityResult.
     */
    private final int REQUEST_CODE_SELECT_CODE = 17;

    /**
     * 当前为86号码时，再进行校验是否正确
     */
    private boolean is86RightPhone() {
        // Any label other than the default +86 passes. Under +86 the trimmed account must have
        // exactly 11 characters, so a 10-digit number fails.
        return !tvCityCode.getText().toString().equals(ResourceUtils.getString(R.string.city_code_default_86)) || etAccount.getText().toString().trim().length() == 11;
    }

    /**
     * Checks run in this order: empty account, the +86 length rule, then the activity's
     * checkPhone. Only when checkPhone succeeds are the empty-password check, checkPassword and
     * the agreement box tested before the key is requested.
     */
    @OnClick(R.id.tv_login)
    void onClickLogin() {
        KeyboardUtil.hide(getContext(), etPassword);

        //校验手机号
        if (Utils.isEditTextEmpty(etAccount)) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "手机号"));
            return;
        }
        if (!is86RightPhone()) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_invalid_phone));
            return;
        }

        if (getActivity() != null) {
            ((LoginActivity) getActivity()).checkPhone(etAccount.getText().toString().trim(), new LoginActivity.CheckInterface() {
                @Override
                public void onSuccess() {
                    if (Utils.isEditTextEmpty(etPassword)) {
                        ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "密码"));

                        return;
                    }
                    if (!Utils.checkPassword(etPassword.getText().toString())) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    // Acceptance of the agreement is kept as tvDesc's selected state, which
                    // onCheckAgreement toggles.
                    if (!tvDesc.isSelected()) {
                        ToastUtils.showCenter(R.string.toast_agreement_is_not_check);
                        return;
                    }
                    userViewModel.requestDynamicKey();
                    // The dialog is dismissed and shown again. It stays up until one of the
                    // observers in onCreate dismisses it.
                    dismissLoadingDialog();
                    showLoadingDialog();
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    @OnClick(R.id.tv_city_code)
    public void onClick() {
        Intent intent = new Intent(getContext(), SelectCountryActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty code returned by the picker changes the label.
        if (requestCode == REQUEST_CODE_SELECT_CODE && data != null) {
            String cityCode = data.getStringExtra("code");
            if (!TextUtils.isEmpty(cityCode)) {
                tvCityCode.setText(String.format("+%s", cityCode));
            }
        }
    }


    @OnClick(R.id.tv_desc_login_agreement)
    void onCheckAgreement() {
        tvDesc.setSelected(!tvDesc.isSelected());
    }

    /**
     * Makes the agreement and privacy titles inside the description text tappable. Each opens
     * SimpleWebViewActivity and is drawn in colorPrimaryDark without an underline.
     */
    private void addClickAbleSlice() {
        String desc = ResourceUtils.getString(R.string.desc_login_agreement);
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), SimpleWebViewActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), SimpleWebViewActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
                ds.setUnderlineText(false);
            }
        };
        String content1 = ResourceUtils.getString(R.string.agreement);
        String content2 = ResourceUtils.getString(R.string.privacy);
        // lastIndexOf takes the last occurrence of each title, so both titles must appear in the
        // description text for the span ranges to be valid.
        int startIndex1 = desc.lastIndexOf(content1);
        int endIndex1 = startIndex1 + content1.length();
        int startIndex2 = desc.lastIndexOf(content2);
        int endIndex2 = startIndex2 + content2.length();
        builder.setSpan(agreementSpan, startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
        // pressed-link background.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvDesc.setText(builder);
        tvDesc.setHighlightColor(Color.TRANSPARENT);
    }
}
