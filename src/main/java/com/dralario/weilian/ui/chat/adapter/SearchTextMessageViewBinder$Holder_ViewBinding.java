/*
 * Finds the text search row's five views by id in the given root and assigns them to the holder's
 * fields, then nulls them on unbind. A second unbind throws because the holder reference is
 * already cleared.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.branezo.keyborad.GifEditText;

public class SearchTextMessageViewBinder$Holder_ViewBinding implements Unbinder {
  private SearchTextMessageViewBinder.Holder target;

  @UiThread
  public SearchTextMessageViewBinder$Holder_ViewBinding(SearchTextMessageViewBinder.Holder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // The message view is looked up as a GifEditText, so the layout must declare that widget type
    // under this id or the lookup fails.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", GifEditText.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchTextMessageViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvMessage = null;
    target.tvMessageTime = null;
    target.tvName = null;
    target.tvState = null;
  }
}
