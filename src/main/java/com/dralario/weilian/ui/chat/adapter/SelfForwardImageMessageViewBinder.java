/*
 * Binds forwarded image messages with SelfImageMessageViewBinder's logic and a forward layout. The
 * holder is a SelfImageMessageViewBinder.Holder returned as ImageMessageViewBinder.Holder, so the
 * parent's casts keep working.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class SelfForwardImageMessageViewBinder extends SelfImageMessageViewBinder {
    public SelfForwardImageMessageViewBinder(String icon, boolean showReadState) {
        super(icon, showReadState);
    }

    @NonNull
    @Override
    public ImageMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SelfImageMessageViewBinder.Holder(inflater.inflate(R.layout.item_image_message_self_forward, parent, false));
    }
}
