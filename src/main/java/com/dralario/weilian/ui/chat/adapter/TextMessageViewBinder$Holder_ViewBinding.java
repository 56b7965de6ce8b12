/*
 * Wires TextMessageViewBinder.Holder.tvMessage to the R.id.tv_message view after the parent
 * binding fills the base holder's views, and clears it on unbind. findRequiredViewAsType throws,
 * naming the field, if the view is missing or is not a GifEditText.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.branezo.keyborad.GifEditText;

public class TextMessageViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
  private TextMessageViewBinder.Holder target;

  @UiThread
  public TextMessageViewBinder$Holder_ViewBinding(TextMessageViewBinder.Holder target, View source) {
    super(target, source);

    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", GifEditText.class);
  }

  @Override
  public void unbind() {
    TextMessageViewBinder.Holder target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;

    super.unbind();
  }
}
