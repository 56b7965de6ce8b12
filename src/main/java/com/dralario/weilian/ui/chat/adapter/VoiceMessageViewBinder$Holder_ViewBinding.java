/*
 * Fills the voice holder's icon, play button, duration, time, state and bubble views from their
 * layout ids after the base holder bindings, and clears them on unbind. Each lookup throws, naming
 * the field, if a view is missing or has a different type. The unread view is not part of this
 * binding; the holder looks it up itself and tolerates its absence.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class VoiceMessageViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
  private VoiceMessageViewBinder.Holder target;

  @UiThread
  public VoiceMessageViewBinder$Holder_ViewBinding(VoiceMessageViewBinder.Holder target,
      View source) {
    super(target, source);

    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'tvState'", TextView.class);
    target.llmessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llmessage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VoiceMessageViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind trip the guard; super.unbind runs
    // last to release the base views.
    this.target = null;

    target.ivIcon = null;
    target.ivBtn = null;
    target.tvTime = null;
    target.tvMessageTime = null;
    target.tvState = null;
    target.llmessage = null;

    super.unbind();
  }
}
