/*
 * Binds the popup's recyclerView field to the view with id recycler_view inside the source view,
 * failing when that view is missing or of another type, and sets the field back to null on unbind.
 */
package com.dralario.weilian.widget.popup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ChangeAccountPopup_ViewBinding implements Unbinder {
  private ChangeAccountPopup target;

  public ChangeAccountPopup_ViewBinding(ChangeAccountPopup target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChangeAccountPopup target = this.target;
    // The first unbind nulls the target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
