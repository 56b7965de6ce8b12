/*
 * Looks up the nine views of a friend request row by id and assigns them to the Holder's fields,
 * then sets them to null on unbind so the Holder no longer refers to the views. Each lookup throws
 * if its id is missing from the layout or the view has a different type, and the message carries
 * the field description. A layout edit that breaks a field therefore fails the first time a row is
 * created.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class FriendRequestItemViewBinder$Holder_ViewBinding implements Unbinder {
  private FriendRequestItemViewBinder.Holder target;

  @UiThread
  public FriendRequestItemViewBinder$Holder_ViewBinding(FriendRequestItemViewBinder.Holder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
    target.tvAccept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tvAccept'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvRequestMessage = Utils.findRequiredViewAsType(source, R.id.tv_request_message, "field 'tvRequestMessage'", TextView.class);
    // cutLine is kept as a plain View, so a view of any type with this id is accepted.
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestItemViewBinder.Holder target = this.target;
    // unbind works once only: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvSource = null;
    target.llBtn = null;
    target.tvRefuse = null;
    target.tvAccept = null;
    target.tvState = null;
    target.tvRequestMessage = null;
    target.cutLine = null;
  }
}
