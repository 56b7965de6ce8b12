/*
 * Adds the group sender-name view to the quote message binding: the parent quote binding fills its
 * own fields first, then tv_name is required by id. unbind clears tvName and marks this binding
 * cleared, so a repeat call throws, then lets the parent clear the rest.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class GroupQuoteMessageViewBinder$Holder_ViewBinding extends QuoteMessageViewBinder$Holder_ViewBinding {
    private GroupQuoteMessageViewBinder.Holder target;

    @UiThread
    public GroupQuoteMessageViewBinder$Holder_ViewBinding(GroupQuoteMessageViewBinder.Holder target, View source) {
        super(target, source);

        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupQuoteMessageViewBinder.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;

        super.unbind();
    }
}
