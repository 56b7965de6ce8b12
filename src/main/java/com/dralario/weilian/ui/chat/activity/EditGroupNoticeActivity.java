/*
 * Edits a group's notice and submits it to the server through GroupViewModel, returning the text
 * to the caller only after the server accepts it. initData reads the group id and observes
 * groupNoticeResult. initView prefills the editor, keeps an n/200 counter in step with the text
 * and opens the keyboard after a short delay. confirm shows a loading dialog and sends the
 * request; the observer dismisses that dialog on every response, then either shows an error toast
 * or finishes with RESULT_OK.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;

public class EditGroupNoticeActivity extends BaseActivity {
    /**
     * Key under which the caller passes the current notice to prefill the editor.
     */
    public static final String EXTRA_NOTICE_HINT = "extra_notice_hint";

    @BindView(R.id.edit_notice)
    EditText editNotice;
    @BindView(R.id.tv_input_count)
    TextView tvCount;
    @BindView(R.id.tv_right)
    TextView tvConfirm;

    /**
     * Read from "extra_id"; a missing extra leaves it 0, and the request is still sent with that
     * id.
     */
    private int groupId;

    private GroupViewModel viewModel;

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
        return R.layout.activity_edit_group_notice;
    }

    @Override
    protected void initData() {
        groupId = getIntent().getIntExtra("extra_id", 0);
        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        viewModel.groupNoticeResult().observe(this, responseBean -> {
            dismissLoadingDialog();

            // A null response or one that is not ok counts as a failure; the server's message is
            // shown when present, otherwise a generic failure toast.
            if (responseBean == null || !responseBean.isOk()) {
                if (responseBean != null && !TextUtils.isEmpty(responseBean.getMsg())) {
                    ToastUtils.showCenter(responseBean.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.toast_operation_fail);
                }
            } else {
                Intent data = new Intent();
                // The text returned is the editor's content when the response arrives.
                data.putExtra("extra_notice", editNotice.getText().toString());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_group_notice);
        tvConfirm.setText(R.string.complete);
        tvConfirm.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
        // Set before the prefill so the initial notice also passes through the 200-character
        // limit.
        editNotice.setFilters(new InputFilter[]{new LengthFilter(200)});
        String notice = getIntent().getStringExtra(EXTRA_NOTICE_HINT);
        if (notice == null) {
            notice = "";
        }

        Log.w(TAG, "传递群公告 接收：" + notice);

        editNotice.setText(notice);
        // The counter is set by hand because the watcher is attached only after the prefill; a
        // 12-character notice, for example, shows "12/200".
        tvCount.setText(notice.length() + "/200");
        editNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    tvCount.setText(s.toString().length() + "/200");
                } else {
                    // Cleared text shows "0/200".
                    tvCount.setText(0 + "/200");
                }
            }
        });

        // Runs after 200 ms; isDestroyed, from BaseActivity, skips the focus and keyboard work if
        // the activity was destroyed in the meantime.
        editNotice.postDelayed(() -> {
            if (isDestroyed) return;

            editNotice.requestFocus();
            // Puts the caret at the end of the prefilled notice.
            editNotice.setSelection(editNotice.length());

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editNotice, 0);
            }
        }, 200);
    }


    @OnClick(R.id.tv_right)
    public void confirm() {
        // No validation: an empty notice is sent as is, and the dialog stays up until the observer
        // dismisses it.
        showLoadingDialog();
        viewModel.groupNotice(groupId, editNotice.getText().toString());
    }
}
