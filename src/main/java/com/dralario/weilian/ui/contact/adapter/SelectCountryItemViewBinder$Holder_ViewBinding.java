/*
 * Connects the country row's name and dialing-code text views to its holder, and clears them on
 * unbind. ButterKnife.bind in the holder's constructor locates this class by the holder's binary
 * name plus "_ViewBinding". A missing id or a view that is not a TextView fails there, and
 * unbinding twice throws.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SelectCountryItemViewBinder$Holder_ViewBinding implements Unbinder {
  private SelectCountryItemViewBinder.Holder target;

  public SelectCountryItemViewBinder$Holder_ViewBinding(SelectCountryItemViewBinder.Holder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectCountryItemViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCode = null;
  }
}
