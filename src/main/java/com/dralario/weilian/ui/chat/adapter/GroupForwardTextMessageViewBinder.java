/*
 * Shows forwarded text messages in a group chat with the forward text layout; binding, mention
 * styling and clicks all come from GroupTextMessageViewBinder.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class GroupForwardTextMessageViewBinder extends GroupTextMessageViewBinder {

    @NonNull
    @Override
    public GroupTextMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_other_text_message_group_forward, parent, false));
    }

}
