/*
 * Binds the complaint screen's views into ComplainActivity's fields and sends clicks on the submit
 * button to onCommit through a debouncing listener. unbind clears those fields and that listener,
 * and may run only once.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

/**
 * 投诉界面绑定
 */
public class ComplainActivity_ViewBinding implements Unbinder {
  private ComplainActivity target;

  /**
   * Kept only so unbind can detach the submit button's listener.
   */
  private View tvRightClickView;

  public ComplainActivity_ViewBinding(ComplainActivity target) {
    // Searches the window's whole decor view for the ids below; each lookup throws if its id is
    // missing.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainActivity_ViewBinding(ComplainActivity target, View source) {
    this.target = target;

    // 确定
    View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onCommit'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommit();
      }
    });
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.edit_detail, "field 'etText'", EditText.class);
    target.rvPreview = Utils.findRequiredViewAsType(source, R.id.rv_pics, "field 'rvPreview'", RecyclerView.class);
    target.tvTitleReason = Utils.findRequiredViewAsType(source, R.id.tv_title_reason, "field 'tvTitleReason'", TextView.class);
    target.tvTileDetail = Utils.findRequiredViewAsType(source, R.id.tv_title_detail, "field 'tvTileDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    ComplainActivity target = this.target;
    // A second call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.tvReason = null;
    target.etText = null;
    target.rvPreview = null;
    target.tvTitleReason = null;
    target.tvTileDetail = null;

    // The listener captured target, so removing it ends that hold on the activity.
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;

  }
}
