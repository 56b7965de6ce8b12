/*
 * Renders the user's own file messages in a group chat: it inflates the self file layout, runs the
 * full group file binding, then hides the state view.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;

public class GroupSelfFileMessageViewBinder extends GroupFileMessageViewBinder{

    public GroupSelfFileMessageViewBinder(String icon) {
        super(icon);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_file_self_message_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage message) {
        super.onBindViewHolder(holder, message);
        // Runs after the parent bind, so it overrides any visibility that bind set.
        holder.tvState.setVisibility(View.GONE);
    }
}
