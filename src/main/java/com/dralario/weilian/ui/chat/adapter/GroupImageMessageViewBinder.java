/*
 * Renders an image message in a group chat: the image is loaded from the message content with a
 * placeholder drawable. The sender's name comes from the local contact record or, failing that,
 * from the message. When a click listener is set, a tap on the image reports the message URL. Long
 * presses on the avatar or the image are reported too, but the avatar one is skipped when isSelf
 * is true.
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

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.ImageUtils;

public class GroupImageMessageViewBinder extends BaseMessageViewBinder<GroupImageMessageViewBinder.Holder> {



    /**
     * False here; when true, onBindViewHolder attaches no long-press listener to the avatar.
     */
    protected boolean isSelf = false;

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_image_message_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage message) {
        super.onBindViewHolder(holder, message);
        // Loads from the message content, while the tap handler below passes getUrl() instead.
        ImageUtils.loadChatImage(holder.ivImg, message.getContent(), R.drawable.shape_place_holder_chat_image);
        Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(message.getFromId());
        if (contact != null) {
            holder.tvName.setText(contact.getDisplayName());
        } else {
            holder.tvName.setText(message.getDisplayName());
        }
        if (clickListener != null) {
            holder.ivImg.setOnClickListener(v -> clickListener.clickImage(getPosition(holder), message.getUrl()));
            if (!isSelf) {
                holder.ivIcon.setOnLongClickListener(view -> {
                    clickListener.longClickImage(view, getPosition(holder),message);
                    return true;
                });
            }
            // Returning true consumes the long press, so no ordinary click follows it on the
            // image.
            holder.ivImg.setOnLongClickListener(view -> {
                clickListener.longClickMessage(view, getPosition(holder), message);
                return true;
            });
        }
    }

    @Override
    protected int getDestroyStringId() {
        return 0;
    }

    @Override
    protected String getIcon() {
        return null;
    }

    @Override
    protected boolean normalState() {
        return false;
    }

    static class Holder extends BaseMessageViewBinder.BaseMessageViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_name)
        TextView tvName;


        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
