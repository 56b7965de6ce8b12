/*
 * Binds forwarded group text messages. SelfGroupTextMessageViewBinder sets isSelf and binds; only
 * the inflated forward layout changes.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class SelfGroupForwardTextMessageViewBinder extends SelfGroupTextMessageViewBinder {
    @NonNull
    @Override
    public GroupTextMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new GroupTextMessageViewBinder.Holder(inflater.inflate(R.layout.item_self_text_message_group_forward, parent, false));
    }
}
