/*
 * Shows file messages exactly like FileMessageViewBinder, including its click handling and content
 * parsing. It inflates the forward file layout into the same holder type, so that layout needs the
 * same view ids.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralario.weilian.R;

public class ForwardFileMessageViewBinder extends FileMessageViewBinder {
    public ForwardFileMessageViewBinder(String icon) {
        super(icon);
    }

    @Override
    public FileMessageViewBinder.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_file_message_forward, parent, false);
        return new FileMessageViewBinder.Holder(view);
    }

}
