/*
 * Shows a group video message as a rounded thumbnail with the sender's display name, on top of the
 * base message binding. Binding first runs the base binder's work, then loads the message content
 * as the thumbnail. Only when a click listener has been set on the base binder does it wire a tap
 * to open the video and a long press to open message actions.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

/**
 * 视频消息
 */
public class GroupVideoMessageViewBinder extends BaseMessageViewBinder<GroupVideoMessageViewBinder.Holder> {

    public GroupVideoMessageViewBinder() {
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_video_message_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item) {
        super.onBindViewHolder(holder, item);
        holder.tvName.setText(item.getDisplayName());
        // The content string serves both as the thumbnail source and as the value handed to
        // onClickVideo; the corner radius is 10 dp converted to pixels.
        ImageUtils.loadImageForBackgroundWithCorner(holder.ivImg, item.getContent(),
                R.drawable.shape_place_holder_chat_image, ResourceUtils.dp2px(10f));
        if (clickListener != null) {
            // The tap handler keeps the position read at bind time, while the long-press handler
            // reads it again when pressed.
            int position = getPosition(holder);
            holder.ivImg.setOnClickListener(v -> clickListener.onClickVideo(position, item.getContent()));
            holder.ivImg.setOnLongClickListener(v -> {
                clickListener.longClickVideo(v, getPosition(holder), item);
                // Returning true consumes the long press so no tap follows it.
                return true;
            });
        }

    }

    @Override
    protected boolean normalState() {
        return false;
    }


    @Override
    protected String getIcon() {
        return null;
    }

    @Override
    protected int getDestroyStringId() {
        return 0;
    }


    public static class Holder extends BaseMessageViewBinder.BaseMessageViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
