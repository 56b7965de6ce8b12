/*
 * Binds quote messages sent by the user. It inflates the self layout and answers white to the base
 * binder's getQuoteTextColor hook, and all other binding comes from QuoteMessageViewBinder.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dralario.weilian.R;

public class SelfQuoteMessageViewBinder extends QuoteMessageViewBinder {
    public SelfQuoteMessageViewBinder(String icon, Context context) {
        super(icon, context);
    }

    @Override
    protected int getQuoteTextColor() {
        return Color.WHITE;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_queto_message_self, parent, false));
    }
}
