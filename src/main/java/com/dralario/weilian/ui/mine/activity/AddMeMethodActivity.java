/*
 * Lets the user switch on or off two ways that others can add them: by user id and by QR code. The
 * switches start from values cached in MMKV. Each toggle shows a loading dialog and sends both
 * current flags to the server through the view model. The observer writes the switch states back
 * to MMKV only when the server reports success.
 */
package com.dralario.weilian.ui.mine.activity;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.SettingItem;

public class AddMeMethodActivity extends BaseActivity {


    @BindView(R.id.setting_item_add_by_user_id)
    SettingItem settingItemAddByNumber;
    @BindView(R.id.setting_item_add_by_qr_code)
    SettingItem settingItemAddByCode;

    private CommonViewModel commonViewModel;

    @Override
    protected void initData() {
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        commonViewModel.updateUserSettingsResult().observe(this, new Observer<BaseResponseBean<Boolean>>() {
            @Override
            public void onChanged(BaseResponseBean<Boolean> bean) {
                dismissLoadingDialog();
                // On success both switches are read at this moment and cached as 1 or 0, so the
                // cache matches what the screen shows.
                if (bean != null && bean.isOk()) {
                    ToastUtils.showCenter(R.string.update_user_settings_success);
                    MMKVUtils.putInt("key_qmt_setting", settingItemAddByNumber.getSwitch() ? 1 : 0);
                    MMKVUtils.putInt("key_qr_code_setting", settingItemAddByCode.getSwitch() ? 1 : 0);
                } else if(bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                    ToastUtils.showCenter(bean.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.update_user_settings_fail);
                }
            }
        });
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_add_me_method);

        // Missing keys default to 1, so with nothing cached both ways start enabled.
        settingItemAddByNumber.setSwitch(MMKVUtils.getInt("key_qmt_setting", 1) == 1);
        settingItemAddByCode.setSwitch(MMKVUtils.getInt("key_qr_code_setting", 1) == 1);

        // The listeners are attached only after the restored states are set, so restoring cannot
        // fire them. Each request carries this switch's new value plus the other switch's current
        // state; for example, turning QR off while user-id adding is on sends (1, 0).
        settingItemAddByNumber.setOnSwitchChangeListener(isEnable -> {
            showLoadingDialog();
            commonViewModel.updateAddMeMethod(isEnable ? 1 : 0, settingItemAddByCode.getSwitch() ? 1 : 0);
        });

        settingItemAddByCode.setOnSwitchChangeListener(isEnable -> {
            showLoadingDialog();
            commonViewModel.updateAddMeMethod(settingItemAddByNumber.getSwitch() ? 1 : 0, isEnable ? 1 : 0);
        });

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
        return R.layout.activity_add_me_method;
    }
}
