/*
 * Connects the photo-grid cell's thumbnail, selection overlay, selection toggle and parent layout
 * to its holder, and clears them on unbind. ButterKnife.bind in the holder's constructor locates
 * this class by the holder's binary name plus "_ViewBinding". A missing id or a wrong view type
 * fails there, and a second unbind throws.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SearchPhotoItemViewBinder$Holder_ViewBinding implements Unbinder {
  private SearchPhotoItemViewBinder.Holder target;

  public SearchPhotoItemViewBinder$Holder_ViewBinding(SearchPhotoItemViewBinder.Holder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchPhotoItemViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.viewBg = null;
    target.ivSelect = null;
    target.layoutParent = null;
  }
}
