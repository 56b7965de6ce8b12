/*
 * Binds the image message holder's avatar, image, time and state views after the base holder's
 * views, and clears them before the base on unbind.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ImageMessageViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
  private ImageMessageViewBinder.Holder target;

  public ImageMessageViewBinder$Holder_ViewBinding(ImageMessageViewBinder.Holder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout mismatch
    // surfaces when the holder is built.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    // The tvState field is tied to the tv_message_state id; the field and id names differ.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageMessageViewBinder.Holder target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivImg = null;
    target.tvMessageTime = null;
    target.tvState = null;

    super.unbind();
  }
}
