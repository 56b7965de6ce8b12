/*
 * Looks up the views of MyInfoActivity's layout, stores them in the activity's fields, and routes
 * taps on seven setting rows and on the logout text to the activity's handler methods through
 * debounced click listeners. The constructor does all lookups and wiring at once. unbind reverses
 * this by nulling the activity's fields and detaching every listener it attached. The private View
 * fields keep each clicked view so unbind can still reach its listener, including the logout text,
 * which has no activity field. unbind may run only once per binding.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;
import com.veldetor.statelayout.StateRelativeLayout;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the binding as cleared.
   */
  private MyInfoActivity target;

  /**
   * There is one such field per view that gets a click listener, kept only so unbind can remove
   * that listener.
   */
  private View iconItemView;

  private View nickNameView;

  private View setPasswordView;

  private View genderView;

  private View birthdayView;

  private View qrCodeView;

  private View closeAccountView;

  private View logoutView;

  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a wrong view type fails at once with an exception
   * whose message names the field or method from the description string.
   */
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout_user_info, "field 'mStateLayout'", StateRelativeLayout.class);
    View view;
    // One lookup serves both the typed field and the listener, so the view is fetched once and
    // then cast to SettingItem.
    target.mSettingIcon = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_item_change_user_icon, "field 'mSettingIcon' and method 'onClickIconItem'"), R.id.setting_item_change_user_icon, "field 'mSettingIcon'", SettingItem.class);
    iconItemView = view;
    // DebouncingOnClickListener drops extra taps that arrive in quick succession, so a double tap
    // does not run the handler twice. The anonymous listener captures target, which is why unbind
    // must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIconItem();
      }
    });
    target.mSettingNick = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_item_nick_name, "field 'mSettingNick' and method 'onClickNickName'"), R.id.setting_item_nick_name, "field 'mSettingNick'", SettingItem.class);
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNickName();
      }
    });
    // The phone row and the user id row are bound for display only and get no listener.
    target.mSettingPhone = Utils.findRequiredViewAsType(source, R.id.setting_item_phone, "field 'mSettingPhone'", SettingItem.class);
    target.mSettingSetPassword = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_item_set_password, "field 'mSettingSetPassword' and method 'onClickSetPassword'"), R.id.setting_item_set_password, "field 'mSettingSetPassword'", SettingItem.class);
    setPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetPassword();
      }
    });
    target.mSettingGender = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_item_gender, "field 'mSettingGender' and method 'onClickGender'"), R.id.setting_item_gender, "field 'mSettingGender'", SettingItem.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender();
      }
    });
    target.mSettingBirthday = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_item_birthday, "field 'mSettingBirthday' and method 'changeBirthDay'"), R.id.setting_item_birthday, "field 'mSettingBirthday'", SettingItem.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBirthDay();
      }
    });
    target.mSettingUserId = Utils.findRequiredViewAsType(source, R.id.setting_item_user_id, "field 'mSettingUserId'", SettingItem.class);
    target.mSettingQrCode = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_item_qr, "field 'mSettingQrCode' and method 'onClickQrCode'"), R.id.setting_item_qr, "field 'mSettingQrCode'", SettingItem.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQrCode();
      }
    });
    target.mSettingCloseAccount = Utils.castView(view = Utils.findRequiredView(source, R.id.setting_item_close_account, "field 'mSettingCloseAccount' and method 'onClickCloseAccount'"), R.id.setting_item_close_account, "field 'mSettingCloseAccount'", SettingItem.class);
    closeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseAccount();
      }
    });
    // The logout text is needed only for its click, so it is kept in logoutView without being
    // assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from reaching these views after unbind.
    target.mStateLayout = null;
    target.mSettingIcon = null;
    target.mSettingNick = null;
    target.mSettingPhone = null;
    target.mSettingSetPassword = null;
    target.mSettingGender = null;
    target.mSettingBirthday = null;
    target.mSettingUserId = null;
    target.mSettingQrCode = null;
    target.mSettingCloseAccount = null;

    // Detaching each listener drops its captured reference to the activity, so the views no longer
    // keep the activity reachable.
    iconItemView.setOnClickListener(null);
    iconItemView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    setPasswordView.setOnClickListener(null);
    setPasswordView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    closeAccountView.setOnClickListener(null);
    closeAccountView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
