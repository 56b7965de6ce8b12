package com.dralario.weilian.ui.chat.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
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
import com.dralario.weilian.ui.chat.model.LocalVideoMessage;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.List;

public class LocalVideoViewBinder extends ItemViewBinder<LocalVideoMessage, LocalVideoViewBinder.Holder> {
    private String icon;
    private Listener mListener;

    public LocalVideoViewBinder(String icon) {
        this.icon = icon;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_local_video_message, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull LocalVideoMessage item) {
        int position = getPosition(holder);
        if (position == 0) {
            holder.tvMessageTime.setVisibility(View.VISIBLE);
            holder.tvMessageTime.setText(DateUtils.formatChatTime(item.getId()));
        } else {
            holder.tvMessageTime.setVisibility(View.GONE);
        }
        ImageUtils.loadImageWithCorner(holder.ivIcon, icon, R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        ImageUtils.loadFileImageForBackgroundWithCorner(holder.ivImg, item.getPath(), ResourceUtils.dp2px(10));
        if (mListener != null) {
            holder.ivImg.setOnClickListener(v -> {
                mListener.onClickVideo(item);
            });
        }
        setState(holder, item);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull LocalVideoMessage item, @NonNull List<?> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            if (payloads.get(0).equals("refresh_read_state")) {
                Log.w("刷新消息状态", item.getState() + "");
                setState(holder, item);
            }
        }
    }

    private void setState(@NonNull Holder holder, @NonNull LocalVideoMessage item) {
        holder.tvState.setOnClickListener(null);
        if (!TextUtils.isEmpty(item.getUrl()) && item.getState() == 0) {
            holder.ivImg.setImageResource(R.drawable.shape_btn_play_video);
            holder.tvState.setText(R.string.msg_state_unread);
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (item.getState() == 0) {
            holder.ivImg.setImageResource(R.drawable.loading_anim);
            holder.tvState.setText(R.string.sending);
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.ivImg.setImageResource(R.drawable.ic_uploading_video_failure);
            holder.tvState.setText(R.string.resend);
            Drawable icon = ResourceUtils.getDrawableById(R.drawable.ic_dialogue_prompt);
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            holder.tvState.setCompoundDrawablePadding(ResourceUtils.dp2px(8));

            if (mListener != null) {
                // on resend, switch back to the sending look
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
        mListener = listener;
    }

    public interface Listener {

        void onClickVideo(LocalVideoMessage message);

        void onResend(LocalVideoMessage message);
    }


    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_message_state)
        TextView tvState;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
