/*
 * Shows a chat image message. The base binder handles the shared message parts and gets the avatar
 * given at construction through getIcon. This binder loads the image with a placeholder, and it
 * wires a tap and a long press only when a click listener is set.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ImageUtils;

public class ImageMessageViewBinder extends
        BaseMessageViewBinder<ImageMessageViewBinder.Holder> {

    /**
     * The avatar source returned to the base binder through getIcon; the same value serves every
     * row this binder renders.
     */
    private String icon;

    public ImageMessageViewBinder(String icon) {
        this.icon = icon;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_image_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item) {
        super.onBindViewHolder(holder, item);
        // Captured at bind time and used by the tap handler; the long-press handler reads the
        // position again when pressed.
        int position = getPosition(holder);
        // The displayed picture is loaded from the message content, while a tap reports getUrl
        // instead.
        ImageUtils.loadChatImage(holder.ivImg, item.getContent(), R.drawable.shape_place_holder_chat_image);
        if (null != clickListener) {
            holder.ivImg.setOnClickListener(v -> clickListener.clickImage(position, item.getUrl()));
            holder.ivImg.setOnLongClickListener(v -> {
                clickListener.longClickMessage(v, getPosition(holder), item);
                return true;
            });
        }
    }


    @Override
    protected String getIcon() {
        return icon;
    }

    @Override
    protected int getDestroyStringId() {
        return R.string.burn_after_reading_message_state;
    }

    @Override
    protected boolean normalState() {
        return true;
    }

    static class Holder extends
            BaseMessageViewBinder.BaseMessageViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_state)
        TextView tvState;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
