package com.dralario.weilian.ui.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.FastClick;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.branezo.keyborad.GifTextView;

import java.util.List;

public class ChatItemViewBinder extends ItemViewBinder<ChatWindow, ChatItemViewBinder.Holder> {
    public static final String REFRESH_MSG = "refresh_msg";
    protected OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatWindow data) {
        holder.ivTop.setVisibility(data.getIsTop() == 1 ? View.VISIBLE : View.GONE);

        holder.tvTitle.setText(data.getDisplayName());
        if (data.getMsgType() == 10022) {
            holder.tvMsg.setSpanText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent().replace("%s", data.getDisplayName()), false);
        } else if (data.getMsgType() == 10024) {
            String name = data.getFromId() == MyApplication.getApplication().getMyId() ? ResourceUtils.getString(R.string.me) : "\"" + data.getDisplayName() + "\"";
            holder.tvMsg.setSpanText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent().replace("%s", name), false);
        } else if (data.getMsgType() == 10025) {
            holder.tvMsg.setSpanText(TextUtils.isEmpty(data.getContent()) ? ResourceUtils.getString(R.string.burn_after_reading_message) : data.getContent(), false);
        } else if (data.getMsgType() == 10001) {
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_image), false);
        } else if (data.getMsgType() == 10027) {
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_voice), false);
        } else if (data.getMsgType() == 10036) {
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_video), false);
        } else if (data.getMsgType() == 10035) {
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_file), false);
        } else if (data.getMsgType() == 10000 || data.getMsgType() == 10031) {
            holder.tvMsg.setSpanText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent(), true);
        } else if (data.getMsgType() == 10030 || data.getMsgType() == 10028 || data.getMsgType() == 10029) {
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_voice_call), true);
        } else {
            holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_unknown), false);
        }

        if (data.getCount() == 0) {
            holder.tvUnread.setVisibility(View.GONE);
        } else {
            holder.tvUnread.setVisibility(View.VISIBLE);
            if (data.getMsgState() == 1) {
                holder.tvUnread.setText("");
                holder.tvUnread.getLayoutParams().height = holder.tvUnread.getLayoutParams().width = ResourceUtils.dp2px(10);
                holder.tvUnread.setTextSize(12);
            } else {
                holder.tvUnread.setText(data.getCount() > 99 ? "▪▪▪" : String.valueOf(data.getCount()));
                if (data.getCount() > 99) {
                    holder.tvUnread.setTextSize(6);
                } else {
                    holder.tvUnread.setTextSize(12);
                }
                holder.tvUnread.getLayoutParams().height = ResourceUtils.dp2px(16);
                holder.tvUnread.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tvMsg.getLayoutParams();
        if (data.getMsgState() == 1) {
            holder.ivNoDisturb.setVisibility(View.VISIBLE);
            lp.rightMargin = ResourceUtils.dp2px(6);
        } else {
            holder.ivNoDisturb.setVisibility(View.GONE);
            lp.rightMargin = ResourceUtils.dp2px(18);
        }

        holder.tvTime.setText(DateUtils.formatChatTime(data.getSendTime()));
        //中图片加载圆角
        ImageUtils.loadImageWithCorner(holder.ivIcon, data.getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(v -> {
                if (FastClick.isClickValid()) {
                    onItemClickListener.onItemClickListener(getPosition(holder), data);
                }
            });
            holder.tvMsg.setOnClickListener(v -> {
                if (FastClick.isClickValid()) {
                    onItemClickListener.onItemClickListener(getPosition(holder), data);
                }
            });
            holder.tvMsg.setOnLongClickListener(v -> {
                onItemClickListener.onItemLongClickListener(getPosition(holder), holder.rootView, data);
                return true;
            });
            holder.rootView.setOnLongClickListener(v -> {
                onItemClickListener.onItemLongClickListener(getPosition(holder), holder.rootView, data);
                return true;
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatWindow data, @NonNull List<?> payloads) {
        if (Utils.isEmpty(payloads)) {
            onBindViewHolder(holder, data);
            return;
        }
        if (REFRESH_MSG.equalsIgnoreCase((String) payloads.get(0))) {
            if (data.getMsgType() == 10022) {
                holder.tvMsg.setSpanText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent().replace("%s", data.getDisplayName()), false);
            } else if (data.getMsgType() == 10024) {
                String name = data.getFromId() == MyApplication.getApplication().getMyId() ? ResourceUtils.getString(R.string.me) : "\"" + data.getDisplayName() + "\"";
                holder.tvMsg.setSpanText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent().replace("%s", name), false);
            } else if (data.getMsgType() == 10025) {
                holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.burn_after_reading_message), false);
            } else if (data.getMsgType() == 10001) {
                holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_image), false);
            } else if (data.getMsgType() == 10027) {
                holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_voice), false);
            } else if (data.getMsgType() == 10036) {
                holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_video), false);
            } else if (data.getMsgType() == 10035) {
                holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_file), false);
            } else if (data.getMsgType() == 10000 || data.getMsgType() == 10031) {
                holder.tvMsg.setSpanText(TextUtils.isEmpty(data.getContent()) ? "" : data.getContent(), true);
            } else if (data.getMsgType() == 10030 || data.getMsgType() == 10028 || data.getMsgType() == 10029) {
                holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_voice_call), true);
            } else {
                holder.tvMsg.setSpanText(ResourceUtils.getString(R.string.msg_type_unknown), false);
            }
            holder.tvMsg.postDelayed(() -> holder.tvMsg.scrollTo(0, 0), 150);
            holder.tvTime.setText(DateUtils.formatChatTime(data.getSendTime()));
            if (data.getCount() == 0) {
                holder.tvUnread.setVisibility(View.GONE);
            } else {
                holder.tvUnread.setVisibility(View.VISIBLE);
                if (data.getMsgState() == 1) {
                    holder.tvUnread.setText("");
                    holder.tvUnread.getLayoutParams().height = holder.tvUnread.getLayoutParams().width = ResourceUtils.dp2px(10);
                    holder.tvUnread.setTextSize(12);
                } else {
                    holder.tvUnread.setText(data.getCount() > 99 ? "▪▪▪" : String.valueOf(data.getCount()));
                    if (data.getCount() > 99) {
                        holder.tvUnread.setTextSize(6);
                    } else {
                        holder.tvUnread.setTextSize(12);
                    }
                    holder.tvUnread.getLayoutParams().height = ResourceUtils.dp2px(16);
                    holder.tvUnread.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        ImageView ivTop;
        RelativeLayout rootView;
        TextView tvTitle;
        GifTextView tvMsg;
        TextView tvTime;
        TextView tvUnread;
        ImageView ivNoDisturb;

        public Holder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivTop = itemView.findViewById(R.id.iv_top);
            tvUnread = itemView.findViewById(R.id.tv_unread_count);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMsg = itemView.findViewById(R.id.tv_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivNoDisturb = itemView.findViewById(R.id.iv_no_disturb_group);
            tvMsg.setMaxLines(1);
            tvMsg.setSingleLine(true);
            tvMsg.setLines(1);
            tvMsg.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int pos, ChatWindow data);

        void onItemLongClickListener(int pos, View view, ChatWindow data);
    }
}
