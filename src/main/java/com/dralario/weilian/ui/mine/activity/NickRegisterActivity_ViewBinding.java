/*
 * Finds the eight views of NickRegisterActivity's layout by id and assigns them to the activity's
 * fields, attaching no listeners. unbind nulls those fields again. All lookups run in the
 * constructor, so the binding must be created after the activity's layout is in place.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class NickRegisterActivity_ViewBinding implements Unbinder {
  private NickRegisterActivity target;

  public NickRegisterActivity_ViewBinding(NickRegisterActivity target) {
    // Searches from the window's decor view, so ids anywhere in the activity layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  public NickRegisterActivity_ViewBinding(NickRegisterActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws an exception whose
    // message gives the field name.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'etPassword'", EditText.class);
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye_password, "field 'ivEye'", ImageView.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'etConfirmPassword'", EditText.class);
    target.ivEyeConfirm = Utils.findRequiredViewAsType(source, R.id.iv_eye_confirm_password, "field 'ivEyeConfirm'", ImageView.class);
    target.etNick = Utils.findRequiredViewAsType(source, R.id.edit_nick, "field 'etNick'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'etCode'", EditText.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_verify_code, "field 'ivCode'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    NickRegisterActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.ivEye = null;
    target.etConfirmPassword = null;
    target.ivEyeConfirm = null;
    target.etNick = null;
    target.etCode = null;
    target.ivCode = null;
    target.tvConfirm = null;
  }
}
