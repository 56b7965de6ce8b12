/*
 * ButterKnife binding for ChatFragment. The constructor finds the account avatar, add button,
 * title and search views, stores three of them in the fragment's fields, and attaches debounced
 * click listeners that call the fragment's handlers. unbind reverses this before super.unbind
 * runs.
 */
package com.dralario.weilian.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewFragment_ViewBinding;
import com.dralario.weilian.widget.CircleImageView;

public class ChatFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  private ChatFragment target;

  private View ivChangeAccountView;

  private View ivAddView;

  private View searchView;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method
    // from this description, so a layout change that drops an id fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_change_account, "field 'ivChangeAccount' and method 'onClickChangeAccount'");
    target.ivChangeAccount = Utils.castView(view, R.id.iv_change_account, "field 'ivChangeAccount'", CircleImageView.class);
    ivChangeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClickAdd'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The search view is kept only so unbind can detach its listener; no fragment field receives
    // it.
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChangeAccount = null;
    target.ivAdd = null;
    target.tvTitle = null;

    ivChangeAccountView.setOnClickListener(null);
    ivChangeAccountView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    super.unbind();
  }
}
