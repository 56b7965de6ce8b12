/*
 * Looks up the nine views of a local file message row by id and assigns them to the holder's
 * fields, then releases them in unbind. Each lookup throws if the id is missing from the layout or
 * the view has a different type, and names the field in the error message.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class FileLocalMessageViewBinder$Holder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  private FileLocalMessageViewBinder.Holder target;

  @UiThread
  public FileLocalMessageViewBinder$Holder_ViewBinding(FileLocalMessageViewBinder.Holder target, View source) {
    this.target = target;

    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvMessageSize = Utils.findRequiredViewAsType(source, R.id.tv_message_size, "field 'tvMessageSize'", TextView.class);
    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
    // The field tvState is bound to the id tv_message_state, so the field name and the id differ
    // here.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileLocalMessageViewBinder.Holder target = this.target;
    // unbind may run only once per binding; the target reference is dropped before the fields are
    // nulled, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessageTime = null;
    target.ivIcon = null;
    target.tvMessage = null;
    target.tvMessageSize = null;
    target.ivFileType = null;
    target.progressBar = null;
    target.ivClose = null;
    target.layoutParent = null;
    target.tvState = null;
  }
}
