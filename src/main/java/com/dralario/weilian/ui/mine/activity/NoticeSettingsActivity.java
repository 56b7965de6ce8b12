/*
 * Screen for message notification preferences. Two switches mirror server-side settings: they are
 * loaded once through CommonViewModel and sent back whenever either switch changes. A third switch
 * is stored only on the device with MMKV. Each server update sends both flags as 1/0 ints and
 * reads the other switch's current state, so changing one never drops the other. A separate row
 * opens the system notification settings, and if launching that fails it opens the app's details
 * page instead.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.SettingItem;

public class NoticeSettingsActivity extends BaseActivity {

    @BindView(R.id.setting_item_new_notice_alert)
    SettingItem settingItemNewNoticeAlert;
    @BindView(R.id.setting_item_notice_full_detail)
    SettingItem settingItemNoticeFullDetail;
    @BindView(R.id.setting_item_inner_notice_alert)
    SettingItem settingItemInnerNoticeAlert;

    /**
     * Created in initData and used by the switch listeners set up in initView, so those listeners
     * need initData to have run before any switch is toggled.
     */
    private CommonViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_settings;
    }

    @Override
    protected void initData() {
        viewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        // This observer closes the loading dialog shown before the request, whatever the outcome.
        // A null or failed result turns both switches on, and shows the server message only when
        // there is one.
        viewModel.noticeSettingsResult().observe(this, bean -> {
            dismissLoadingDialog();
            if (bean != null && bean.isOk()) {
                // Only the value 1 means on. For example, getMsgNotice() returning 0 or 2 leaves
                // the switch off.
                settingItemNewNoticeAlert.setSwitch(bean.getData().getMsgNotice()==1);
                settingItemNoticeFullDetail.setSwitch(bean.getData().getMsgDetailNotice()==1);
            } else {
                settingItemNewNoticeAlert.setSwitch(true);
                settingItemNoticeFullDetail.setSwitch(true);
                if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                    ToastUtils.showCenter(bean.getMsg());
                }
            }
        });
        viewModel.updateNoticeSettings().observe(this, bean -> {

        });
        // Both observers are registered before the request is sent.
        showLoadingDialog();
        viewModel.requestNoticeSettings();
        Log.w(TAG,"请求通知设置");
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_setting_item_notice);
        // Defaults to on when the key has never been written. Toggling writes the new state
        // straight back under the same key, and nothing is sent to the server.
        settingItemInnerNoticeAlert.setSwitch(MMKVUtils.getBoolean("key_inner_notice_alert", true));
        settingItemNewNoticeAlert.setOnSwitchChangeListener(isOn -> {
            // Example: turning new-message alerts off while full detail is on sends (0, 1).
            viewModel.updateNoticeSettings(isOn?1:0, settingItemNoticeFullDetail.getSwitch()?1:0);
        });
        settingItemNoticeFullDetail.setOnSwitchChangeListener(isOn -> {
            viewModel.updateNoticeSettings( settingItemNewNoticeAlert.getSwitch()?1:0, isOn?1:0);
        });
        settingItemInnerNoticeAlert.setOnSwitchChangeListener(
                isMuteOn-> MMKVUtils.putBoolean("key_inner_notice_alert", isMuteOn));
    }

    @OnClick(R.id.setting_item_notice_settings)
    public void noticeSettings() {
        Log.w(TAG,"noticeSettings 点击");
        try {
            Intent intent=new Intent();
            // From Android O the channel settings page is opened for this package and the message
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.w(TAG,"noticeSettings O");
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "id_notification_channel_message");
            } else {
                Log.w(TAG,"noticeSettings <O");
                // Older versions open the app notification settings with the package name and uid
                // extras. Any exception from startActivity falls through to the catch block.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package",getPackageName());
                intent.putExtra("app_uid",getApplicationInfo().uid);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG,"noticeSettings Exception");
            Intent intent=new Intent();
            // Fallback: opens the app details page, addressed by a package: URI built from
            // getPackageName().
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package",getPackageName(),null));
            startActivity(intent);
        }
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }
}
