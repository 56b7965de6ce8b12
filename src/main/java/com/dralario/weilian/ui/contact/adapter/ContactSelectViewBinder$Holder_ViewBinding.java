/*
 * Looks up the four views of a contact-select row by id and stores them in the Holder's fields,
 * then sets them to null on unbind. Each required lookup fails if its id is missing or the view
 * has the wrong type, so the layout and the fields must stay in step.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ContactSelectViewBinder$Holder_ViewBinding implements Unbinder {
  private ContactSelectViewBinder.Holder target;

  @UiThread
  public ContactSelectViewBinder$Holder_ViewBinding(ContactSelectViewBinder.Holder target,
      View source) {
    this.target = target;

    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSelectViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind call is caught by the check above
    // and throws.
    this.target = null;

    target.ivCheck = null;
    target.ivIcon = null;
    target.tvName = null;
    target.cutLine = null;
  }
}
