/*
 * Wires NoteEditPopup to its inflated layout. The constructor looks up four required views, stores
 * three of them in the popup's fields and routes clicks on all four to the popup's onClick. Each
 * view is also kept here so unbind can remove its click listener and drop every reference, and
 * after that the binding cannot be used again.
 */
package com.dralario.weilian.widget.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class NoteEditPopup_ViewBinding implements Unbinder {
  private NoteEditPopup target;

  /**
   * These view fields are kept only so unbind can detach the listeners.
   */
  private View view7f09032b;

  private View view7f09036d;

  private View view7f09036c;

  private View view7f090339;

  public NoteEditPopup_ViewBinding(NoteEditPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout and puts the description string
    // in the message, so a renamed id fails at bind time instead of on the first click.
    view = Utils.findRequiredView(source, R.id.tv_create_new, "field 'tvCreateNew' and method 'onClick'");
    target.tvCreateNew = Utils.castView(view, R.id.tv_create_new, "field 'tvCreateNew'", TextView.class);
    view7f09032b = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until a
    // runnable it posts has run, so a quick double tap calls onClick and dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_by_update, "field 'tvByUpdate' and method 'onClick'");
    target.tvByUpdate = Utils.castView(view, R.id.tv_order_by_update, "field 'tvByUpdate'", TextView.class);
    view7f09036d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_by_create, "field 'tvByCreate' and method 'onClick'");
    target.tvByCreate = Utils.castView(view, R.id.tv_order_by_create, "field 'tvByCreate'", TextView.class);
    view7f09036c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_edit is bound for its click only, because NoteEditPopup has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    view7f090339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NoteEditPopup target = this.target;
    // target is cleared first, so a second unbind fails with this exception instead of touching
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the popup's fields are null, and any later access to them through
    // the popup throws.
    target.tvCreateNew = null;
    target.tvByUpdate = null;
    target.tvByCreate = null;

    view7f09032b.setOnClickListener(null);
    view7f09032b = null;
    view7f09036d.setOnClickListener(null);
    view7f09036d = null;
    view7f09036c.setOnClickListener(null);
    view7f09036c = null;
    view7f090339.setOnClickListener(null);
    view7f090339 = null;
  }
}
