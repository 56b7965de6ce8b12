/*
 * Binds ForwardActivity's tab labels, confirm button, search box and clear icon to its fields by
 * id. Clicks on the two tabs go to onClick and clicks on the clear icon go to clearInput, through
 * debounced listeners. The constructor binds after the base class binds its own views. unbind
 * reverses this once, nulling the fields and detaching listeners before unbinding the base.
 */
package com.dralario.weilian.ui.contact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity_ViewBinding;

public class ForwardActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private ForwardActivity target;

  private View tvRecentView;
  private View tvContactView;
  private View ivClearInputView;

  public ForwardActivity_ViewBinding(ForwardActivity target) {
    // Uses the window's decor view as the root that is searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public ForwardActivity_ViewBinding(final ForwardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Clickable views are kept in fields so unbind can detach their listeners; the description
    // string names the field and method reported if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_recent, "field 'tvRecent' and method 'onClick'");
    target.tvRecent = Utils.castView(view, R.id.tv_recent, "field 'tvRecent'", TextView.class);
    tvRecentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onClick'");
    target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextView.class);
    tvContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClearInput' and method 'clearInput'");
    target.ivClearInput = Utils.castView(view, R.id.iv_clear_input, "field 'ivClearInput'", ImageView.class);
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
    ForwardActivity target = this.target;
    // A second unbind fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecent = null;
    target.tvContact = null;
    target.tvRight = null;
    target.etSearch = null;
    target.ivClearInput = null;

    // Detaching listeners drops the references their inner classes hold to the activity.
    tvRecentView.setOnClickListener(null);
    tvRecentView = null;
    tvContactView.setOnClickListener(null);
    tvContactView = null;
    ivClearInputView.setOnClickListener(null);
    ivClearInputView = null;

    super.unbind();
  }
}
