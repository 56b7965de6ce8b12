/*
 * Shows forwarded video messages in a group chat by inflating the forward video layout into
 * GroupVideoMessageViewBinder's Holder and keeping that binder's logic.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class GroupForwardVideoMessageViewBinder extends GroupVideoMessageViewBinder {
    @NonNull
    @Override
    public GroupVideoMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GroupVideoMessageViewBinder.Holder(inflater.inflate(R.layout.item_video_message_group_forward, parent, false));
    }
}
