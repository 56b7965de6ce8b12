/*
 * Supplies the outgoing-side row layout for group video messages, while every binding step comes
 * unchanged from GroupVideoMessageViewBinder.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dralario.weilian.R;

public class SelfGroupVideoMessageViewBinder extends GroupVideoMessageViewBinder {

    @Override
    public GroupVideoMessageViewBinder.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_video_message_group_self, parent, false));
    }
}
