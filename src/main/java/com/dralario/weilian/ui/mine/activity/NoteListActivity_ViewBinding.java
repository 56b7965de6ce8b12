/*
 * Connects the note list screen's view fields and click handlers to its layout, on top of what the
 * base class binds. The constructor looks up each required view by id, stores it in the activity
 * field and, for clickable views, keeps the view and attaches a listener that calls the matching
 * activity method. unbind reverses this: it clears the fields and listeners, then hands over to
 * the base class, and throws if it is called a second time.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity_ViewBinding;

public class NoteListActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  private NoteListActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners after the activity fields
   * are cleared.
   */
  private View moreView;
  private View rightView;
  private View clearInputView;
  private View deleteView;
  private View addView;

  @UiThread
  public NoteListActivity_ViewBinding(NoteListActivity target) {
    // Binds against the window's decor view, so every id must be inside the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoteListActivity_ViewBinding(final NoteListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // ButterKnife's findRequiredView fails with the quoted description when the id is missing, so
    // a layout change without these views stops the binding here.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'showEditMenu'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    moreView = view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession before calling
    // the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'cancelEdit'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelEdit();
      }
    });
    // Views without click handlers are found and cast in one step, and no reference to them is
    // kept here.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClearInput' and method 'clearInput'");
    target.ivClearInput = Utils.castView(view, R.id.iv_clear_input, "field 'ivClearInput'", ImageView.class);
    clearInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_delete, "field 'flDelete' and method 'onDelete'");
    target.flDelete = Utils.castView(view, R.id.fl_delete, "field 'flDelete'", FrameLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onCreateNewNote'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewNote();
      }
    });
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHead'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoteListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMore = null;
    target.tvRight = null;
    target.editSearch = null;
    target.ivClearInput = null;
    target.flDelete = null;
    target.ivAdd = null;
    target.rlHead = null;

    // Detaches each click listener, so the views no longer call into the released activity.
    moreView.setOnClickListener(null);
    moreView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    clearInputView.setOnClickListener(null);
    clearInputView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    addView.setOnClickListener(null);
    addView = null;

    super.unbind();
  }
}
