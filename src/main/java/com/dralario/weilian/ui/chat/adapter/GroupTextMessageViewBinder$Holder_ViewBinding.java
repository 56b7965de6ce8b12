/*
 * Connects a group text message holder to its views: after the parent binding, tv_message is
 * looked up as a GifEditText and tv_name as a TextView. Each lookup fails if the view is missing
 * or of another type. unbind nulls both fields and marks this binding cleared, so a repeat call
 * throws, then clears the parent's fields.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.branezo.keyborad.GifEditText;

public class GroupTextMessageViewBinder$Holder_ViewBinding
        extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
    private GroupTextMessageViewBinder.Holder target;

    @UiThread
    public GroupTextMessageViewBinder$Holder_ViewBinding(GroupTextMessageViewBinder.Holder target, View source) {
        super(target, source);

        this.target = target;

        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", GifEditText.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupTextMessageViewBinder.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.tvName = null;

        super.unbind();
    }
}
