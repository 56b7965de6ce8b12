/*
 * Connects BaseSearchActivity's fields and click handlers to the search layout, on top of the
 * bindings made by BaseRecyclerViewActivity_ViewBinding. The parent binds first in the constructor
 * and is released last in unbind(), so this class's bindings are set up after the parent's and
 * torn down before them. The three clickable views are kept in fields so their listeners can be
 * detached on unbind.
 */
package com.dralario.weilian.ui.contact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity_ViewBinding;

public class BaseSearchActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private BaseSearchActivity target;

  private View view7f090249;

  private View view7f090167;

  private View view7f09037d;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSearchActivity_ViewBinding(final BaseSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    // rl_search_result is both a bound field and a click target, so it is looked up once and cast
    // to RelativeLayout for the field; the description names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.rl_search_result, "field 'rlSearchResult' and method 'onSearch'");
    target.rlSearchResult = Utils.castView(view, R.id.rl_search_result, "field 'rlSearchResult'", RelativeLayout.class);
    view7f090249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClear' and method 'clearInput'");
    target.ivClear = Utils.castView(view, R.id.iv_clear_input, "field 'ivClear'", ImageView.class);
    view7f090167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    target.tvSupportRange = Utils.findRequiredViewAsType(source, R.id.tv_support_range, "field 'tvSupportRange'", TextView.class);
    // tv_right gets only a click listener and no field; tapping it calls onCancel(), which
    // finishes the activity.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onCancel'");
    view7f09037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    BaseSearchActivity target = this.target;
    // A null target means unbind() already ran; throwing here stops a second call from clearing
    // already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSearch = null;
    target.rlSearchResult = null;
    target.etSearch = null;
    target.ivClear = null;
    target.tvSearchResult = null;
    target.tvSupportRange = null;

    view7f090249.setOnClickListener(null);
    view7f090249 = null;
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
    view7f09037d.setOnClickListener(null);
    view7f09037d = null;

    // The parent's bindings are released only after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
