/*
 * Shows forwarded file messages in a group chat by inflating the forward file layout; binding,
 * clicks and the icon come unchanged from GroupFileMessageViewBinder, so that layout needs the
 * same view ids.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class GroupForwardFileMessageViewBinder extends GroupFileMessageViewBinder {

    public GroupForwardFileMessageViewBinder(String icon) {
        super(icon);
    }

    @NonNull
    @Override
    public GroupFileMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GroupFileMessageViewBinder.Holder(inflater.inflate(R.layout.item_file_message_group_forward, parent, false));
    }
}
