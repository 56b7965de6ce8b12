/*
 * Binds a Contact to a contact row with a rounded avatar, display name, online dot and divider.
 * Taps pass the row position and the bound contact to an optional listener.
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
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

/**
 * 通讯录联系人条目：头像、名称、在线状态
 */
public class ContactItemViewBinder extends ItemViewBinder<Contact, ContactItemViewBinder.Holder> {

    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(int position, Contact contact);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull Contact contact) {
        // Rounds the avatar corners by 4dp converted to pixels and passes the user placeholder
        // drawable to the loader.
        ImageUtils.loadImageWithCorner(holder.ivIcon, contact.getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        holder.tvName.setText(contact.getDisplayName());
        // Only the value 1 shows the online dot; any other value hides it.
        holder.viewOnline.setVisibility(contact.getIsOnline() == 1 ? View.VISIBLE : View.GONE);
        // No divider is drawn under the row marked last.
        holder.cutLine.setVisibility(contact.isLast() ? View.GONE : View.VISIBLE);
        // The lambda keeps the contact bound at this moment, while the position is looked up at
        // click time. With no listener set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(getPosition(holder), contact);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        View viewOnline;
        View cutLine;

        public Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            viewOnline = itemView.findViewById(R.id.view_online);
            cutLine = itemView.findViewById(R.id.cut_line);
        }
    }
}
