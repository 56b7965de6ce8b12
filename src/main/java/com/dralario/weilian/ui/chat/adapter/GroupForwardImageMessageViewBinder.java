/*
 * Shows forwarded image messages in a group chat by inflating the forward image layout into the
 * parent's Holder; binding and click handling are inherited unchanged.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class GroupForwardImageMessageViewBinder extends GroupImageMessageViewBinder {

    @NonNull
    @Override
    public GroupImageMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GroupImageMessageViewBinder.Holder(inflater.inflate(R.layout.item_image_message_group_forward, parent, false));
    }
}
