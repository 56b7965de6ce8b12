/*
 * Finds AddMeMethodActivity's two setting rows in the given view tree and assigns them to its
 * fields. unbind sets them back to null and rejects a second call. No click handlers are attached
 * here, because the activity installs its own switch listeners.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;

public class AddMeMethodActivity_ViewBinding implements Unbinder {
  private AddMeMethodActivity target;

  public AddMeMethodActivity_ViewBinding(AddMeMethodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMeMethodActivity_ViewBinding(AddMeMethodActivity target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a SettingItem.
    target.settingItemAddByNumber = Utils.findRequiredViewAsType(source, R.id.setting_item_add_by_user_id, "field 'settingItemAddByNumber'", SettingItem.class);
    target.settingItemAddByCode = Utils.findRequiredViewAsType(source, R.id.setting_item_add_by_qr_code, "field 'settingItemAddByCode'", SettingItem.class);
  }

  @Override
  public void unbind() {
    AddMeMethodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingItemAddByNumber = null;
    target.settingItemAddByCode = null;
  }
}
