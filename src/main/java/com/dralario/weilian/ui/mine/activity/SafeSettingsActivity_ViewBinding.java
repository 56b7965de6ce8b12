/*
 * Connects SafeSettingsActivity's annotated fields to views in its layout with ButterKnife. The
 * constructor looks up five views by id and stores them in the activity's fields. It also puts
 * debounced click listeners on the lock-time and change-password rows, which call setTime and
 * setOrChangeSafePassword. Those two views are kept here so that unbind can detach their listeners
 * and clear every field; unbind may run only once.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;

public class SafeSettingsActivity_ViewBinding implements Unbinder {
    private SafeSettingsActivity target;

    private View settingItemSetLockTimeView;
    private View settingItemChangePasswordView;

    /**
     * Uses the activity window's decor view as the root for every lookup.
     */
    @UiThread
    public SafeSettingsActivity_ViewBinding(SafeSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SafeSettingsActivity_ViewBinding(final SafeSettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the given description if the id is missing or the view
        // has another type, so a layout without these ids breaks at bind time.
        target.settingItemOpenSafeLock = Utils.findRequiredViewAsType(source, R.id.setting_item_use_safe_password, "field 'settingItemOpenSafeLock'", SettingItem.class);
        View view;
        view = Utils.findRequiredView(source, R.id.setting_item_set_lock_time, "field 'settingItemSetLockTime' and method 'setTime'");
        target.settingItemSetLockTime = Utils.castView(view, R.id.setting_item_set_lock_time, "field 'settingItemSetLockTime'", SettingItem.class);
        settingItemSetLockTimeView = view;
        // The debouncing listener drops a click that comes right after another one, so a quick
        // double tap opens the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_change_safe_password, "field 'settingItemChangePassword' and method 'setOrChangeSafePassword'");
        target.settingItemChangePassword = Utils.castView(view, R.id.setting_item_change_safe_password, "field 'settingItemChangePassword'", SettingItem.class);
        settingItemChangePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setOrChangeSafePassword();
            }
        });
        target.settingItemUseDeletePassword = Utils.findRequiredViewAsType(source, R.id.setting_item_use_delete_password, "field 'settingItemUseDeletePassword'", SettingItem.class);
        target.tv_title_destroy_password = Utils.findRequiredViewAsType(source, R.id.tv_title_destroy_password, "field 'tv_title_destroy_password'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SafeSettingsActivity target = this.target;
        // A second unbind throws, since target is set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingItemOpenSafeLock = null;
        target.settingItemSetLockTime = null;
        target.settingItemChangePassword = null;
        target.settingItemUseDeletePassword = null;
        target.tv_title_destroy_password = null;

        // Listeners are removed so the views stop referencing the activity after unbinding.
        settingItemSetLockTimeView.setOnClickListener(null);
        settingItemSetLockTimeView = null;
        settingItemChangePasswordView.setOnClickListener(null);
        settingItemChangePasswordView = null;
    }
}
