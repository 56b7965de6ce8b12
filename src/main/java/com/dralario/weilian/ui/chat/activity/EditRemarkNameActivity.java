/*
 * Edits the remark name shown for another user and saves it through UserViewModel. initView reads
 * the user id and current remark from the intent, prefills the editor and shows the keyboard.
 * confirm sends the text. The observer of changeRemarkNameResult either shows an error toast, or
 * shows a success toast, passes the text to UserUtil.update and finishes with the new remark under
 * EXTRA_REMARK.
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

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.UserUtil;

public class EditRemarkNameActivity extends BaseActivity {
    /**
     * Used both to pass the current remark in and to return the saved one.
     */
    public static final String EXTRA_REMARK = "extra_remark";
    public static final String EXTRA_USER_ID = "extra_user_id";

    @BindView(R.id.edit_nick)
    EditText editNick;
    @BindView(R.id.iv_clear_input)
    ImageView ivClear;
    @BindView(R.id.tv_right)
    TextView tvConfirm;

    private UserViewModel userViewModel;

    /**
     * From EXTRA_USER_ID; 0 when the extra is absent.
     */
    private long userId;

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
        return R.layout.activity_edit_remark_name;
    }

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.changeRemarkNameResult().observe(this, responseBean -> {
            // Any response without a message counts as a failure here, before isOk is checked; a
            // response with a message that is not ok shows that message.
            if (responseBean == null || TextUtils.isEmpty(responseBean.getMsg())) {
                ToastUtils.showCenter(R.string.toast_change_remark_fail);
                return;
            }

            if (responseBean.isOk()) {
                ToastUtils.showCenter(R.string.toast_change_remark_success);
                // Reads the editor again rather than keeping the submitted text, so this is
                // whatever the field holds when the response arrives.
                UserUtil.update(editNick.getText().toString());
                Intent data = new Intent();
                data.putExtra(EXTRA_REMARK, editNick.getText().toString());
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                ToastUtils.showCenter(responseBean.getMsg());
            }
        });
    }

    @Override
    protected void initView() {
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        String remark = getIntent().getStringExtra(EXTRA_REMARK);
        // An empty or null remark leaves the field empty; otherwise the caret goes after the
        // prefilled text.
        if (TextUtils.isEmpty(remark)) {
            editNick.setText("");
        } else {
            editNick.setText(remark);
            editNick.setSelection(remark.length());
        }
        tvConfirm.setText(R.string.complete);
        tvConfirm.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
        tvTitle.setText(R.string.title_edit_remark_name);

        // Filters are set after the prefill, so the 50-character cap only limits later edits.
        editNick.setFilters(new InputFilter[]{new LengthFilter(50)});
        // Attached after the prefill, so the initial remark does not itself change the clear icon
        // or the label's alpha.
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
                    tvConfirm.setAlpha(1.0f);
                } else {
                    ivClear.setVisibility(View.GONE);
                    tvConfirm.setAlpha(0.5f);
                }
            }
        });
        KeyboardUtil.show(this, editNick);
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Setting empty text fires the watcher, which hides the clear icon and dims the label.
        editNick.setText("");
        editNick.setSelection(0);
    }

    @OnClick(R.id.tv_right)
    public void confirm() {
        // Sends the text without validation, empty included; the result arrives through the
        // observer set in initData.
        userViewModel.changeRemarkName(userId, editNick.getText().toString());
    }
}
