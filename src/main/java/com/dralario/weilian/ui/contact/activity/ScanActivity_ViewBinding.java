/*
 * Binds ScanActivity's views by id. It assigns tvNoResult and wires tv_scan_no_result to scanAgain
 * and tv_right to openPhoto through debounced click listeners. The bound views are kept so unbind
 * can remove those listeners and clear the target's field, and unbind is allowed only once.
 */
package com.dralario.weilian.ui.contact.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View view7f090381;

  private View view7f09037d;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // With no explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_scan_no_result, "field 'tvNoResult' and method 'scanAgain'");
    target.tvNoResult = Utils.castView(view, R.id.tv_scan_no_result, "field 'tvNoResult'", TextView.class);
    // Kept only so unbind can remove this listener later.
    view7f090381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'openPhoto'");
    view7f09037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // A second unbind fails at once, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoResult = null;

    view7f090381.setOnClickListener(null);
    view7f090381 = null;
    view7f09037d.setOnClickListener(null);
    view7f09037d = null;
  }
}
