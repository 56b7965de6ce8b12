/*
 * Connects PhoneRegisterEnterActivity's annotated fields to views in its layout and routes clicks
 * on four of them to the activity's handlers. The one-argument constructor searches from the
 * window's decor view. unbind releases the field references and listeners, and a second call
 * throws.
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

public class PhoneRegisterEnterActivity_ViewBinding implements Unbinder {
  private PhoneRegisterEnterActivity target;

  private View view7f090167;

  private View view7f09038a;

  private View view7f090333;

  private View view7f09031e;

  @UiThread
  public PhoneRegisterEnterActivity_ViewBinding(PhoneRegisterEnterActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneRegisterEnterActivity_ViewBinding(final PhoneRegisterEnterActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw if the id is absent or the view has another
    // type, so the layout and the fields must stay in step.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'etPhone'", EditText.class);
    // The same view fills the field and receives the click listener. It is also kept in
    // view7f090167 so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClear' and method 'clearInput'");
    target.ivClear = Utils.castView(view, R.id.iv_clear_input, "field 'ivClear'", ImageView.class);
    view7f090167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_sms_code, "field 'tvSendSmsCode' and method 'onSendSmsCode'");
    target.tvSendSmsCode = Utils.castView(view, R.id.tv_send_sms_code, "field 'tvSendSmsCode'", TextView.class);
    view7f09038a = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, which limits a quick double
    // tap to one onSendSmsCode call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendSmsCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc_register_agreement, "field 'tvDesc' and method 'onCheckAgreement'");
    target.tvDesc = Utils.castView(view, R.id.tv_desc_register_agreement, "field 'tvDesc'", TextView.class);
    view7f090333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_code, "field 'tvCityCode' and method 'onClick'");
    target.tvCityCode = Utils.castView(view, R.id.tv_city_code, "field 'tvCityCode'", TextView.class);
    view7f09031e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneRegisterEnterActivity target = this.target;
    // target is nulled just below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.ivClear = null;
    target.tvSendSmsCode = null;
    target.tvDesc = null;
    target.tvCityCode = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
    view7f09038a.setOnClickListener(null);
    view7f09038a = null;
    view7f090333.setOnClickListener(null);
    view7f090333 = null;
    view7f09031e.setOnClickListener(null);
    view7f09031e = null;
  }
}
