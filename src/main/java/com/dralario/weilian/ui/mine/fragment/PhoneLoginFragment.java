/*
 * Logs in by phone number. The user enters a number of at most 11 characters, picks a country code
 * and accepts the agreement. onClickGetCode checks the input, asks LoginActivity.checkPhone, and
 * then calls checkMobile on the view model. Its observer opens a slider check that leads to
 * SmsCodeActivity for a registered number, sends code 10010 to the activity's not-registered flow,
 * and shows a toast for anything else. The country code is stored under a shared key, defaulting
 * to 86.
 */
package com.dralario.weilian.ui.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseFragment;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.SelectCountryActivity;
import com.dralario.weilian.ui.mine.activity.SmsCodeActivity;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.SliderVerifyDialog;

/**
 * 手机号 + 短信验证码登录
 */
public class PhoneLoginFragment extends BaseFragment {
    /**
     * Marks the result coming back from the country picker.
     */
    private static final int REQUEST_CODE_SELECT_CODE = 17;

    private EditText etPhone;
    private ImageView ivClear;
    private TextView tvCityCode;
    private TextView tvGetCode;
    private TextView tvDesc;

    private UserViewModel userViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_login;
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
        // Registered in onCreate with the fragment as owner, so replies arrive for as long as the
        // fragment lives.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.checkMobileResult().observe(this, bean -> {
            dismissLoadingDialog();
            // A reply can arrive after the fragment is detached; nothing is shown then.
            if (getActivity() == null) {
                return;
            }
            if (bean != null && bean.isOk()) {
                // 已注册：先滑块校验，再发短信验证码登录
                SliderVerifyDialog dialog = new SliderVerifyDialog(getActivity());
                // The phone and code are read only once the slider passes, using the text shown at
                // that moment.
                dialog.setOnVerifyListener(() -> SmsCodeActivity.enter(getActivity(), SmsCodeActivity.TO_LOGIN,
                        tvCityCode.getText().toString(), etPhone.getText().toString().trim(), loginActivity().isAddAccount()));
                dialog.show();
            } else if (bean != null && bean.getCode() == 10010) {
                loginActivity().accountNotExit();
            } else {
                ToastUtils.showCenter(bean == null || TextUtils.isEmpty(bean.getMsg()) ? ResourceUtils.getString(R.string.toast_server_error) : bean.getMsg());
            }
        });
    }

    private LoginActivity loginActivity() {
        // Assumes the host is LoginActivity. It is null when the fragment is detached.
        return (LoginActivity) getActivity();
    }

    @Override
    protected void initViews() {
        View root = getView();
        etPhone = root.findViewById(R.id.edit_phone);
        ivClear = root.findViewById(R.id.iv_clear_input);
        tvCityCode = root.findViewById(R.id.tv_city_code);
        tvGetCode = root.findViewById(R.id.tv_get_code);
        tvDesc = root.findViewById(R.id.tv_desc_login_agreement);
        // Caps input at 11 characters for every country code.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean empty = TextUtils.isEmpty(s);
                ivClear.setVisibility(empty ? View.GONE : View.VISIBLE);
                // Only dims the button; it stays clickable, and onClickGetCode rejects empty
                // input.
                tvGetCode.setAlpha(empty ? 0.5f : 1f);
            }
        });
        // Prefills a number already known to the host activity.
        if (loginActivity() != null && loginActivity().getPhone() != null) {
            etPhone.setText(loginActivity().getPhone());
        }
        ivClear.setOnClickListener(v -> etPhone.setText(""));
        // The selected state of tvDesc is the agreement tick checked before sending.
        tvDesc.setOnClickListener(v -> tvDesc.setSelected(!tvDesc.isSelected()));
        tvCityCode.setOnClickListener(v -> startActivityForResult(new Intent(getContext(), SelectCountryActivity.class), REQUEST_CODE_SELECT_CODE));
        tvGetCode.setOnClickListener(v -> onClickGetCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored code, 86 is written to storage and shown through the default label.
        String cityCode = MMKVUtils.getString("key_country_code");
        if (TextUtils.isEmpty(cityCode)) {
            MMKVUtils.setString("key_country_code", "86");
            tvCityCode.setText(R.string.city_code_default_86);
        } else {
            tvCityCode.setText(String.format("+%s", cityCode));
        }
    }

    private void onClickGetCode() {
        KeyboardUtil.hide(getContext(), etPhone);
        if (Utils.isEditTextEmpty(etPhone)) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_XXX_is_empty, "手机号"));
            return;
        }
        // +86 号码须为 11 位
        if (tvCityCode.getText().toString().equals(ResourceUtils.getString(R.string.city_code_default_86))
                && etPhone.getText().toString().trim().length() != 11) {
            ToastUtils.showCenter(R.string.toast_invalid_phone);
            return;
        }
        // LoginActivity checks the number first; the agreement is checked only once that succeeds.
        loginActivity().checkPhone(etPhone.getText().toString().trim(), new LoginActivity.CheckInterface() {
            @Override
            public void onSuccess() {
                if (!tvDesc.isSelected()) {
                    ToastUtils.showCenter(R.string.toast_agreement_is_not_check);
                    return;
                }
                showLoadingDialog();
                userViewModel.checkMobile(etPhone.getText().toString().trim());
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored when the picker returns no data or an empty code.
        if (requestCode == REQUEST_CODE_SELECT_CODE && data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
            tvCityCode.setText(String.format("+%s", data.getStringExtra("code")));
        }
    }
}
