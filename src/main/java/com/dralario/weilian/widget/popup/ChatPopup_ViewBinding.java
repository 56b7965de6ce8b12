/*
 * Wires the three ChatPopup entries to ChatPopup.onClick and unwires them. The constructor finds
 * add-friend, create-group and scan by id, keeps each view and sets a debouncing listener that
 * hands the tapped view to onClick. unbind clears the target and removes the three listeners, and
 * it throws if the bindings were already cleared.
 */
package com.dralario.weilian.widget.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ChatPopup_ViewBinding implements Unbinder {
  private ChatPopup target;

  private View tvAddFriendView;
  private View tvCreateGroupView;
  private View tvScanView;

  public ChatPopup_ViewBinding(final ChatPopup target, View source) {
    this.target = target;

    View view;
    // A missing id throws IllegalStateException, so popup_chat must contain all three entries.
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "method 'onClick'");
    tvAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_create_group, "method 'onClick'");
    tvCreateGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onClick'");
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvAddFriendView.setOnClickListener(null);
    tvAddFriendView = null;
    tvCreateGroupView.setOnClickListener(null);
    tvCreateGroupView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
  }
}
