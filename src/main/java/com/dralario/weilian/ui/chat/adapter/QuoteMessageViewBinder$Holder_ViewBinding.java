/*
 * Binds the quote-specific views of a QuoteMessageViewBinder.Holder and clears them on unbind, on
 * top of the base message binding it extends.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.branezo.keyborad.GifEditText;

public class QuoteMessageViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
  private QuoteMessageViewBinder.Holder target;

  public QuoteMessageViewBinder$Holder_ViewBinding(QuoteMessageViewBinder.Holder target,
      View source) {
    // The base constructor runs first and binds the fields shared by message holders; this class
    // keeps its own typed target for the four extra fields.
    super(target, source);

    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", GifEditText.class);
    target.tvQuoteNick = Utils.findRequiredViewAsType(source, R.id.tv_quote_nick, "field 'tvQuoteNick'", TextView.class);
    target.flQuoteContent = Utils.findRequiredViewAsType(source, R.id.fl_quote_content, "field 'flQuoteContent'", FrameLayout.class);
    // verLine is a plain View, so the untyped lookup is enough.
    target.verLine = Utils.findRequiredView(source, R.id.ver_line, "field 'verLine'");
  }

  @Override
  public void unbind() {
    QuoteMessageViewBinder.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvQuoteNick = null;
    target.flQuoteContent = null;
    target.verLine = null;

    // Delegates last, after this level's own target is already null, so the base binding clears
    // the fields it bound.
    super.unbind();
  }
}
