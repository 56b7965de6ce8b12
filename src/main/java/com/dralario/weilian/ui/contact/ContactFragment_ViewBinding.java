/*
 * Binds ContactFragment's views: it looks up the title, add button and index bar, and routes
 * clicks on the add button and search area to onAddFriend and onClick through debouncing
 * listeners. unbind clears these fields and listeners and can run only once per binding.
 */
package com.dralario.weilian.ui.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewFragment_ViewBinding;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class ContactFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private ContactFragment target;

  private View view7f09015b;

  private View view7f090110;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws if the view is missing from the layout or has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onAddFriend'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view7f09015b = view;
    // The debouncing listener ignores clicks that arrive too close after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFriend();
      }
    });
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index, "field 'indexBar'", IndexBar.class);
    view = Utils.findRequiredView(source, R.id.fl_search, "method 'onClick'");
    view7f090110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // Calling unbind a second time fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivAdd = null;
    target.indexBar = null;

    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f090110.setOnClickListener(null);
    view7f090110 = null;

    // The base binding is released only after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
