/*
 * Chat settings screen that shows a loading state below the toolbar, requests the notification
 * settings and returns to the content state when any response arrives. The observer is registered
 * before the request is sent, so no result is missed.
 */
package com.dralario.weilian.ui.mine.activity;

import android.graphics.Color;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.veldetor.statelayout.StateLinearLayout;

public class ChatSettingsActivity extends BaseActivity {

    @BindView(R.id.state_layout)
    StateLinearLayout stateLayout;

    private CommonViewModel viewModel;

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        viewModel.noticeSettingsResult().observe(this, bean -> {
            // Content is shown for every response, including null or failed ones, so the loading
            // state never stays up.
            stateLayout.showContent();
            if (bean != null && bean.isOk()) {

            }
        });

        // The loading state is anchored at the toolbar view, which keeps the toolbar visible while
        // loading.
        stateLayout.showLoading(R.id.toolbar);

        viewModel.requestNoticeSettings();
        // Logs a warning-level message each time the request is sent.
        Log.w(TAG, "请求通知设置");
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_setting_item_chat);
    }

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
        return R.layout.activity_chat_settings;
    }
}
