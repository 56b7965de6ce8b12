/*
 * Binds the voice holder's play icon, duration text and message bubble on top of the base holder's
 * views, and clears them again on unbind. The base binding runs first in the constructor and last
 * in unbind, so these fields are set after the base ones and nulled before them.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class GroupVoiceMessageViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
  private GroupVoiceMessageViewBinder.Holder target;

  public GroupVoiceMessageViewBinder$Holder_ViewBinding(GroupVoiceMessageViewBinder.Holder target,
      View source) {
    super(target, source);

    this.target = target;

    target.ivBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupVoiceMessageViewBinder.Holder target = this.target;
    // Calling unbind twice throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBtn = null;
    target.tvTime = null;
    target.llMessage = null;

    super.unbind();
  }
}
