/*
 * Binds video message bubbles. The base class fills the common parts, then the content string is
 * loaded as a thumbnail with 10dp rounded corners over a placeholder drawable. Taps and long
 * presses on the image go to the shared click listener, a tap with the position read at bind time,
 * a long press with the position at the time of the press.
 * The payload overload only delegates to the base class, so partial refreshes get no
 * video-specific handling here.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.List;

public class VideoMessageViewBinder extends BaseMessageViewBinder<VideoMessageViewBinder.Holder> {
    private final String icon;

    public VideoMessageViewBinder(String userIcon) {
        this.icon = userIcon;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_video_message, parent, false));
    }

    @Override
    protected String getIcon() {
        return icon;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage chatMessage) {
        super.onBindViewHolder(holder, chatMessage);
        // content is used both as the image source and as the value handed to onClickVideo, so one
        // string identifies the video.
        ImageUtils.loadImageForBackgroundWithCorner(holder.ivImg, chatMessage.getContent(), R.drawable.shape_place_holder_chat_image,
                ResourceUtils.dp2px(10));
        if (clickListener != null) {
            // Read once per bind, for the tap; the long press reads the position when it happens.
            int position = getPosition(holder);
            holder.ivImg.setOnClickListener(v -> clickListener.onClickVideo(position, chatMessage.getContent()));
            // Returning true consumes the long press, so the click listener does not also fire.
            holder.ivImg.setOnLongClickListener(v -> {
                clickListener.longClickVideo(v, getPosition(holder), chatMessage);
                return true;
            });
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, ChatMessage chatMessage, @NonNull List<?> partialPayloads) {
        super.onBindViewHolder(holder, chatMessage, partialPayloads);
    }

    @Override
    protected int getDestroyStringId() {
        return R.string.burn_after_reading_message_state;
    }

    @Override
    protected boolean normalState() {
        return true;
    }

    public static class Holder extends BaseMessageViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
