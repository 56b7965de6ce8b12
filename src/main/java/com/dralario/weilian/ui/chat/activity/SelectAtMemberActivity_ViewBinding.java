/*
 * Binds the activity's search box and clear icon from the view tree and routes taps on the icon to
 * clearInput through a debouncing click listener. unbind reverses this by nulling the fields and
 * removing the listener, then hands off to the base binding.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity_ViewBinding;

public class SelectAtMemberActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private SelectAtMemberActivity target;

  private View ivClearInputView;

  public SelectAtMemberActivity_ViewBinding(SelectAtMemberActivity target) {
    // Uses the window's decor view as the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAtMemberActivity_ViewBinding(final SelectAtMemberActivity target, View source) {
    super(target, source);

    this.target = target;

    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClear' and method 'clearInput'");
    target.ivClear = Utils.castView(view, R.id.iv_clear_input, "field 'ivClear'", ImageView.class);
    ivClearInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
  }

  @Override
  public void unbind() {
    SelectAtMemberActivity target = this.target;
    // A second unbind throws, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.ivClear = null;

    ivClearInputView.setOnClickListener(null);
    ivClearInputView = null;

    super.unbind();
  }
}
