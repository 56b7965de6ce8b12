/*
 * Binds forwarded file messages in group chats. GroupSelfFileMessageViewBinder does all the
 * binding; only the inflated layout changes, and it must supply every view
 * GroupFileMessageViewBinder.Holder binds.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class SelfGroupForwardFileMessageViewBinder extends GroupSelfFileMessageViewBinder {
    public SelfGroupForwardFileMessageViewBinder(String icon) {
        super(icon);
    }

    @NonNull
    @Override
    public GroupFileMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GroupFileMessageViewBinder.Holder(inflater.inflate(R.layout.item_file_self_message_group_forward, parent, false));
    }
}
