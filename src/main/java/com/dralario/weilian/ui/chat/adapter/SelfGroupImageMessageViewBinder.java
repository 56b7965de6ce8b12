/*
 * Binds group image messages with the self layout. Before each bind it sets the parent's isSelf
 * flag to true, so GroupImageMessageViewBinder renders the self style.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;

public class SelfGroupImageMessageViewBinder extends GroupImageMessageViewBinder {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_self_image_message_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item) {
        // isSelf is a field of the binder, not of the item, so once set it stays true for every
        // later bind.
        if (!isSelf) {
            isSelf = true;
        }
        super.onBindViewHolder(holder, item);
    }
}
