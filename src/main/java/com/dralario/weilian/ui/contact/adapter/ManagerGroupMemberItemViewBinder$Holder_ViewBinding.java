/*
 * Connects a ManagerGroupMemberItemViewBinder.Holder to its row view. The constructor finds each
 * required child by id, including the SwipeMenuLayout and the three menu buttons, casts it to the
 * field's type, and stores it on the holder. unbind nulls every one of those fields again. The
 * target reference doubles as the bound flag: it is non-null only between construction and the
 * first unbind.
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
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class ManagerGroupMemberItemViewBinder$Holder_ViewBinding implements Unbinder {
  private ManagerGroupMemberItemViewBinder.Holder target;

  @UiThread
  public ManagerGroupMemberItemViewBinder$Holder_ViewBinding(
      ManagerGroupMemberItemViewBinder.Holder target, View source) {
    // Kept so unbind can reach the holder later.
    this.target = target;

    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipe_menu, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
    target.disableSpeak = Utils.findRequiredViewAsType(source, R.id.tv_disable_speak, "field 'disableSpeak'", TextView.class);
    target.setManager = Utils.findRequiredViewAsType(source, R.id.tv_set_manager, "field 'setManager'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
    // cutLine and rootView are stored as plain Views, so no cast is applied to them.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerGroupMemberItemViewBinder.Holder target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeMenuLayout = null;
    target.disableSpeak = null;
    target.setManager = null;
    target.tvDelete = null;
    target.ivIcon = null;
    target.tvRole = null;
    target.tvName = null;
    target.cutLine = null;
    target.rootView = null;
  }
}
