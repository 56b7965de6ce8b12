/*
 * Binds PhoneRegisterActivity's three EditTexts, two eye icons and the register TextView from a
 * source view. The register view serves both as the tvConfirm field and as the click target that
 * calls onClickRegister, through a DebouncingOnClickListener that filters rapid repeat taps. The
 * one-argument constructor uses the window decor view as the root. unbind clears the fields and
 * the listener; a second call throws IllegalStateException.
 */
package com.dralario.weilian.ui.mine.activity;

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

public class PhoneRegisterActivity_ViewBinding implements Unbinder {
  private PhoneRegisterActivity target;

  /**
   * Kept only so unbind can detach the register click listener.
   */
  private View tvRegisterView;

  @UiThread
  public PhoneRegisterActivity_ViewBinding(PhoneRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneRegisterActivity_ViewBinding(final PhoneRegisterActivity target, View source) {
    this.target = target;

    target.etPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'etPassword'", EditText.class);
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye_password, "field 'ivEye'", ImageView.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.ivEyeConfirm = Utils.findRequiredViewAsType(source, R.id.iv_eye_confirm_password, "field 'ivEyeConfirm'", ImageView.class);
    target.etNick = Utils.findRequiredViewAsType(source, R.id.edit_nick, "field 'etNick'", EditText.class);
    View view;
    // The view is looked up once, then castView checks it is a TextView for the field. The same
    // reference is kept for the listener.
    target.tvConfirm = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvConfirm' and method 'onClickRegister'"), R.id.tv_register, "field 'tvConfirm'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.ivEye = null;
    target.etConfirmPassword = null;
    target.ivEyeConfirm = null;
    target.etNick = null;
    target.tvConfirm = null;

    // Detaching the listener drops the view's reference to the activity through target.
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
  }
}
