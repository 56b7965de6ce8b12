/*
 * Connects CloseAccountActivity's close-account button to onCloseAccount through a debouncing
 * click listener. The button is not stored in any activity field; the view is kept here only so
 * that unbind can detach the listener. A second unbind throws.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class CloseAccountActivity_ViewBinding implements Unbinder {
  private CloseAccountActivity target;

  private View viewCloseAccount;

  public CloseAccountActivity_ViewBinding(CloseAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloseAccountActivity_ViewBinding(final CloseAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; only a method is bound to this view, not a
    // field.
    view = Utils.findRequiredView(source, R.id.tv_close_account, "method 'onCloseAccount'");
    viewCloseAccount = view;
    // The debouncing listener drops rapid repeat taps, so one burst opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAccount();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks the field directly instead of a local copy, since no activity field needs to be
    // cleared afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCloseAccount.setOnClickListener(null);
    viewCloseAccount = null;
  }
}
