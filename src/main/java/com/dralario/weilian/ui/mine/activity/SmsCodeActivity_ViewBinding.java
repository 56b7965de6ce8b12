/*
 * Connects SmsCodeActivity's three view fields and its resend click to views in its layout, and
 * undoes that in unbind. The one-argument constructor searches from the window's decor view. Each
 * lookup is required, so a missing view id fails at bind time. The resend view is kept in
 * view7f090389 so unbind can remove its click listener; unbind clears every field and throws if
 * called twice.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.verifycode.VerifyCodeView;

public class SmsCodeActivity_ViewBinding implements Unbinder {
  private SmsCodeActivity target;

  private View view7f090389;

  public SmsCodeActivity_ViewBinding(SmsCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmsCodeActivity_ViewBinding(final SmsCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'resend' and method 'reSendCode'");
    target.resend = Utils.castView(view, R.id.tv_send_sms, "field 'resend'", TextView.class);
    view7f090389 = view;
    // Debounced clicks on the resend view call reSendCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSendCode();
      }
    });
    target.codeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'codeView'", VerifyCodeView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
  }

  @Override
  public void unbind() {
    SmsCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resend = null;
    target.codeView = null;
    target.tvPhoneNum = null;

    view7f090389.setOnClickListener(null);
    view7f090389 = null;
  }
}
