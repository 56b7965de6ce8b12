/*
 * Wires AccountLoginFragment's annotated fields to views in its layout and sends clicks on six
 * views to its handler methods. The constructor finds each required view, casts it to the field's
 * type, and for each clickable view stores it in a field and sets a debouncing click listener that
 * calls the matching handler. unbind clears the fragment's view fields and removes those
 * listeners. It may run only once.
 */
package com.dralario.weilian.ui.mine.fragment;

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

public class AccountLoginFragment_ViewBinding implements Unbinder {
  private AccountLoginFragment target;

  /**
   * Each of these fields keeps one clicked view so unbind can detach its listener: the clear icon,
   * login, city code, agreement, register and forget-password views, in that order.
   */
  private View view2131296615;

  private View view2131297102;

  private View view2131297054;

  private View view2131297074;

  private View view2131297145;

  private View view2131297088;

  @UiThread
  public AccountLoginFragment_ViewBinding(final AccountLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or has the wrong type, so the
    // layout must define each of these views.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClear' and method 'clearInput'");
    target.ivClear = Utils.castView(view, R.id.iv_clear_input, "field 'ivClear'", ImageView.class);
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'etPassword'", EditText.class);
    target.ivEye = Utils.findRequiredViewAsType(source, R.id.iv_eye_password, "field 'ivEye'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClickLogin'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view2131297102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    // Clicks here reach the fragment's onClick, which opens the country picker.
    view = Utils.findRequiredView(source, R.id.tv_city_code, "field 'tvCityCode' and method 'onClick'");
    target.tvCityCode = Utils.castView(view, R.id.tv_city_code, "field 'tvCityCode'", TextView.class);
    view2131297054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc_login_agreement, "field 'tvDesc' and method 'onCheckAgreement'");
    target.tvDesc = Utils.castView(view, R.id.tv_desc_login_agreement, "field 'tvDesc'", TextView.class);
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckAgreement();
      }
    });
    // The register and forget-password views have no field in the fragment; only their clicks are
    // bound.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClickRegister'");
    view2131297145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClickForget'");
    view2131297088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForget();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountLoginFragment target = this.target;
    // A second unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.ivClear = null;
    target.etPassword = null;
    target.ivEye = null;
    target.tvLogin = null;
    target.tvCityCode = null;
    target.tvDesc = null;

    // Removing the listeners drops their references to the fragment held by the views.
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131297102.setOnClickListener(null);
    view2131297102 = null;
    view2131297054.setOnClickListener(null);
    view2131297054 = null;
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297145.setOnClickListener(null);
    view2131297145 = null;
    view2131297088.setOnClickListener(null);
    view2131297088 = null;
  }
}
