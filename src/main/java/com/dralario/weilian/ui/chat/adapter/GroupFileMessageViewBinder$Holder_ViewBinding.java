/*
 * Connects a group file message holder's view fields to the views in its item layout, and clears
 * them again. The constructor lets the parent binding fill the base holder fields first, then
 * looks up five views by id. Each lookup fails, naming the field, if the view is missing or of
 * another type. unbind reverses this, nulling the same fields before handing off to the parent.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class GroupFileMessageViewBinder$Holder_ViewBinding
        extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
    /**
     * Kept so unbind can reach the holder; it becomes null once the bindings are cleared, which
     * makes a second unbind call throw.
     */
    private GroupFileMessageViewBinder.Holder target;

    @UiThread
    public GroupFileMessageViewBinder$Holder_ViewBinding(GroupFileMessageViewBinder.Holder target, View source) {
        super(target, source);

        this.target = target;

        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
        target.tvMessageSize = Utils.findRequiredViewAsType(source, R.id.tv_message_size, "field 'tvMessageSize'", TextView.class);
        target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
        target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupFileMessageViewBinder.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.tvMessageSize = null;
        target.ivFileType = null;
        target.layoutParent = null;
        target.tvName = null;

        super.unbind();
    }
}
