/*
 * Butter Knife binding that, after the base bindings, finds the tv_right view and stores it in the
 * activity's tvRight field, then clears that field on unbind.
 */
package com.dralario.weilian.ui.contact.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity_ViewBinding;

public class FriendGroupActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private FriendGroupActivity target;

  public FriendGroupActivity_ViewBinding(FriendGroupActivity target) {
    // Given only the activity, the window's decor view becomes the root searched for views.
    this(target, target.getWindow().getDecorView());
  }

  public FriendGroupActivity_ViewBinding(FriendGroupActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendGroupActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The subclass field is released before the base class releases its own.
    target.tvRight = null;

    super.unbind();
  }
}
