/*
 * Fills VideoMessageViewBinder.Holder.ivImg from R.id.iv_img on top of the base holder bindings
 * and clears it on unbind. The lookup throws, naming the field, if the view is absent or is not an
 * ImageView.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class VideoMessageViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
  private VideoMessageViewBinder.Holder target;

  @UiThread
  public VideoMessageViewBinder$Holder_ViewBinding(VideoMessageViewBinder.Holder target,
      View source) {
    super(target, source);

    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoMessageViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the guard; super.unbind
    // runs last to release the base views.
    this.target = null;

    target.ivImg = null;

    super.unbind();
  }
}
