/*
 * Shows text messages using all of TextMessageViewBinder's binding logic. It changes only the
 * inflated layout to the forward text item and keeps the parent's holder type.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralario.weilian.R;

//文本信息
public class ForwardTextMessageViewBinder extends TextMessageViewBinder {

    public ForwardTextMessageViewBinder(String icon) {
        super(icon);
    }

    @Override
    public TextMessageViewBinder.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_other_text_message_forward, parent, false);
        return new TextMessageViewBinder.Holder(view);
    }

}
