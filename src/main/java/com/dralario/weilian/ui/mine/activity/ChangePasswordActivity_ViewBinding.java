/*
 * Connects ChangePasswordActivity to its views: the three password fields, the three eye icons and
 * the confirm button. Each view is found in the given view tree and cast to its field's type, and
 * the button's clicks are sent to onConfirm. Only the confirm view is kept here, because it is the
 * one view with a listener that unbind must remove. unbind also clears every field and rejects a
 * second call.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View viewConfirm;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a changed layout
    // fails at bind time instead of on first use.
    target.editOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_old_password, "field 'editOldPassword'", EditText.class);
    target.editNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'editNewPassword'", EditText.class);
    target.editConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'editConfirmPassword'", EditText.class);
    target.ivEyeOldPassword = Utils.findRequiredViewAsType(source, R.id.iv_eye_old_password, "field 'ivEyeOldPassword'", ImageView.class);
    target.ivEyeNewPassword = Utils.findRequiredViewAsType(source, R.id.iv_eye_new_password, "field 'ivEyeNewPassword'", ImageView.class);
    target.ivEyeConfirmPassword = Utils.findRequiredViewAsType(source, R.id.iv_eye_confirm_password, "field 'ivEyeConfirmPassword'", ImageView.class);
    // The confirm view is found once and used both for the field and for the click handler; the
    // description names both in case of error.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from starting two
    // key requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editOldPassword = null;
    target.editNewPassword = null;
    target.editConfirmPassword = null;
    target.ivEyeOldPassword = null;
    target.ivEyeNewPassword = null;
    target.ivEyeConfirmPassword = null;
    target.tvConfirm = null;

    // The listener is removed before the reference is dropped, so the retained view no longer
    // calls into the old activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
