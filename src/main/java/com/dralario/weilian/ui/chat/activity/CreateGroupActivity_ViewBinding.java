/*
 * Wires CreateGroupActivity's views and click handlers with Butter Knife. The constructor looks up
 * each view by id under the given root, stores seven of them in the activity's fields, and
 * attaches debounced click listeners that forward to tvConfirm, clearInput, selectIcon,
 * removeMember and addMember. unbind reverses this: it nulls the activity's fields and detaches
 * each listener it set. Binding needs the activity's layout in place, and unbind may run only
 * once.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CreateGroupActivity target;

  /**
   * Kept only so unbind can remove the listeners set on them; ll_group_icon, iv_remove and iv_add
   * get listeners without being stored on the activity.
   */
  private View tvRightClickView;
  private View ivClearInputClickView;
  private View llGroupIconClickView;
  private View ivRemoveClickView;
  private View ivAddClickView;

  @UiThread
  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // findRequiredView fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names what needed it;
    // castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'tvConfirm'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightClickView = view;
    // DebouncingOnClickListener suppresses further clicks, on this or any other debounced view,
    // until the main thread has run once more, so a quick double tap calls tvConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.tvConfirm();
      }
    });
    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.edit_group_name, "field 'etGroupName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClearInput' and method 'clearInput'");
    target.ivClearInput = Utils.castView(view, R.id.iv_clear_input, "field 'ivClearInput'", ImageView.class);
    ivClearInputClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clearInput();
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_members, "field 'mRecyclerView'", RecyclerView.class);
    target.headerFilter = Utils.findRequiredViewAsType(source, R.id.ll_float_button, "field 'headerFilter'", LinearLayout.class);
    target.ivGroupIcon = Utils.findRequiredViewAsType(source, R.id.iv_group_icon, "field 'ivGroupIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_group_icon, "method 'selectIcon'");
    llGroupIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remove, "method 'removeMember'");
    ivRemoveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.removeMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'addMember'");
    ivAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addMember();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupActivity target = this.target;
    // A second unbind fails here instead of dereferencing the listener views, which were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the view tree be released while the activity object still
    // exists.
    target.tvRight = null;
    target.etGroupName = null;
    target.ivClearInput = null;
    target.tvCount = null;
    target.mRecyclerView = null;
    target.headerFilter = null;
    target.ivGroupIcon = null;

    // Listeners are removed before the references are dropped, so later clicks on a still-attached
    // view can't reach the activity.
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
    ivClearInputClickView.setOnClickListener(null);
    ivClearInputClickView = null;
    llGroupIconClickView.setOnClickListener(null);
    llGroupIconClickView = null;
    ivRemoveClickView.setOnClickListener(null);
    ivRemoveClickView = null;
    ivAddClickView.setOnClickListener(null);
    ivAddClickView = null;
  }
}
