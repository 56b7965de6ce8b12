/*
 * Binds forwarded file messages. All binding and status logic comes from
 * SelfFileMessageViewBinder; only the inflated layout changes, so that layout must hold every view
 * the parent's Holder binds.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class SelfForwardFileMessageViewBinder extends SelfFileMessageViewBinder {
    public SelfForwardFileMessageViewBinder(String icon, boolean showReadState) {
        super(icon, showReadState);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_file_self_message_forward, parent, false));
    }
}
