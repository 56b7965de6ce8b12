/*
 * Connects the divider row's single view to its holder and clears it again. ButterKnife.bind in
 * the holder's constructor finds this class by the holder's binary name plus "_ViewBinding", and
 * unbind throws if it is called a second time.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SearchDivideItemViewBinder$Holder_ViewBinding implements Unbinder {
  private SearchDivideItemViewBinder.Holder target;

  public SearchDivideItemViewBinder$Holder_ViewBinding(SearchDivideItemViewBinder.Holder target, View source) {
    this.target = target;

    target.vDivide = Utils.findRequiredView(source, R.id.v_divide, "field 'vDivide'");
  }

  @Override
  public void unbind() {
    SearchDivideItemViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDivide = null;
  }
}
