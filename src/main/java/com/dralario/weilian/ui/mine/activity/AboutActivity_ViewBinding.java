/*
 * Connects AboutActivity to its version row: it finds the row in the given view tree, stores it in
 * the activity's field and sends the row's clicks to checkVersion. It keeps the view so that
 * unbind can later remove the listener and clear both references.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewVersion;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view, so the layout must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description names both the field and the
    // method for that error.
    view = Utils.findRequiredView(source, R.id.setting_item_version, "field 'settingItem' and method 'checkVersion'");
    target.settingItem = Utils.castView(view, R.id.setting_item_version, "field 'settingItem'", SettingItem.class);
    viewVersion = view;
    // A debouncing listener drops rapid repeat taps, so one burst of taps starts one update check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingItem = null;

    viewVersion.setOnClickListener(null);
    viewVersion = null;
  }
}
