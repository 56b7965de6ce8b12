/*
 * Binds group quote messages with the self layout. It answers the parent's hooks with white quote
 * text and isSelf true; GroupQuoteMessageViewBinder does the binding and uses these values.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class SelfGroupQuoteMessageViewBinder extends GroupQuoteMessageViewBinder {
    public SelfGroupQuoteMessageViewBinder(String icon, Context context) {
        super(icon, context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_queto_message_group_self, parent, false));
    }

    @Override
    protected int getQuoteTextColor() {
        return Color.WHITE;
    }

    @Override
    protected boolean isSelf() {
        return true;
    }
}
