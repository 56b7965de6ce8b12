/*
 * Renders an image the user is sending from a local file, before or while it uploads. Binding
 * shows the time label only on the first row and loads the sender avatar and the local file.
 * setState then picks one of three status displays from the item's URL and state. The listener,
 * set separately, receives image taps and resend requests.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class LocalImageMessageViewBinder extends
        ItemViewBinder<LocalImageMessage, LocalImageMessageViewBinder.Holder> {

    private String icon;
    private Listener mListener;

    public LocalImageMessageViewBinder(String icon) {
        this.icon = icon;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_local_image_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull LocalImageMessage item) {
        // Only the row at adapter position 0 shows a time label, formatted by passing the item id
        // to DateUtils.formatChatTime.
        if (getPosition(holder) == 0) {
            holder.tvMessageTime.setVisibility(View.VISIBLE);
            holder.tvMessageTime.setText(DateUtils.formatChatTime(item.getId()));
        } else {
            holder.tvMessageTime.setVisibility(View.GONE);
        }
        ImageUtils.loadImageWithCorner(holder.ivIcon, icon,
                R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4f));

        ImageUtils.loadFileImageForBackgroundWithCorner(holder.ivImg, item.getPath(), ResourceUtils.dp2px(4f));
        // The listener is optional; if it is set after rows are bound, it reaches them only on
        // their next bind.
        if (mListener != null) {
            holder.ivImg.setOnClickListener(v -> mListener.onClickLocalImage(item));
        }
        setState(holder, item);
    }

    private void setState(Holder holder, LocalImageMessage item) {
        // Holders are recycled, so any old resend handler is cleared first; for the same reason,
        // every branch resets the compound drawables.
        holder.tvState.setOnClickListener(null);
        // A URL with state 0 blanks the image and shows the unread text. State 0 without a URL
        // shows the loading animation and the sending text. Any nonzero state shows the failure
        // image and a resend prompt.
        if (!TextUtils.isEmpty(item.getUrl()) && item.getState() == 0) {
            // Clearing the drawable removes any status image that a recycled holder left behind.
            holder.ivImg.setImageDrawable(null);
            holder.tvState.setText(R.string.msg_state_unread);
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (item.getState() == 0) {
            holder.ivImg.setImageResource(R.drawable.loading_anim);
            holder.tvState.setText(R.string.sending);
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.ivImg.setImageResource(R.drawable.ic_uploading_video_failure);
            holder.tvState.setText(R.string.resend);
            Drawable drawable = ResourceUtils.getDrawableById(R.drawable.ic_dialogue_prompt);
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.tvState.setCompoundDrawablePadding(ResourceUtils.dp2px(8f));
            if (mListener != null) {
                // The tap switches the row to the sending look at once, without waiting for the
                // item's state to change; a later rebind redraws the row from the item.
                holder.tvState.setOnClickListener(v -> {
                    mListener.onResend(item);
                    holder.ivImg.setImageResource(R.drawable.loading_anim);
                    holder.tvState.setText(R.string.sending);
                    holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                });
            }
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onResend(LocalImageMessage localImageMessage);

        void onClickLocalImage(LocalImageMessage localImageMessage);
    }

    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_message_state)
        TextView tvState;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
