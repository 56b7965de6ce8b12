/*
 * Connects the chat-history search row's holder fields to the views in its inflated layout, and
 * later releases them. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's binary name plus "_ViewBinding", so the constructor runs once per holder. A missing id
 * or a wrong view type fails there, and unbind clears every field and may be called only once.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SearchChatHistoryItemViewBinder$Holder_ViewBinding implements Unbinder {
  private SearchChatHistoryItemViewBinder.Holder target;

  public SearchChatHistoryItemViewBinder$Holder_ViewBinding(SearchChatHistoryItemViewBinder.Holder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // The divider is kept as a plain View, so no type cast is checked for it.
    target.cutLine = Utils.findRequiredView(source, R.id.cut_line, "field 'cutLine'");
  }

  @Override
  public void unbind() {
    SearchChatHistoryItemViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvDate = null;
    target.cutLine = null;
  }
}
