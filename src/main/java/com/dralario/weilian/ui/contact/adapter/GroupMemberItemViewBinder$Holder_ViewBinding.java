/*
 * Fills and clears the view fields of a GroupMemberItemViewBinder.Holder. The constructor finds
 * each required child of the row view by id, casts it where the field needs a type, and assigns it
 * to the holder. unbind later nulls those same fields so the holder stops referencing the views.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class GroupMemberItemViewBinder$Holder_ViewBinding implements Unbinder {
  private GroupMemberItemViewBinder.Holder target;

  @UiThread
  public GroupMemberItemViewBinder$Holder_ViewBinding(GroupMemberItemViewBinder.Holder target,
      View source) {
    // The holder is kept so unbind can reach it later; once unbind has run, a null target marks
    // the bindings as released.
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberItemViewBinder.Holder target = this.target;
    // A second unbind call fails here instead of silently doing nothing, because the first call
    // already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvRole = null;
    target.tvName = null;
    target.cutLine = null;
    target.rootView = null;
  }
}
