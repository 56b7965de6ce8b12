/*
 * Connects a SliderVerifyDialog to its layout. It looks up the tip text and seek bar by id,
 * assigns them to the dialog's fields, and routes taps on the close view to onClickClose; unbind
 * reverses all of this.
 */
package com.dralario.weilian.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SliderVerifyDialog_ViewBinding implements Unbinder {
  private SliderVerifyDialog target;

  private View closeView;

  /**
   * Binds against the dialog window's decor view, the root that contains the dialog's content
   * layout.
   */
  public SliderVerifyDialog_ViewBinding(SliderVerifyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SliderVerifyDialog_ViewBinding(final SliderVerifyDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field or method when the id is missing or the
    // view has the wrong type.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    closeView = view;
    // The debouncing listener filters rapid repeated taps before calling onClickClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    SliderVerifyDialog target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.seekBar = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
