/*
 * Fills the three annotated view fields of a BaseMessageViewHolder from its item view, and sets
 * them back to null on unbind.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding implements Unbinder {
  private BaseMessageViewBinder.BaseMessageViewHolder target;

  @UiThread
  public BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding(
      BaseMessageViewBinder.BaseMessageViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has the wrong type, so every layout used
    // with this holder must contain iv_icon, tv_message_time and iv_select.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseMessageViewBinder.BaseMessageViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvMessageTime = null;
    target.ivSelect = null;
  }
}
