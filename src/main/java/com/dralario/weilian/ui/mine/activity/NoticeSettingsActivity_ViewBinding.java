/*
 * Binds NoticeSettingsActivity's three SettingItem fields and its settings-row click to views
 * under a source view, and undoes that wiring in unbind. The one-argument constructor uses the
 * window decor view as the root, so it must run after the content view exists. The click goes
 * through DebouncingOnClickListener, which filters rapid repeat taps before calling
 * noticeSettings. unbind works once; a second call throws IllegalStateException because target has
 * already been nulled.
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

public class NoticeSettingsActivity_ViewBinding implements Unbinder {
  private NoticeSettingsActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View noticeSettingsView;

  @UiThread
  public NoticeSettingsActivity_ViewBinding(NoticeSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeSettingsActivity_ViewBinding(final NoticeSettingsActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a SettingItem. The description string names
    // the field in that error message.
    target.settingItemNewNoticeAlert = Utils.findRequiredViewAsType(source, R.id.setting_item_new_notice_alert, "field 'settingItemNewNoticeAlert'", SettingItem.class);
    target.settingItemNoticeFullDetail = Utils.findRequiredViewAsType(source, R.id.setting_item_notice_full_detail, "field 'settingItemNoticeFullDetail'", SettingItem.class);
    target.settingItemInnerNoticeAlert = Utils.findRequiredViewAsType(source, R.id.setting_item_inner_notice_alert, "field 'settingItemInnerNoticeAlert'", SettingItem.class);
    View view;
    noticeSettingsView = view = Utils.findRequiredView(source, R.id.setting_item_notice_settings, "method 'noticeSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind fails fast at the check above.
    this.target = null;

    target.settingItemNewNoticeAlert = null;
    target.settingItemNoticeFullDetail = null;
    target.settingItemInnerNoticeAlert = null;

    noticeSettingsView.setOnClickListener(null);
    noticeSettingsView = null;
  }
}
