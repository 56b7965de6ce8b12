/*
 * Finds a note row's title, content, time and check box views and assigns them to the Holder's
 * fields, failing at once if the row lacks one. unbind nulls the fields and drops the target, so
 * calling it again throws IllegalStateException.
 */
package com.dralario.weilian.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class NoteItemViewBinder$Holder_ViewBinding implements Unbinder {
  private NoteItemViewBinder.Holder target;

  public NoteItemViewBinder$Holder_ViewBinding(NoteItemViewBinder.Holder target, View source) {
    this.target = target;

    target.tvNoteName = Utils.findRequiredViewAsType(source, R.id.tv_note_name, "field 'tvNoteName'", TextView.class);
    target.tvNoteContent = Utils.findRequiredViewAsType(source, R.id.tv_note_content, "field 'tvNoteContent'", TextView.class);
    target.tvNoteTime = Utils.findRequiredViewAsType(source, R.id.tv_note_time, "field 'tvNoteTime'", TextView.class);
    // The check box must exist in the layout even though the note binder hides it outside edit
    // state.
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoteItemViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoteName = null;
    target.tvNoteContent = null;
    target.tvNoteTime = null;
    target.ivCheckBox = null;
  }
}
