/*
 * Starts password recovery: the user picks a country code, enters a phone number and taps send.
 * onSendSmsCode() checks the number locally and calls UserViewModel.checkMobile. On success, the
 * observer set in initView shows a slider verification dialog; once that passes, it opens
 * SmsCodeActivity in reset-password mode with the shown code and phone, then closes this screen.
 * The code label comes from MMKV on start and can be replaced through SelectCountryActivity via
 * onActivityResult.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.SliderVerifyDialog;

/**
 * 忘记登录密码
 **/
public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_city_code) TextView tvCityCode;
    @BindView(R.id.edit_phone) EditText etPhone;
    @BindView(R.id.iv_clear_input) ImageView ivClear;
    @BindView(R.id.tv_send_sms_code) TextView tvSendSmsCode;

    private UserViewModel userViewModel;

    /**
     * Drops an insertion only when it is exactly one space; any other text is kept, including
     * pasted text that contains spaces.
     */
    private InputFilter emptyFilter = (source, start, end, dest, dstart, dend)->{
        if(" ".contentEquals(source)) return "";
        return null;
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {
        String cityCode = MMKVUtils.getString("key_country_code");
        // With no stored code, writes "86" to MMKV and shows the default label resource; otherwise
        // the stored digits are shown with a "+" prefix.
        if(TextUtils.isEmpty(cityCode)){
            MMKVUtils.setString("key_country_code", "86");
            tvCityCode.setText(ResourceUtils.getString(R.string.city_code_default_86));
        }else{
            tvCityCode.setText(String.format("+%s", cityCode));
        }
    }

    @Override
    protected void initView() {
        // Filters run in array order: the length filter first trims an insertion to the room left
        // under 11 chars, and the space filter then sees that trimmed text.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11), emptyFilter});

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                    tvSendSmsCode.setAlpha(0.5f);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    // Any non-empty text fully lights the send button; the 11-digit rule is
                    // checked only on tap.
                    tvSendSmsCode.setAlpha(1.0f);
                }
            }
        });

        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.checkMobileResult().observe(this, new Observer<BaseResponseBean<String>>() {
            @Override
            public void onChanged(BaseResponseBean<String> bean) {
                // Only an ok bean moves forward. A failed bean shows its own message, and a null
                // bean or null message shows the server-error toast.
                if(bean != null && bean.isOk()){
                    // 先进行图形校验
                    SliderVerifyDialog dialog = new SliderVerifyDialog(ForgetPasswordActivity.this);
                    dialog.setOnVerifyListener(() -> {
                        // Passes the label text as displayed, "+" prefix included, with false as
                        // the last flag; finish() removes this screen, so back does not return to
                        // it.
                        SmsCodeActivity.enter(ForgetPasswordActivity.this,SmsCodeActivity.TO_RESET_PASSWORD, tvCityCode.getText().toString(), etPhone.getText().toString(), false);
                        finish();
                    });
                    dialog.show();
                }else{
                    if(bean != null && bean.getMsg() != null){
                        ToastUtils.show(bean.getMsg());
                    }else{
                        ToastUtils.show(R.string.toast_server_error);
                    }
                }
            }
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
     * True when the label differs from the default label resource, or when the trimmed number is
     * exactly 11 chars. For example, the default label with "1380013800" (10 chars) gives false,
     * while any other label gives true whatever the length.
     */
    private boolean is86RightPhone(){
        return !tvCityCode.getText().toString().equals(ResourceUtils.getString(R.string.city_code_default_86)) // world city
                || (etPhone.getText().toString().trim().length() == 11); // 86 city
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput(){
        etPhone.setText("");
        etPhone.setSelection(0);
    }

    @OnClick(R.id.tv_send_sms_code)
    void onSendSmsCode() {
        if(Utils.isEditTextEmpty(etPhone)){
            ToastUtils.showCenter(R.string.please_input_valid_phone_number);
            return;
        }

        // Reached only with a non-empty field; codes other than the default skip the length check
        // entirely.
        if(!is86RightPhone()){
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_invalid_phone));
            return;
        }

        userViewModel.checkMobile(etPhone.getText().toString());
    }

    @OnClick(R.id.tv_city_code)
    public void onClick() {
        // REQUEST_CODE_SELECT_CODE is an instance field, so it is already set before any click
        // even though it is declared below.
        startActivityForResult(new Intent(ForgetPasswordActivity.this, SelectCountryActivity.class), REQUEST_CODE_SELECT_CODE);
    }

    private final int REQUEST_CODE_SELECT_CODE = 17;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_CODE_SELECT_CODE && intent != null) {
            // A picked code changes only the label; MMKV keeps its old value, so initData on a
            // later launch shows the stored code.
            String code = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                tvCityCode.setText(String.format("+%s", code));
            }
        }
    }
}
