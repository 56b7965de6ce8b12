/*
 * Binds the fixed entries at the top of the contact list from ContactHeader items: icon, title, an
 * unread badge and a divider. Taps are reported by position through an optional listener.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.ContactHeader;

/**
 * 通讯录头部条目：新的朋友（带未读数）、群聊
 */
public class ContactHeaderItemViewBinder extends ItemViewBinder<ContactHeader, ContactHeaderItemViewBinder.Holder> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_contact_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ContactHeader item) {
        // Sets two drawables on the same view: getBackId as the background and getRedId as the
        // image on top.
        holder.ivIcon.setBackgroundResource(item.getBackId());
        holder.ivIcon.setImageResource(item.getRedId());
        holder.tvTitle.setText(item.getTitle());
        // Hides the badge for a count of 0 or less. The text is still written every time, so a
        // reused row never keeps an old number.
        holder.tvUnread.setVisibility(item.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnread.setText(String.valueOf(item.getUnRead()));
        // The last header has no divider under it.
        holder.cutLine.setVisibility(item.isLast() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reads both the position and the listener field at click time rather than bind
                // time, so a listener set after binding still receives the tap.
                onItemClickListener.onItemClick(getPosition(holder));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvUnread;
        View cutLine;

        public Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvUnread = itemView.findViewById(R.id.tv_unread);
            cutLine = itemView.findViewById(R.id.cut_line);
        }
    }
}
