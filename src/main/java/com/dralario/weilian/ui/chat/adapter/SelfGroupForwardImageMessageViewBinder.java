/*
 * Binds forwarded group image messages. SelfGroupImageMessageViewBinder still sets isSelf before
 * each bind; only the inflated forward layout changes.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class SelfGroupForwardImageMessageViewBinder extends SelfGroupImageMessageViewBinder {

    @NonNull
    @Override
    public GroupImageMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GroupImageMessageViewBinder.Holder(inflater.inflate(R.layout.item_self_image_message_group_forward, parent, false));
    }
}
