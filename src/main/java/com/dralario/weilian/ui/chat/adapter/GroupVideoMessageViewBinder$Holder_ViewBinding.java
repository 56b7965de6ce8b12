/*
 * Binds and releases the video holder's image and name views on top of the base message holder's
 * binding. The constructor binds the base views before these two, and unbind clears these two
 * before handing off to the base.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class GroupVideoMessageViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
  private GroupVideoMessageViewBinder.Holder target;

  public GroupVideoMessageViewBinder$Holder_ViewBinding(GroupVideoMessageViewBinder.Holder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated layout or the view is
    // not of the given type.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupVideoMessageViewBinder.Holder target = this.target;
    // A second unbind call fails here rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvName = null;

    super.unbind();
  }
}
