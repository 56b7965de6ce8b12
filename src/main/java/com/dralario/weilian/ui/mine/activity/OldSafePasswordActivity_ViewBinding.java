/*
 * Assigns OldSafePasswordActivity's logo, code-entry view and input title fields from a source
 * view, and nulls them in unbind; no click handlers are bound. The one-argument constructor uses
 * the window decor view, so the content must already be set. A second unbind throws
 * IllegalStateException.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.verifycode.VerifyCodeView;

public class OldSafePasswordActivity_ViewBinding implements Unbinder {
  private OldSafePasswordActivity target;

  @UiThread
  public OldSafePasswordActivity_ViewBinding(OldSafePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldSafePasswordActivity_ViewBinding(OldSafePasswordActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // Throws if verify_code is absent or is not a VerifyCodeView.
    target.codeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'codeView'", VerifyCodeView.class);
    target.tvTitleInput = Utils.findRequiredViewAsType(source, R.id.tv_title_input, "field 'tvTitleInput'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldSafePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.codeView = null;
    target.tvTitleInput = null;
  }
}
