/*
 * Shows privacy switches and an offline-time choice, sends each change through CommonViewModel and
 * reflects the replies. The two switches are stored in MMKV as 1 or 0 and restored on start.
 * Flipping either switch sends both current states together, and only a successful reply writes
 * them back to MMKV. Offline time is a month count: the popup index maps to 0, 1, 3, 6 or 12 for
 * offlineTimeDestroySetting, and a result maps back to a label index. The sixth entry opens
 * CloseAccountActivity instead.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.SettingItem;
import com.dralario.weilian.widget.bottompopumenu.BottomSingleWheelPopup;

import java.util.ArrayList;
import java.util.List;

public class PrivacySettingsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_settings;
    }

    @BindView(R.id.setting_item_verify_add_friend)
    SettingItem settingItemAddFriend;

    @BindView(R.id.setting_item_add_me_method)
    SettingItem settingItemAddMe;

    @BindView(R.id.setting_item_read_receipt)
    SettingItem settingItemReadState;

    @BindView(R.id.setting_item_offline_time)
    SettingItem settingItemOfflineTime;

    /**
     * Popup labels whose indexes line up with the month values 0, 1, 3, 6 and 12; index 5 is the
     * close-account entry.
     */
    private final List<String> mData_offline_time = new ArrayList<>();

    private CommonViewModel commonViewModel;

    @Override
    protected void initData() {
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        commonViewModel.updateUserSettingsResult().observe(this, result -> {
            // Closes the loading dialog shown by either switch listener, whether or not the call
            // succeeded.
            dismissLoadingDialog();
            if (result != null && result.isOk()) {
                ToastUtils.showCenter(R.string.update_user_settings_success);
                // Saves the switch states as they are now, and only after success, so a later
                // initView restores the last confirmed values.
                MMKVUtils.putInt("key_add_friend_setting", settingItemAddFriend.getSwitch() ? 1 : 0);
                MMKVUtils.putInt("key_read_setting", settingItemReadState.getSwitch() ? 1 : 0);
            } else {
                if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showCenter(result.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.update_user_settings_fail);
                }
            }
        });
        commonViewModel.offlineTimeDestroySettingResult().observe(this, result -> {
            dismissLoadingDialog();
            // Maps the returned month count to a label; for example, 6 sets index 3. Any other
            // value leaves the content unchanged.
            if (result != null && result.isOk() && result.getData() != null) {
                if (result.getData() == 0) {
                    settingItemOfflineTime.setContent(mData_offline_time.get(0));
                } else if (result.getData() == 1) {
                    settingItemOfflineTime.setContent(mData_offline_time.get(1));
                } else if (result.getData() == 3) {
                    settingItemOfflineTime.setContent(mData_offline_time.get(2));
                } else if (result.getData() == 6) {
                    settingItemOfflineTime.setContent(mData_offline_time.get(3));
                } else if (result.getData() == 12) {
                    settingItemOfflineTime.setContent(mData_offline_time.get(4));
                }
            } else {
                if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showCenter(result.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.update_user_settings_fail);
                }
            }
        });
        // Sent once at start with a null argument. Its result goes through the same observer above
        // and sets the displayed label.
        commonViewModel.offlineTimeDestroySetting(null);

        // The list is filled only while it is empty, so running initData again on this instance
        // adds no duplicate labels.
        if (mData_offline_time.size() == 0) {
            mData_offline_time.add(ResourceUtils.getString(R.string.offline_time_never_destroy));
            mData_offline_time.add(ResourceUtils.getString(R.string.offline_time_month_1));
            mData_offline_time.add(ResourceUtils.getString(R.string.offline_time_month_3));
            mData_offline_time.add(ResourceUtils.getString(R.string.offline_time_month_6));
            mData_offline_time.add(ResourceUtils.getString(R.string.offline_time_month_12));
            mData_offline_time.add(ResourceUtils.getString(R.string.offline_time_month_0));
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_setting_item_privacy);
        // The default of 1 turns on a switch that was never saved.
        settingItemAddFriend.setSwitch(MMKVUtils.getInt("key_add_friend_setting", 1) == 1);
        settingItemReadState.setSwitch(MMKVUtils.getInt("key_read_setting", 1) == 1);

        // isSwitch is ignored. Both items are read so the request carries the full pair, with the
        // middle two arguments always 1.
        settingItemAddFriend.setOnSwitchChangeListener(isSwitch -> {
            showLoadingDialog();
            commonViewModel.updateUserSettings(
                    settingItemAddFriend.getSwitch() ? 1 : 0,
                    1,
                    1,
                    settingItemReadState.getSwitch() ? 1 : 0
            );

        });
        settingItemReadState.setOnSwitchChangeListener(isSwitch -> {
            showLoadingDialog();
            commonViewModel.updateUserSettings(
                    settingItemAddFriend.getSwitch() ? 1 : 0,
                    1,
                    1,
                    settingItemReadState.getSwitch() ? 1 : 0
            );
        });
    }

    @OnClick(R.id.setting_item_add_me_method)
    public void onClickAddMeMethod() {
        startActivity(new Intent(this, AddMeMethodActivity.class));
    }

    @OnClick(R.id.setting_item_offline_time)
    public void onClickOfflineTime() {
        BottomSingleWheelPopup offlinePopup = new BottomSingleWheelPopup<>(this);
        offlinePopup.setOnConfirmListener(position -> {
            // Maps position to months: 0 to 0, 1 to 1, 2 to 3, 3 to 6 and 4 to 12. For example,
            // picking 2 sends 3, and a result of 3 maps back to label index 2.
            if (position == 0) {
                commonViewModel.offlineTimeDestroySetting(0);
            } else if (position == 1) {
                commonViewModel.offlineTimeDestroySetting(1);
            } else if (position == 2) {
                commonViewModel.offlineTimeDestroySetting(3);
            } else if (position == 3) {
                commonViewModel.offlineTimeDestroySetting(6);
            } else if (position == 4) {
                commonViewModel.offlineTimeDestroySetting(12);
            } else if (position == 5) {
                // Position 5 sends no request and opens CloseAccountActivity instead.
                startActivity(new Intent(this, CloseAccountActivity.class));
            }
        });
        offlinePopup.show();
        // Labels and the selection are set after show with index 0, so the wheel always starts on
        // the first entry rather than the current value.
        offlinePopup.setData(mData_offline_time, 0);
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
