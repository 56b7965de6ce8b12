/*
 * Finds a note category row's colour icon, right-hand icon, name and time views and assigns them
 * to the Holder's fields. It fails at once if the row lacks one of them. unbind nulls those fields
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.dralario.weilian.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class NoteCategoriesViewBinder$Holder_ViewBinding implements Unbinder {
  private NoteCategoriesViewBinder.Holder target;

  public NoteCategoriesViewBinder$Holder_ViewBinding(NoteCategoriesViewBinder.Holder target,
      View source) {
    this.target = target;

    target.ivNote = Utils.findRequiredViewAsType(source, R.id.iv_note, "field 'ivNote'", ImageView.class);
    target.ivRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'ivRightIcon'", ImageView.class);
    // tvName reads tv_note_book_name; both row layouts that use this Holder must provide it.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_note_book_name, "field 'tvName'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    NoteCategoriesViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNote = null;
    target.ivRightIcon = null;
    target.tvName = null;
    target.tvUpdateTime = null;
  }
}
