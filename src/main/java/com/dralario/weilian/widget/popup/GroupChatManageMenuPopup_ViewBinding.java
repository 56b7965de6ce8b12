/*
 * Fills GroupChatManageMenuPopup's tvAt and tvShutUp fields and routes taps on the mention, mute
 * and kick entries to onClickAt, onShutUp and onKickOut. Each view is required by id and listens
 * through a debouncing listener. unbind may run once: it nulls the two target fields and removes
 * all three listeners.
 */
package com.dralario.weilian.widget.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class GroupChatManageMenuPopup_ViewBinding implements Unbinder {
  private GroupChatManageMenuPopup target;

  private View tvAtView;
  private View tvShutUpView;
  private View tvKickOutView;

  public GroupChatManageMenuPopup_ViewBinding(final GroupChatManageMenuPopup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_at, "field 'tvAt' and method 'onClickAt'");
    // castView throws IllegalStateException if tv_at is not a TextView. The same view also
    // receives the click listener.
    target.tvAt = Utils.castView(view, R.id.tv_at, "field 'tvAt'", TextView.class);
    tvAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAt();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shut_up, "field 'tvShutUp' and method 'onShutUp'");
    target.tvShutUp = Utils.castView(view, R.id.tv_shut_up, "field 'tvShutUp'", TextView.class);
    tvShutUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShutUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kick_out, "method 'onKickOut'");
    tvKickOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKickOut();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared first while the popup's view fields
    // are still nulled afterwards. A second call finds null and throws.
    GroupChatManageMenuPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAt = null;
    target.tvShutUp = null;

    tvAtView.setOnClickListener(null);
    tvAtView = null;
    tvShutUpView.setOnClickListener(null);
    tvShutUpView = null;
    tvKickOutView.setOnClickListener(null);
    tvKickOutView = null;
  }
}
