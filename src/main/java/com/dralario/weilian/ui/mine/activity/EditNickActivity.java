/*
 * Lets the user edit a nickname, submit it through UserViewModel and, on success, return the new
 * name to the caller. The field drops single typed spaces and caps input at 50 characters. A
 * TextWatcher shows or hides the clear icon and dims the confirm button below 4 characters.
 * confirm() repeats the empty and length checks before calling changeNickName, and the observer
 * registered in initData handles the response. userViewModel is assigned in initData and then used
 * by confirm().
 */
package com.dralario.weilian.ui.mine.activity;

import android.app.Activity;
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
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

public class EditNickActivity extends BaseActivity {

    /**
     * Key under which the submitted nickname goes back to the caller in the RESULT_OK intent.
     */
    public static final String EXTRA_NICK = "extra_nick";

    @BindView(R.id.edit_nick)
    EditText editNick;

    @BindView(R.id.iv_clear_input)
    ImageView ivClear;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private UserViewModel userViewModel;

    /**
     * Returning "" drops an insertion only when the inserted text is exactly one space; returning
     * null keeps any other input as typed, so a pasted "a b" still goes in.
     */
    private InputFilter emptyFilter = (source, start, end, dest, dstart, dend)->{
        if(" ".contentEquals(source)) return "";
        return null;
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick;
    }

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.changeNickNameResult().observe(this, new Observer<BaseResponseBean<Boolean>>() {
            @Override
            public void onChanged(BaseResponseBean<Boolean> bean) {
                // Success needs both a non-empty message and isOk(): a null bean, or one with an
                // empty message, falls to the generic failure toast even when the change went
                // through.
                if(bean != null && !TextUtils.isEmpty(bean.getMsg())){
                    if(bean.isOk()){
                        ToastUtils.showCenter(R.string.toast_change_nick_success);
                        Intent intent = new Intent();
                        // The field is read when the result arrives, so the returned nick is
                        // whatever the box holds at that moment.
                        intent.putExtra(EXTRA_NICK, editNick.getText().toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else{
                        ToastUtils.showCenter(bean.getMsg());
                    }
                }else {
                    ToastUtils.showCenter(R.string.toast_change_nick_fail);
                }
            }
        });
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_edit_nick);

        // 0)去掉空格； 1)限制最大长度
        editNick.setFilters(new InputFilter[]{emptyFilter, new InputFilter.LengthFilter(50)});

        editNick.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                    tvConfirm.setAlpha(0.5f);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    // Mirrors the 4-character minimum in confirm(): "abc" shows the clear icon but
                    // keeps the button at half opacity. Only alpha changes, so taps still reach
                    // confirm(), which enforces the rule.
                    if(s.toString().length() >= 4){
                        tvConfirm.setAlpha(1.0f);
                    }else{
                        tvConfirm.setAlpha(0.5f);
                    }
                }
            }
        });

        // Opens the soft keyboard on the nick field while the screen is set up.
        KeyboardUtil.show(this, editNick);
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput(){
        // Setting empty text fires afterTextChanged, which hides the clear icon and dims the
        // confirm button.
        editNick.setText("");
        editNick.setSelection(0);
    }

    @OnClick(R.id.tv_confirm)
    public void confirm(){
        if(Utils.isEditTextEmpty(editNick)){
            ToastUtils.showCenter(R.string.toast_nick_name_is_empty);
            return;
        }

        // Counts String length the same way as the watcher and the 50-char filter, so all three
        // agree on what "4 characters" means.
        if(editNick.getText().toString().length() < 4){
            ToastUtils.showCenter(R.string.toast_nick_name_is_too_short);
            return;
        }

        userViewModel.changeNickName(editNick.getText().toString());
    }
}
