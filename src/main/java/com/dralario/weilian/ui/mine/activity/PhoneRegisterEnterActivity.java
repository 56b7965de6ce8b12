/*
 * Collects a phone number and country code for registration, then asks the server whether that
 * number can be used. The send button's alpha depends on two things: a non-empty number and the
 * agreement toggle, which is held as tvDesc's selected state. Tapping send runs local checks and
 * then UserViewModel.checkMobile. The observer registered in initData handles every result: an ok
 * reply shows a toast, code 10010 opens a slider check that leads to SmsCodeActivity, and anything
 * else shows the server's message. The country code is read from MMKV on start and can be replaced
 * by a pick from SelectCountryActivity.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.dralario.weilian.ui.web.SimpleWebViewActivity;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.SliderVerifyDialog;

public class PhoneRegisterEnterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_register_enter;
    }

    @BindView(R.id.edit_phone)
    EditText etPhone;

    @BindView(R.id.iv_clear_input)
    ImageView ivClear;

    @BindView(R.id.tv_send_sms_code)
    TextView tvSendSmsCode;

    @BindView(R.id.tv_desc_register_agreement)
    TextView tvDesc;

    @BindView(R.id.tv_city_code)
    TextView tvCityCode;

    private InputFilter emptyFilter = (source, start, end, dest, dstart, dend) -> {
        if (source.equals(" ")) {
            return "";
        }
        return null;
    };

    private UserViewModel userViewModel;

    /**
     * Tags the SelectCountryActivity launch so onActivityResult only reads results from that
     * screen.
     */
    private final int REQUEST_CODE_SELECT_CODE = 0x11;

    @Override
    protected void initData() {
        // Read once here and captured by the verify callback, so it is passed to SmsCodeActivity
        // unchanged.
        boolean _isAddAccount = getIntent().getBooleanExtra("isAddAccount", false);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // One observer serves every checkMobile call that onSendSmsCode issues.
        userViewModel.checkMobileResult().observe(this, bean -> {
            if (bean != null && bean.isOk()) {
                //当前手机号已经注册
                ToastUtils.showCenter(R.string.toast_user_is_already_exist);
            } else if (bean != null && bean.getCode() == 10010) {
                // A new dialog is built for each such result, and only its verify callback moves
                // the flow on.
                SliderVerifyDialog sliderVerifyDialog = new SliderVerifyDialog(this);
                sliderVerifyDialog.setOnVerifyListener(() -> {
                    // The country label and number are read when verification succeeds, so they
                    // reflect the fields at that moment; finish() then removes this screen from
                    // the back stack.
                    SmsCodeActivity.enter(this, SmsCodeActivity.TO_REGISTER, tvCityCode.getText().toString(), etPhone.getText().toString(), _isAddAccount);
                    finish();
                });
                sliderVerifyDialog.show();
            } else {
                // A null result, or one without a message, falls back to the generic server error
                // text.
                if (bean != null && bean.getMsg() != null) {
                    ToastUtils.showCenter(bean.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.toast_server_error);
                }
            }
        });
    }

    @Override
    protected void initView() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Alpha only signals readiness: it is 1 only with a non-empty number and a
                // selected agreement, otherwise 0.5. Clicks still reach onSendSmsCode, which
                // checks both conditions again.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    ivClear.setVisibility(View.GONE);
                    tvSendSmsCode.setAlpha(0.5f);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    if (tvDesc.isSelected()) {
                        tvSendSmsCode.setAlpha(1);
                    } else {
                        tvSendSmsCode.setAlpha(0.5f);
                    }
                }
            }
        });
        addClickAbleSlice();
        // An empty stored code is replaced by 86 in MMKV and the label shows the default resource
        // text. Otherwise the label shows "+" plus the stored digits, so a stored 44 shows as +44.
        String code = MMKVUtils.getString("key_country_code");
        if (TextUtils.isEmpty(code)) {
            MMKVUtils.setString("key_country_code", "86");
            tvCityCode.setText(ResourceUtils.getString(R.string.city_code_default_86));
        } else {
            tvCityCode.setText(String.format("+%s", code));
        }
    }

    private void addClickAbleSlice() {
        String desc = ResourceUtils.getString(R.string.desc_register_agreement);
        SpannableStringBuilder ssb = new SpannableStringBuilder(desc);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(PhoneRegisterEnterActivity.this, SimpleWebViewActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in colorPrimaryDark without an underline.
                ds.setColor(ResourceUtils.getColorById((R.color.colorPrimaryDark)));
                ds.setUnderlineText(false);
            }
        };
        String agreement = ResourceUtils.getString(R.string.agreement);
        // lastIndexOf picks the final occurrence of the agreement text, so only that occurrence
        // becomes clickable, over the range start to start plus its length.
        int start = desc.lastIndexOf(agreement);
        ssb.setSpan(clickableSpan, start, start + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and highlight colour 0
        // is transparent, so no tint is drawn on tap.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvDesc.setText(ssb);
        tvDesc.setHighlightColor(0);
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        etPhone.setText("");
        // Puts the caret at 0 of the now-empty text. afterTextChanged then hides the clear icon
        // and dims the button.
        etPhone.setSelection(0);
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    private boolean is86RightPhone() {
        String cityCode = tvCityCode.getText().toString();
        // Returns true for any label other than the default +86 text. With +86, the trimmed number
        // must be exactly 11 characters: 11 digits passes and 10 or 12 fail.
        return !cityCode.equals(ResourceUtils.getString(R.string.city_code_default_86)) ||
                etPhone.getText().toString().trim().length() == 11;
    }

    @OnClick(R.id.tv_send_sms_code)
    void onSendSmsCode() {
        // The checks run in the order empty, length, agreement. The first one that fails shows its
        // toast, and no request is sent.
        if (Utils.isEditTextEmpty(etPhone)) {
            ToastUtils.showCenter(R.string.please_input_valid_phone_number);
            return;
        }

        if (!is86RightPhone()) {
            ToastUtils.showCenter(ResourceUtils.getString(R.string.toast_invalid_phone));
            return;
        }

        if (!tvDesc.isSelected()) {
            ToastUtils.showCenter(R.string.please_read_and_agree_agreement);
            return;
        }

        userViewModel.checkMobile(etPhone.getText().toString());
    }

    @OnClick(R.id.tv_desc_register_agreement)
    void onCheckAgreement() {
        // The selected state is the agreement flag. Flipping it recomputes the button alpha with
        // the same rule as afterTextChanged.
        tvDesc.setSelected(!tvDesc.isSelected());

        if (!Utils.isEditTextEmpty(etPhone) && tvDesc.isSelected()) {
            tvSendSmsCode.setAlpha(1);
        } else {
            tvSendSmsCode.setAlpha(0.5f);
        }
    }

    @OnClick(R.id.tv_city_code)
    public void onClick() {
        startActivityForResult(new Intent(this, SelectCountryActivity.class), REQUEST_CODE_SELECT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CODE) {
            if (data == null) return;
            // A missing or empty code leaves the label as it was. The picked code is only
            // displayed here and is not written to MMKV.
            String code = data.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
                tvCityCode.setText(String.format("+%s", code));
            }
        }
    }
}
