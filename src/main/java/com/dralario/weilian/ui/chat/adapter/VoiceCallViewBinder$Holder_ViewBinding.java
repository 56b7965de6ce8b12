/*
 * Assigns the voice-call holder's icon, time and message views from their layout ids after the
 * base holder bindings, and clears all three on unbind. Each lookup throws if the id is missing or
 * the view has a different type, and names the field. The ButterKnife.bind call in the holder
 * constructor is what runs this binding.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class VoiceCallViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
  private VoiceCallViewBinder.Holder target;

  @UiThread
  public VoiceCallViewBinder$Holder_ViewBinding(VoiceCallViewBinder.Holder target, View source) {
    super(target, source);

    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceCallViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind trip the guard above.
    this.target = null;

    target.ivIcon = null;
    target.tvMessageTime = null;
    target.tvMessage = null;

    super.unbind();
  }
}
