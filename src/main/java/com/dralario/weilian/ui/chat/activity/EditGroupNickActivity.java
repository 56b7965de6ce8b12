/*
 * Lets the user type a nickname for a group and hands it back to the caller as an activity result
 * under "extra_nick". initView sets the title, the input limit and a watcher that shows the clear
 * icon and dims the confirm label until at least four characters are entered. confirm repeats that
 * check with toasts before finishing with RESULT_OK.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

public class EditGroupNickActivity extends BaseActivity {
    @BindView(R.id.edit_nick)
    EditText editNick;
    @BindView(R.id.iv_clear_input)
    ImageView ivClear;
    @BindView(R.id.tv_right)
    TextView tvConfirm;

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_group_nick;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_nick_in_group);
        tvConfirm.setText(R.string.complete);
        tvConfirm.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
        // Starts at half opacity; the alpha only signals readiness, the label stays clickable, and
        // confirm does the real checks.
        tvConfirm.setAlpha(0.5f);
        // Caps input at 50 characters; pasted text beyond that is cut off.
        editNick.setFilters(new InputFilter[]{new LengthFilter(50)});
        editNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                    // Example: "abc" keeps the label at 0.5 and "abcd" raises it to 1.0; this
                    // threshold must match the one in confirm.
                    if (s.toString().length() >= 4) {
                        tvConfirm.setAlpha(1.0f);
                    } else {
                        tvConfirm.setAlpha(0.5f);
                    }
                } else {
                    ivClear.setVisibility(View.GONE);
                    tvConfirm.setAlpha(0.5f);
                }
            }
        });
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Setting empty text also fires afterTextChanged, which hides the clear icon and dims the
        // label again.
        editNick.setText("");
        editNick.setSelection(0);
    }

    @OnClick(R.id.tv_right)
    public void confirm() {
        if (Utils.isEditTextEmpty(editNick)) {
            ToastUtils.showCenter(R.string.toast_nick_name_is_empty);
            return;
        }

        // Same four-character minimum as the watcher, so text shown with a dimmed label never
        // becomes a result.
        if (editNick.getText().toString().length() < 4) {
            ToastUtils.showCenter(R.string.toast_nick_name_is_too_short);
            return;
        }

        // The caller reads the nick from "extra_nick", so changing the key breaks the hand-off.
        Intent data = new Intent();
        data.putExtra("extra_nick", editNick.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
