/*
 * Binds forwarded video messages with SelfVideoMessageViewBinder's logic and a forward layout. The
 * constructor takes only the icon, so read-state display is set afterwards through
 * setShowReadState, which here simply delegates to the parent.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;

public class SelfForwardVideoMessageViewBinder extends SelfVideoMessageViewBinder {
    public SelfForwardVideoMessageViewBinder(String icon) {
        super(icon);
    }

    @Override
    public void setShowReadState(boolean b) {
        super.setShowReadState(b);
    }

    @NonNull
    @Override
    public VideoMessageViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoMessageViewBinder.Holder(inflater.inflate(R.layout.item_video_message_mine_forward, parent, false));
    }
}
