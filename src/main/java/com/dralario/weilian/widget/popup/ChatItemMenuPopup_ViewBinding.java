/*
 * ButterKnife binder for ChatItemMenuPopup: the constructor finds the four menu text views in
 * source and stores them in the popup's fields. It gives each a debouncing click listener that
 * calls the popup's onClick with the tapped view, and unbind detaches the listeners and clears
 * every reference.
 */
package com.dralario.weilian.widget.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ChatItemMenuPopup_ViewBinding implements Unbinder {
  private ChatItemMenuPopup target;

  /**
   * The views are kept here, apart from the popup's fields, so unbind can still remove their click
   * listeners after those fields are nulled.
   */
  private View viewNoDisturb;
  private View viewReadState;
  private View viewToTop;
  private View viewDelete;

  @UiThread
  public ChatItemMenuPopup_ViewBinding(ChatItemMenuPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.tv_no_disturb, "field 'tvDisturb' and method 'onClick'");
    target.tvDisturb = Utils.castView(view, R.id.tv_no_disturb, "field 'tvDisturb'", TextView.class);
    viewNoDisturb = view;
    // DebouncingOnClickListener ignores further taps until a re-enable posted by the first tap has
    // run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_state, "field 'tvReadState' and method 'onClick'");
    target.tvReadState = Utils.castView(view, R.id.tv_read_state, "field 'tvReadState'", TextView.class);
    viewReadState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_top, "field 'tvToTop' and method 'onClick'");
    target.tvToTop = Utils.castView(view, R.id.tv_to_top, "field 'tvToTop'", TextView.class);
    viewToTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatItemMenuPopup target = this.target;
    // Calling unbind twice throws; ChatItemMenuPopup.dismiss avoids this by nulling its Unbinder
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDisturb = null;
    target.tvReadState = null;
    target.tvToTop = null;
    target.tvDelete = null;

    viewNoDisturb.setOnClickListener(null);
    viewNoDisturb = null;
    viewReadState.setOnClickListener(null);
    viewReadState = null;
    viewToTop.setOnClickListener(null);
    viewToTop = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
