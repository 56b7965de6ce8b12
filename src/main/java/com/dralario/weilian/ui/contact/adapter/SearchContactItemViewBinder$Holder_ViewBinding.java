/*
 * Connects the contact search row's holder fields to the views in its inflated layout, and later
 * releases them. ButterKnife.bind in the holder's constructor locates this class by the holder's
 * binary name plus "_ViewBinding", and a missing id or a wrong view type fails there. unbind nulls
 * each field and throws if the bindings were already cleared.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SearchContactItemViewBinder$Holder_ViewBinding implements Unbinder {
  private SearchContactItemViewBinder.Holder target;

  public SearchContactItemViewBinder$Holder_ViewBinding(SearchContactItemViewBinder.Holder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvNoteName = Utils.findRequiredViewAsType(source, R.id.tv_note_name, "field 'tvNoteName'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    // The divider is bound as a plain View, so no cast is checked.
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
  }

  @Override
  public void unbind() {
    SearchContactItemViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvNoteName = null;
    target.tvNickName = null;
    target.layoutName = null;
    target.cutLine = null;
  }
}
