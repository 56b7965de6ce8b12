/*
 * Finds the image search row's five views by id in the given root and assigns them to the holder's
 * fields, then clears those fields on unbind. Unbind works only once: it drops its own reference
 * to the holder first, so a second call throws.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SearchImageMessageViewBinder$Holder_ViewBinding implements Unbinder {
  private SearchImageMessageViewBinder.Holder target;

  @UiThread
  public SearchImageMessageViewBinder$Holder_ViewBinding(SearchImageMessageViewBinder.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing from the
    // layout or the view has another type, so the layout and these ids must stay in step.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'tvState'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchImageMessageViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivImg = null;
    target.tvMessageTime = null;
    target.tvState = null;
    target.tvName = null;
  }
}
