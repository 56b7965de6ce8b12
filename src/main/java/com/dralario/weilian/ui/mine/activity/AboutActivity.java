/*
 * Shows the about screen with the app's version and lets the user tap the version row to check for
 * an update. A tap calls the view model's check, and the answer comes back through the LiveData
 * observed in initData. A usable payload goes to the Update helper; anything else shows a toast
 * saying the app is already the newest. The Update helper is also told about each onResume.
 */
package com.dralario.weilian.ui.mine.activity;

import android.graphics.Color;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.SettingItem;
import com.dradanex.upgrade.Update;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.setting_item_version)
    SettingItem settingItem;

    private Update mUpdate;

    private CommonViewModel commonViewModel;

    @Override
    protected void initData() {
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        // The observer uses mUpdate, which is assigned only below, so the field must be set before
        // the first check result is delivered.
        commonViewModel.checkUpdateResult().observe(this, bean -> {
            // A null response, a failed status and empty data are all treated as "already newest".
            if (bean != null && bean.isOk() && bean.getData() != null) {
                mUpdate.onNewVersion(bean.getData());
            } else {
                ToastUtils.showCenter(R.string.newest_version);
            }
        });
        mUpdate = new Update(this);
    }


    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_setting_item_about);
        // The version shown is the fixed text "1.9" put into a resource format string, not a value
        // read from the installed package.
        settingItem.setContent(ResourceUtils.getString(R.string.args_current_version, "1.9"));
    }

    @OnClick(R.id.setting_item_version)
    public void checkVersion() {
        commonViewModel.checkUpdate();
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
        return R.layout.activity_about;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This relies on initData having already run, because mUpdate is created only there.
        mUpdate.onResume();
    }
}
