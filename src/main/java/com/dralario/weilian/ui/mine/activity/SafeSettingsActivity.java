/*
 * Lets the user turn the app lock on or off, change its timeout and password, and turn the destroy
 * password on or off. Every lock change follows one path. A switch or the timeout picker starts a
 * password screen for a result. onActivityResult stores the pending state in fields and asks the
 * view model for a dynamic key. The key observer then sends either the lock update or the
 * destroy-password update with that key and iv. The result observers update local storage and user
 * data on success, or roll the switches back on failure. Because isOpen, password, newPassword,
 * mTime and isCloseDestroyPassword carry the pending request between these steps, they must be set
 * before requestDynamicKey is called.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.SafePasswordUtil;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.UserUtil;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.SettingItem;
import com.dralario.weilian.widget.bottompopumenu.BottomSingleWheelPopup;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class SafeSettingsActivity extends BaseActivity {
    /**
     * Request codes for the password screens, together with RQ_CLOSE_LOCK and RQ_CHANGE_TIME
     * below; onActivityResult tells the four flows apart only by these values, so they must stay
     * distinct.
     */
    private static final int RQ_SET_PASSWORD = 7632;
    private static final int RQ_SET_DESTROY_PASSWORD = 2341;
    @BindView(R.id.setting_item_use_safe_password)
    SettingItem settingItemOpenSafeLock; // 启用/开启 安全锁

    @BindView(R.id.setting_item_set_lock_time)
    SettingItem settingItemSetLockTime; // 设置安全锁时长
    private static final int RQ_CLOSE_LOCK = 2455;

    private static final int RQ_CHANGE_TIME = 3452;
    @BindView(R.id.setting_item_change_safe_password)
    SettingItem settingItemChangePassword;// 修改安全锁

    @BindView(R.id.setting_item_use_delete_password)
    SettingItem settingItemUseDeletePassword;//启用或关闭销毁密码

    @BindView(R.id.tv_title_destroy_password)
    TextView tv_title_destroy_password;
    /**
     * Lock timeout in milliseconds; it is turned back into minutes when saved locally, e.g. 900000
     * / 60000 = 15.
     */
    private int mTime = 0;
    /**
     * Target lock state of the pending request; the failure branches reset it from the stored lock
     * state to return to the state before the request.
     */
    private boolean isOpen = false;
    /**
     * Current lock password, loaded from local storage in onResume (the change screen stores a new
     * one there) and replaced by newPassword after a successful open.
     */
    private String password;
    /**
     * Pending password sent with the next lock request; cleared after a successful open.
     */
    private String newPassword;
    private UserViewModel userViewModel;
    /**
     * When true, the next dynamic key result goes to the destroy-password update instead of the
     * lock update; it is reset as soon as it is used.
     */
    private boolean isCloseDestroyPassword; //是否需要关闭销毁密码

    /**
     * Timeout picker labels, filled on the first call to setTime and reused after that.
     */
    private List<String> mData = new ArrayList<>();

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
        return R.layout.activity_safe_settings;
    }

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Every lock or destroy-password change needs a fresh key and iv, so this observer is
        // where the pending request is actually sent.
        userViewModel.observeDynamicKeyResult().observe(this, dynamicKeyBeanBaseResponseBean -> {
            // A null response, or a failed one with no message, gets the generic failure toast. A
            // failed one with a message falls to the last branch and shows that message, and so
            // does an OK response with null data.
            if (dynamicKeyBeanBaseResponseBean == null || (!dynamicKeyBeanBaseResponseBean.isOk() && TextUtils.isEmpty(dynamicKeyBeanBaseResponseBean.getMsg()))) {
                ToastUtils.showCenter(R.string.request_fail);
                dismissLoadingDialog();
                rollBackPendingRequest();
            } else if (dynamicKeyBeanBaseResponseBean.isOk() && dynamicKeyBeanBaseResponseBean.getData() != null) {
                // The flag routes this key to the destroy-password update and is cleared first, so
                // the next key result goes to the lock update again.
                if (isCloseDestroyPassword) {
                    isCloseDestroyPassword = false;
                    String password = SafePasswordUtil.getDestroyPassword();
                    // Sends the locally stored destroy password with final argument 0; this branch
                    // is reached only after the destroy switch is turned off.
                    userViewModel.updateDestroyPassword(password, dynamicKeyBeanBaseResponseBean.getData().getKey(), dynamicKeyBeanBaseResponseBean.getData().getIv(), 0);
                } else {
                    // Sends the target state, the current and pending passwords and the timeout in
                    // one call, so the same request serves opening, closing, a password change and
                    // a timeout change.
                    userViewModel.openOrUpdateSafeLock(isOpen, password, newPassword, mTime, dynamicKeyBeanBaseResponseBean.getData().getKey(), dynamicKeyBeanBaseResponseBean.getData().getIv());
                }

            } else {
                dismissLoadingDialog();
                ToastUtils.showCenter(dynamicKeyBeanBaseResponseBean.getMsg());
                rollBackPendingRequest();
            }

        });

        userViewModel.openOrUpdateSafeLockResult().observe(this, baseResponseBean -> {
            dismissLoadingDialog();
            if (baseResponseBean != null && baseResponseBean.isOk()) {
                if (isOpen) {
                    // On success a pending new password becomes the current one, so later requests
                    // send it in the password argument.
                    if (!TextUtils.isEmpty(newPassword)) {
                        password = newPassword;
                        newPassword = null;
                    }
                    // 更新本地数据
                    UserUtil.update(1, mTime / (60 * 1000));
                    SafePasswordUtil.saveLockPassword(password);
                } else {
                    // Turning the lock off deletes the local password and resets both the flag and
                    // the timeout to 0.
                    SafePasswordUtil.deleteLockPassword();
                    UserUtil.update(0, 0);
                }

            } else if (baseResponseBean != null && !TextUtils.isEmpty(baseResponseBean.getMsg())) {
                ToastUtils.showCenter(baseResponseBean.getMsg());
                // The request failed, so isOpen is reset to the stored lock state; the block
                // below redraws the switch and rows from it.
                isOpen = MyApplication.getApplication().getUserInfo().getHasSecurity() == 1;
                mTime = storedLockTime();
            } else {
                isOpen = MyApplication.getApplication().getUserInfo().getHasSecurity() == 1;
                mTime = storedLockTime();
                ToastUtils.showCenter(R.string.toast_server_error);

            }
            // The switch and rows are redrawn from isOpen after every response, so they match the
            // outcome whether it succeeded or was rolled back.
            if (isOpen) {
                Utils.showView(settingItemSetLockTime, settingItemChangePassword);
                settingItemOpenSafeLock.setSwitch(true);
                settingItemSetLockTime.setContent(ResourceUtils.getString(R.string.args_safe_lock_time, Utils.millSecConvertHourMin(mTime)));
            } else {
                settingItemOpenSafeLock.setSwitch(false);
                Utils.hideView(settingItemSetLockTime, settingItemChangePassword);
                // When the lock is off the timeout row text is reset to 5 minutes, while mTime
                // keeps its value.
                settingItemSetLockTime.setContent(ResourceUtils.getString(R.string.args_safe_lock_minute, 5));
            }
        });
        initUpdateDestroyPasswordResult();
    }

    /**
     * Called from initData. Turning the destroy password off succeeds by deleting the local copy;
     * any failure turns the switch back on because the feature is still active.
     */
    private void initUpdateDestroyPasswordResult() {
        userViewModel.updateDestroyPasswordResult().observe(this, baseResponseBean -> {
            dismissLoadingDialog();
            if (baseResponseBean != null && baseResponseBean.isOk()) {
                SafePasswordUtil.deleteDestroyPassword();
            } else if (baseResponseBean != null && !TextUtils.isEmpty(baseResponseBean.getMsg())) {
                ToastUtils.showCenter(baseResponseBean.getMsg());
                settingItemUseDeletePassword.setSwitch(true);
            } else {
                settingItemUseDeletePassword.setSwitch(true);
                ToastUtils.showCenter(R.string.toast_server_error);

            }
        });
    }

    /**
     * The stored lock timeout in milliseconds; a stored 0 stands for the default 5 minutes.
     */
    private int storedLockTime() {
        int minutes = MyApplication.getApplication().getUserInfo().getSecurityTime();
        return (minutes == 0 ? 5 : minutes) * 60 * 1000;
    }

    /**
     * Returns the switches to their state before the pending request when no key was obtained.
     */
    private void rollBackPendingRequest() {
        if (isCloseDestroyPassword) {
            isCloseDestroyPassword = false;
            settingItemUseDeletePassword.setSwitch(true);
        } else {
            isOpen = MyApplication.getApplication().getUserInfo().getHasSecurity() == 1;
            mTime = storedLockTime();
            settingItemOpenSafeLock.setSwitch(isOpen);
            if (isOpen) {
                Utils.showView(settingItemSetLockTime, settingItemChangePassword);
            } else {
                Utils.hideView(settingItemSetLockTime, settingItemChangePassword);
            }
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_setting_item_safe);
        settingItemUseDeletePassword.setOnSwitchChangeListener(isChecked -> {
            Log.w(TAG, "销毁密码setOnSwitchChangeListener  " + isChecked);
            // Turning on asks for confirmation first; turning off needs no password screen and
            // goes straight to the key request with the flag set.
            if (isChecked) {
                isCloseDestroyPassword = false;
                showDeleteConfirm();
            } else {
                isCloseDestroyPassword = true;
                userViewModel.requestDynamicKey();
            }

        });

        //安全锁
        settingItemOpenSafeLock.setOnSwitchChangeListener(isChecked -> {
            Log.w(TAG, "密码锁setOnSwitchChangeListener" + isChecked);
            // Turning on asks for confirmation and then a new password; turning off first verifies
            // the current password through OldSafePasswordActivity.
            if (isChecked) {
                showConfirm();
            } else {
                //关闭
                startActivityForResult(OldSafePasswordActivity.createIntent(this, OldSafePasswordActivity.TYPE_VALIDATE_FOR_RESULT), RQ_CLOSE_LOCK);
            }
        });
        // The initial state comes from the user info: a security flag of 1 means the lock is on,
        // and the time and change-password rows are shown only then.
        isOpen = MyApplication.getApplication().getUserInfo().getHasSecurity() == 1;
        settingItemOpenSafeLock.setSwitch(isOpen);
        if (!isOpen) {
            Utils.hideView(settingItemSetLockTime, settingItemChangePassword);
        }
        // A stored time of 0 means none was chosen, so 5 minutes (300000 ms) is used; otherwise
        // minutes become milliseconds, e.g. 30 gives 1800000.
        if (MyApplication.getApplication().getUserInfo().getSecurityTime() == 0) {
            mTime = 5 * 60 * 1000;
        } else {
            mTime = MyApplication.getApplication().getUserInfo().getSecurityTime() * 60 * 1000; //5,15,30,60
        }
        settingItemSetLockTime.setContent(ResourceUtils.getString(R.string.args_safe_lock_time, Utils.millSecConvertHourMin(mTime)));
        // The destroy switch starts on exactly when a destroy password is stored locally.
        String destroyPassword = SafePasswordUtil.getDestroyPassword();
        boolean isEb = !TextUtils.isEmpty(destroyPassword);
        settingItemUseDeletePassword.setSwitch(isEb);

    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must choose.
     * Cancel rolls the switch and isOpen back to off; confirm opens the password setup screen in
     * mode 0.
     */
    private void showConfirm() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);

        dialog.setOnClickListener(new BaseDialog.OnClickListener() {

            @Override
            public void onCancel() {
                settingItemOpenSafeLock.setSwitch(false);
                isOpen = false;
            }

            @Override
            public void onConfirm() {
                startActivityForResult(SetSafePasswordActivity.createIntent(SafeSettingsActivity.this, null, 0), RQ_SET_PASSWORD);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setTitle("");
        dialog.setTip(R.string.tip_open_safe_lock);
        dialog.setConfirm(R.string.confirm_oen);
        dialog.hideTitle();
    }

    /**
     * Same flow for the destroy password: cancel turns the switch back off, confirm opens the
     * setup screen in mode 1, and its result arrives as RQ_SET_DESTROY_PASSWORD.
     */
    private void showDeleteConfirm() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);

        dialog.setOnClickListener(new BaseDialog.OnClickListener() {

            @Override
            public void onCancel() {
                settingItemUseDeletePassword.setSwitch(false);
            }

            @Override
            public void onConfirm() {
                startActivityForResult(SetSafePasswordActivity.createIntent(SafeSettingsActivity.this, null, 1), RQ_SET_DESTROY_PASSWORD);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setTitle("");
        dialog.setTip(R.string.tip_open_delete_pwd);
        dialog.setConfirm(R.string.confirm_oen);
        dialog.hideTitle();
    }

    /**
     * Starts the password change screen without a request code; the new password it stores is
     * read back in onResume.
     */
    @OnClick(R.id.setting_item_change_safe_password)
    public void setOrChangeSafePassword() {
        startActivity(new Intent(SafeSettingsActivity.this, OldSafePasswordActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded before any request so that closing and timeout changes send the current
        // password, also after it was changed.
        password = SafePasswordUtil.getLockPassword();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(TAG, "密码锁 onActivityResult:" + resultCode);
        // Opening: a new password from the setup screen starts the open request; a cancel or
        // missing data turns the switch back off.
        if (requestCode == RQ_SET_PASSWORD) {
            if (resultCode == RESULT_OK && data != null) {
                Log.w(TAG, "密码锁 onActivityResult: data!=null");
                showLoadingDialog();
                newPassword = data.getStringExtra("password");
                isOpen = true;
                isCloseDestroyPassword = false;
                userViewModel.requestDynamicKey();

            } else {//取消设置安全密码
                settingItemOpenSafeLock.setSwitch(false);
                isOpen = false;
            }
        } else if (requestCode == RQ_CLOSE_LOCK) {
            if (resultCode == RESULT_OK) {
                //关闭密码锁
                showLoadingDialog();
                isOpen = false;
                // Closing keeps newPassword if one is pending; otherwise it sends the current
                // password in that slot too.
                if(TextUtils.isEmpty(newPassword)){
                    newPassword = password;
                }
                userViewModel.requestDynamicKey();
            } else {
                // Verification was cancelled and the lock stays on, so the switch and rows are
                // restored.
                Utils.showView(settingItemSetLockTime, settingItemChangePassword);
                settingItemOpenSafeLock.setSwitch(true);
                isOpen = true;
            }
        } else if (requestCode == RQ_CHANGE_TIME) {
            // The new timeout is already in mTime from the picker. After verification, a returned
            // password replaces newPassword and the request goes out with isOpen unchanged; if
            // verification is cancelled, nothing is sent.
            if (resultCode == RESULT_OK) {
                if (data != null
                        && !TextUtils.isEmpty(data.getStringExtra("password"))) {
                    newPassword = data.getStringExtra("password");
                }
                showLoadingDialog();
                isCloseDestroyPassword = false;
                userViewModel.requestDynamicKey();

            }
        } else if (requestCode == RQ_SET_DESTROY_PASSWORD) {
            // The switch follows the screen's updateResult extra and is on only when it equals
            // "success". An OK result without that extra leaves the switch as it is, and a cancel
            // turns it off.
            if (resultCode == RESULT_OK) {
                if (data != null &&
                        !TextUtils.isEmpty(data.getStringExtra("updateResult"))) {
                    String updateResult = data.getStringExtra("updateResult");
                    settingItemUseDeletePassword.setSwitch(updateResult.equals("success"));
                }
            } else {
                settingItemUseDeletePassword.setSwitch(false);
            }
        }
    }

    @OnClick(R.id.setting_item_set_lock_time)
    public void setTime() {
        // Labels are added once; wheel positions 0 to 3 match 5, 15, 30 and 60 minutes in the
        // confirm listener below.
        if (mData.size() == 0) {
            mData.add(ResourceUtils.getString(R.string.args_minute, 5));
            mData.add(ResourceUtils.getString(R.string.args_minute, 15));
            mData.add(ResourceUtils.getString(R.string.args_minute, 30));
            mData.add(ResourceUtils.getString(R.string.args_hour, 1));
        }
        int selectIndex = 0;
        // The preselected row comes from the saved minutes in milliseconds, e.g. 30 minutes gives
        // 1800000 and selects row 2. An unset or unlisted value matches no case and keeps row 0.
        switch (MyApplication.getApplication().getUserInfo().getSecurityTime() * 60 * 1000) { //5,15,30,60
            case 60 * 5 * 1000:
                selectIndex = 0;
                break;
            case 60 * 15 * 1000:
                selectIndex = 1;
                break;
            case 60 * 30 * 1000:
                selectIndex = 2;
                break;
            case 60 * 60 * 1000:
                selectIndex = 3;
                break;
        }
        BottomSingleWheelPopup<String> popup = new BottomSingleWheelPopup<>(SafeSettingsActivity.this);
        popup.setOnConfirmListener(option -> {
            // Positions outside 0 to 3 fall back to 5 minutes; the new time is sent only after the
            // current password is verified under RQ_CHANGE_TIME.
            switch (option) {
                case 0:
                default:
                    mTime = 5 * 60 * 1000;
                    break;
                case 1:
                    mTime = 15 * 60 * 1000;
                    break;
                case 2:
                    mTime = 30 * 60 * 1000;
                    break;
                case 3:
                    mTime = 60 * 60 * 1000;
                    break;
            }
            startActivityForResult(OldSafePasswordActivity.createIntent(SafeSettingsActivity.this, OldSafePasswordActivity.TYPE_VALIDATE_FOR_RESULT), RQ_CHANGE_TIME);
        });
        popup.show();
        popup.setData(mData, selectIndex);
    }
}
