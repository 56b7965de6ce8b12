/*
 * Connects AddContactActivity to its layout. The constructor looks up tvMyId and the three
 * clickable views and fails at once if any required id is missing, then wires each view to its
 * handler. The clickable views are kept in fields so that unbind() can detach their listeners and
 * drop every reference to the activity.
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

public class AddContactActivity_ViewBinding implements Unbinder {
  private AddContactActivity target;

  private View view7f090382;

  private View view7f090247;

  private View view7f09010a;

  @UiThread
  public AddContactActivity_ViewBinding(AddContactActivity target) {
    // With no explicit root, the window's decor view is used, so the lookups search the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddContactActivity_ViewBinding(final AddContactActivity target, View source) {
    this.target = target;

    View view;
    target.tvMyId = Utils.findRequiredViewAsType(source, R.id.tv_my_id, "field 'tvMyId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    view7f090382 = view;
    // Forwards the tap to onSearchClick; the debouncing listener drops repeat clicks that arrive
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scan_to_add_friend, "method 'onScanClick'");
    view7f090247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_my_id, "method 'onMyIdClick'");
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyIdClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddContactActivity target = this.target;
    // target doubles as the bound flag: a second unbind() finds it null and throws instead of
    // clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyId = null;

    view7f090382.setOnClickListener(null);
    view7f090382 = null;
    view7f090247.setOnClickListener(null);
    view7f090247 = null;
    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
  }
}
