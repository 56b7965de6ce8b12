/*
 * Renders one image chat message as a row in a search result list. It inflates the row and fills
 * in the sender name, a search-style time, a rounded avatar and image, and a burn-after-reading
 * state line. Taps go to an optional ChatClickListener, which is read at bind time, so
 * setClickListener must be called before rows are bound for taps to be wired.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

public class SearchImageMessageViewBinder extends ItemViewBinder<ChatMessage, SearchImageMessageViewBinder.Holder> {

    /**
     * Stays null until setClickListener is called; while it is null, no tap or long-press handlers
     * are attached.
     */
    private ChatClickListener clickListener;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_image_message_search, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @NonNull ChatMessage item) {
        // The position is captured once here and passed to every handler below, so the handlers
        // report the row's position as of this bind.
        final int position = getPosition(holder);
        holder.tvName.setText(item.getDisplayName());
        holder.tvMessageTime.setText(DateUtils.format2SearchDate(item.getTime()));

        ImageUtils.loadImageWithCorner(holder.ivIcon, item.getFromImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        // The message content is the image source here, while a tap on the image reports
        // item.getUrl() instead.
        ImageUtils.loadImageWithCorner(holder.ivImg, item.getContent(), R.drawable.shape_place_holder_chat_image, ResourceUtils.dp2px(4));


        // Only an isDestroy value of exactly 1 shows the state line, filled with the destroy time
        // formatted by Utils.formatSec. Any other value hides it with GONE, so the row takes no
        // space for it.
        if (item.getIsDestroy() == 1) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(ResourceUtils.getString(R.string.burn_after_reading_message_state, Utils.formatSec(item.getDestroyTime())));
        } else {
            holder.tvState.setVisibility(View.GONE);
        }

        if (clickListener != null) {
            holder.ivIcon.setOnClickListener(v -> {
                clickListener.clickIcon(position, item.getFromId());
            });
            holder.ivImg.setOnClickListener(v -> {
                clickListener.clickImage(position, item.getUrl());
            });
            holder.ivImg.setOnLongClickListener(v -> {
                clickListener.longClickMessage(v, position, item);
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }


    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_state)
        TextView tvState;
        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setClickListener(ChatClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
