/*
 * Binds EditGroupNoticeActivity's editor, character counter and confirm label, and routes a
 * debounced click on the confirm label to confirm. unbind nulls the three fields, detaches the
 * listener and throws if the binding was already cleared.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class EditGroupNoticeActivity_ViewBinding implements Unbinder {
  private EditGroupNoticeActivity target;

  private View tvRightClickView;

  @UiThread
  public EditGroupNoticeActivity_ViewBinding(EditGroupNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGroupNoticeActivity_ViewBinding(final EditGroupNoticeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a required id is missing or has the wrong type, naming the field in the message.
    target.editNotice = Utils.findRequiredViewAsType(source, R.id.edit_notice, "field 'editNotice'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'tvCount'", TextView.class);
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
    EditGroupNoticeActivity target = this.target;
    // A second unbind throws here, before tvRightClickView, already null, would be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editNotice = null;
    target.tvCount = null;
    target.tvConfirm = null;

    // Only the confirm label carries a listener, so it is the only view kept for removal.
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
  }
}
