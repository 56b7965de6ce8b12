/*
 * Binds the single title TextView of a SearchCatalogItemViewBinder.Holder: the constructor finds
 * it by id in the row view, and unbind nulls it. target is cleared first, so a second unbind
 * throws IllegalStateException instead of running again.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SearchCatalogItemViewBinder$Holder_ViewBinding implements Unbinder {
  private SearchCatalogItemViewBinder.Holder target;

  @UiThread
  public SearchCatalogItemViewBinder$Holder_ViewBinding(SearchCatalogItemViewBinder.Holder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCatalogItemViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
