/*
 * Reports a user for one of five reasons. The user id arrives as an extra. Tapping a reason row
 * shows a loading dialog and sends that row's title with the id through ContactViewModel. The
 * observed result either closes the page with a success toast or keeps it open with the server's
 * message or a generic error.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.SettingItem;

/**
 * 投诉用户：点选一条原因即提交（原因为该条目的标题）
 */
public class ComplainUserActivity extends BaseActivity {

    private static final String EXTRA_ID = "extra_id";

    public static void enter(Context context, int userId) {
        Intent intent = new Intent(context, ComplainUserActivity.class);
        intent.putExtra(EXTRA_ID, userId);
        // From an activity, SINGLE_TOP with CLEAR_TOP reuses an instance already on the stack
        // instead of adding a second; other contexts need NEW_TASK.
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private int userId;
    private ContactViewModel viewModel;

    @Override
    protected void initData() {
        userId = getIntent().getIntExtra(EXTRA_ID, 0);
        // Zero is the default for a missing extra, so it is treated as no user and the page
        // closes.
        if (userId == 0) {
            ToastUtils.showCenter(R.string.toast_user_id_is_error);
            finish();
            return;
        }
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // The observer is tied to this activity's lifecycle, so no result is delivered after the
        // page is destroyed.
        viewModel.complaintUserResult().observe(this, bean -> {
            dismissLoadingDialog();
            if (bean != null && bean.isOk()) {
                ToastUtils.showCenter(R.string.toast_complain_success);
                finish();
            } else {
                ToastUtils.showCenter(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg() : getString(R.string.toast_complain_error));
            }
        });
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.complain);
        for (int id : new int[]{R.id.siv_eroticism, R.id.siv_antisocial, R.id.siv_terrorism, R.id.siv_pernicious, R.id.siv_violation}) {
            SettingItem item = findViewById(id);
            item.setOnClickListener(v -> {
                showLoadingDialog();
                // The reason sent is exactly the text the row currently displays.
                viewModel.complaintUser(userId, item.getTvTitle().getText().toString());
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain_group;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }
}
