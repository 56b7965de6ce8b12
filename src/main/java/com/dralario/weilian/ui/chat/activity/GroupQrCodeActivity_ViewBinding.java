/*
 * Binds GroupQrCodeActivity's six view fields and its save button to the views under a root, and
 * reverses that in unbind. The constructor finds each view by id and throws if one is missing or
 * of the wrong class. The save view has no activity field and is kept here only so unbind can
 * remove its listener. unbind must run at most once, since a second call throws.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.CircleImageView;

public class GroupQrCodeActivity_ViewBinding implements Unbinder {
  private GroupQrCodeActivity target;

  /**
   * The only reference to tv_save_qr_code, which has no field on the activity.
   */
  private View saveQrCodeView;

  @UiThread
  public GroupQrCodeActivity_ViewBinding(GroupQrCodeActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupQrCodeActivity_ViewBinding(final GroupQrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", ImageView.class);
    target.ivQrIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon_qr, "field 'ivQrIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon_user_mine, "field 'ivIcon'", CircleImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip_qr_code, "field 'tvTip'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.fl_qr_code, "field 'qrCode'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save_qr_code, "method 'onClick'");
    saveQrCodeView = view;
    // Debounced so that rapid taps do not start several saves one after another.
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
    GroupQrCodeActivity target = this.target;
    // target is nulled next, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQRCode = null;
    target.ivQrIcon = null;
    target.tvUserName = null;
    target.ivIcon = null;
    target.tvTip = null;
    target.qrCode = null;

    // Detaching the listener drops its captured reference to the activity.
    saveQrCodeView.setOnClickListener(null);
    saveQrCodeView = null;
  }
}
