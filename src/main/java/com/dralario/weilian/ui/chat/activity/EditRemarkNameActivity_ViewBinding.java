/*
 * Binds EditRemarkNameActivity's editor, clear icon and confirm label, and forwards debounced
 * clicks to clearInput and confirm. unbind clears the fields and listeners and may be called only
 * once.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class EditRemarkNameActivity_ViewBinding implements Unbinder {
  private EditRemarkNameActivity target;

  private View ivClearInputClickView;
  private View tvRightClickView;

  @UiThread
  public EditRemarkNameActivity_ViewBinding(EditRemarkNameActivity target) {
    // Uses the decor view as the root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditRemarkNameActivity_ViewBinding(final EditRemarkNameActivity target, View source) {
    this.target = target;

    View view;
    target.editNick = Utils.findRequiredViewAsType(source, R.id.edit_nick, "field 'editNick'", EditText.class);
    // The same view serves as the ivClear field and as the clearInput click target, so one lookup
    // covers both.
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClear' and method 'clearInput'");
    target.ivClear = Utils.castView(view, R.id.iv_clear_input, "field 'ivClear'", ImageView.class);
    ivClearInputClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_right, "field 'tvConfirm'", TextView.class);
    tvRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditRemarkNameActivity target = this.target;
    // Throws on a second call, since the listener views are nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNick = null;
    target.ivClear = null;
    target.tvConfirm = null;

    // Removing the listeners drops the target reference that each anonymous listener holds.
    ivClearInputClickView.setOnClickListener(null);
    ivClearInputClickView = null;
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
  }
}
