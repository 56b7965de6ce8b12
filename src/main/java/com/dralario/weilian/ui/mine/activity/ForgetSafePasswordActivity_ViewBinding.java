/*
 * Binds the clear-data view of ForgetSafePasswordActivity to toLogin() through a debounced
 * listener. No fields are bound, so unbind() only detaches that listener and clears target,
 * throwing if called twice.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ForgetSafePasswordActivity_ViewBinding implements Unbinder {
  private ForgetSafePasswordActivity target;

  private View clearDataView;

  public ForgetSafePasswordActivity_ViewBinding(ForgetSafePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetSafePasswordActivity_ViewBinding(final ForgetSafePasswordActivity target, View source) {
    this.target = target;

    View view;
    // This view is used only for its click and is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.tv_clear_data, "method 'toLogin'");
    clearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    clearDataView.setOnClickListener(null);
    clearDataView = null;
  }
}
