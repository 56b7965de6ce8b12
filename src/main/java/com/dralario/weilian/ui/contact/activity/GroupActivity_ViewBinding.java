/*
 * Butter Knife binding for GroupActivity. After the base bindings, it finds the search field and
 * the clear icon and wires the icon's click to clearInput through a debouncing listener. On unbind
 * it nulls both fields and removes that listener before releasing the base bindings.
 */
package com.dralario.weilian.ui.contact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity_ViewBinding;

public class GroupActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private GroupActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View clearInputView;

  public GroupActivity_ViewBinding(GroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupActivity_ViewBinding(final GroupActivity target, View source) {
    super(target, source);

    this.target = target;

    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    View view;
    // One lookup serves both the ivClear field and the clearInput click. The description string is
    // only used in the error raised if the view is absent.
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClear' and method 'clearInput'");
    target.ivClear = Utils.castView(view, R.id.iv_clear_input, "field 'ivClear'", ImageView.class);
    clearInputView = view;
    // The debouncing listener ignores rapid repeated clicks before calling clearInput.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
  }

  @Override
  public void unbind() {
    GroupActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.ivClear = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    clearInputView.setOnClickListener(null);
    clearInputView = null;

    super.unbind();
  }
}
