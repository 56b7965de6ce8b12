/*
 * Connects the seven annotated views of a SearchVoiceMessageViewBinder.Holder to the views inside
 * its inflated item and later clears them. The constructor looks up each id in source and casts it
 * to the field's type, and fails with an error naming the field if a view is missing. unbind drops
 * the references only once. The Holder's unread view is not bound here.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class SearchVoiceMessageViewBinder$Holder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind; null means the bindings were already cleared.
     */
    private SearchVoiceMessageViewBinder.Holder target;

    @UiThread
    public SearchVoiceMessageViewBinder$Holder_ViewBinding(SearchVoiceMessageViewBinder.Holder target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivBtn = Utils.findRequiredViewAsType(source, R.id.iv_btn, "field 'ivBtn'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_message_state, "field 'tvState'", TextView.class);
        target.llmessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llmessage'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchVoiceMessageViewBinder.Holder target = this.target;
        // A second unbind call throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.ivBtn = null;
        target.tvTime = null;
        target.tvMessageTime = null;
        target.tvState = null;
        target.llmessage = null;
        target.tvName = null;
    }
}
