/*
 * Connects a group image message holder's ivImg and tvName fields to views found by id, after the
 * parent binding has set the base fields. unbind nulls both fields, then delegates upward. A
 * second call throws IllegalStateException because target is already null.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class GroupImageMessageViewBinder$Holder_ViewBinding extends BaseMessageViewBinder$BaseMessageViewHolder_ViewBinding {
    private GroupImageMessageViewBinder.Holder target;

    @UiThread
    public GroupImageMessageViewBinder$Holder_ViewBinding(GroupImageMessageViewBinder.Holder target, View source) {
        super(target, source);

        this.target = target;

        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupImageMessageViewBinder.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvName = null;

        super.unbind();
    }
}
