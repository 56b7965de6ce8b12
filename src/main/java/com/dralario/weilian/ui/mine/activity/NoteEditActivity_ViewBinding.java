/*
 * Wires NoteEditActivity's view fields and click handlers to views in its layout, and undoes that
 * wiring on unbind. The constructor looks up each required view by id under the source root,
 * assigns it to the activity's field, and attaches debounced click listeners that call onComplete
 * and onDelete. unbind nulls those fields and listeners, and may be called only once.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class NoteEditActivity_ViewBinding implements Unbinder {
  private NoteEditActivity target;

  /**
   * Kept so that unbind can remove the click listeners.
   */
  private View tvCompleteView;
  private View ivDeleteView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must be set before
   * binding.
   */
  public NoteEditActivity_ViewBinding(NoteEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoteEditActivity_ViewBinding(final NoteEditActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised if the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvComplete' and method 'onComplete'");
    target.tvComplete = Utils.castView(view, R.id.tv_right, "field 'tvComplete'", TextView.class);
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComplete();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onDelete'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    NoteEditActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvComplete = null;
    target.ivDelete = null;
    target.etTitle = null;
    target.etContent = null;

    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
