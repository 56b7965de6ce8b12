/*
 * Binds forwarded text messages. Binding and read-state handling come from
 * SelfTextMessageViewBinder; only the inflated layout changes, and it is wrapped in the plain
 * TextMessageViewBinder.Holder.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class SelfForwardTextMessageViewBinder extends SelfTextMessageViewBinder {
    public SelfForwardTextMessageViewBinder(String icon, boolean showReadState) {
        super(icon, showReadState);
    }

    @NonNull
    @Override
    public TextMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TextMessageViewBinder.Holder(inflater.inflate(R.layout.item_text_message_self_forward, parent, false));
    }
}
