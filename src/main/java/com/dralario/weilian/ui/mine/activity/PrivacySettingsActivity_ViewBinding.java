/*
 * Binds the four SettingItem fields of PrivacySettingsActivity from its layout and sends clicks on
 * the add-me and offline-time items to their handlers. The two switch items only get fields here;
 * the activity attaches its own switch listeners to them. unbind clears the fields and both click
 * listeners and may run only once.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;

public class PrivacySettingsActivity_ViewBinding implements Unbinder {
  private PrivacySettingsActivity target;

  private View view7f090279;

  private View view7f09028c;

  @UiThread
  public PrivacySettingsActivity_ViewBinding(PrivacySettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacySettingsActivity_ViewBinding(final PrivacySettingsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id, or a view that is not a SettingItem, throws at bind time.
    target.settingItemAddFriend = Utils.findRequiredViewAsType(source, R.id.setting_item_verify_add_friend, "field 'settingItemAddFriend'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.setting_item_add_me_method, "field 'settingItemAddMe' and method 'onClickAddMeMethod'");
    target.settingItemAddMe = Utils.castView(view, R.id.setting_item_add_me_method, "field 'settingItemAddMe'", SettingItem.class);
    view7f090279 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, which keeps a quick double
    // tap from opening AddMeMethodActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddMeMethod();
      }
    });
    target.settingItemReadState = Utils.findRequiredViewAsType(source, R.id.setting_item_read_receipt, "field 'settingItemReadState'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.setting_item_offline_time, "field 'settingItemOfflineTime' and method 'onClickOfflineTime'");
    target.settingItemOfflineTime = Utils.castView(view, R.id.setting_item_offline_time, "field 'settingItemOfflineTime'", SettingItem.class);
    view7f09028c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfflineTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingsActivity target = this.target;
    // target is cleared next, so a second call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingItemAddFriend = null;
    target.settingItemAddMe = null;
    target.settingItemReadState = null;
    target.settingItemOfflineTime = null;

    // Only the two items given click listeners here are detached. The switch items' listeners
    // belong to the activity and are left as they are.
    view7f090279.setOnClickListener(null);
    view7f090279 = null;
    view7f09028c.setOnClickListener(null);
    view7f09028c = null;
  }
}
