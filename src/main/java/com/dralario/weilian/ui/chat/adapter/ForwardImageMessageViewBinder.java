/*
 * Shows image messages using all of ImageMessageViewBinder's binding logic. It changes only the
 * inflated layout to the forward image item and keeps the parent's holder type.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralario.weilian.R;

//图片信息
public class ForwardImageMessageViewBinder extends ImageMessageViewBinder {

    public ForwardImageMessageViewBinder(String icon) {
        super(icon);
    }

    @Override
    public ImageMessageViewBinder.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_image_message_forward, parent, false);
        return new ImageMessageViewBinder.Holder(view);
    }

}
