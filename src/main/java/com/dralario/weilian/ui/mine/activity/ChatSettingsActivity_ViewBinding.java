/*
 * Finds ChatSettingsActivity's state layout in the given view tree and assigns it to the
 * activity's field. unbind sets the field back to null and throws if it is called a second time.
 * No listeners are attached here.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.veldetor.statelayout.StateLinearLayout;

public class ChatSettingsActivity_ViewBinding implements Unbinder {
  private ChatSettingsActivity target;

  public ChatSettingsActivity_ViewBinding(ChatSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatSettingsActivity_ViewBinding(ChatSettingsActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a StateLinearLayout.
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateLayout = null;
  }
}
