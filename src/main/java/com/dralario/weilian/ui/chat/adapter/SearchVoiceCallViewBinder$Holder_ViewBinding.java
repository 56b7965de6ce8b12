/*
 * Finds the voice call search row's four views by id in the given root, assigns them to the
 * holder, and nulls them on unbind. Unbind may run only once, because a second call finds the
 * reference already cleared and throws.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SearchVoiceCallViewBinder$Holder_ViewBinding implements Unbinder {
  private SearchVoiceCallViewBinder.Holder target;

  @UiThread
  public SearchVoiceCallViewBinder$Holder_ViewBinding(SearchVoiceCallViewBinder.Holder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    // tvMessage is looked up as a plain TextView; the layout must keep a TextView-compatible view
    // under this id or the lookup fails.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchVoiceCallViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvMessageTime = null;
    target.tvMessage = null;
    target.tvName = null;
  }
}
