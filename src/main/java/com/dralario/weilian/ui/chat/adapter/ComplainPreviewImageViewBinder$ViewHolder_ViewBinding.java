/*
 * Binds the preview holder's two image views from an inflated item view and clears them again: the
 * constructor looks each view up by id, failing if it is missing or of the wrong type, and unbind
 * nulls both fields.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ComplainPreviewImageViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ComplainPreviewImageViewBinder.ViewHolder target;

  @UiThread
  public ComplainPreviewImageViewBinder$ViewHolder_ViewBinding(ComplainPreviewImageViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainPreviewImageViewBinder.ViewHolder target = this.target;
    // A second unbind call fails here, since target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.ivRemove = null;
  }
}
