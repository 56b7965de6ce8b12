/*
 * Shows video messages using all of VideoMessageViewBinder's binding logic. It changes only the
 * inflated layout to the forward video item and keeps the parent's holder type.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralario.weilian.R;

//视频信息
public class ForwardVideoMessageViewBinder extends VideoMessageViewBinder {

    public ForwardVideoMessageViewBinder(String icon) {
        super(icon);
    }

    @Override
    public VideoMessageViewBinder.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_video_message_forward, parent, false);
        return new VideoMessageViewBinder.Holder(view);
    }

}
