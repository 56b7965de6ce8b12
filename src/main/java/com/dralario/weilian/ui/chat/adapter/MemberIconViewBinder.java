/*
 * Renders each Contact in a MultiType list as one rounded avatar. onCreateViewHolder inflates
 * item_member_icon and the Holder finds its ImageView once, so onBindViewHolder only loads the
 * contact's head image into that cached view.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class MemberIconViewBinder extends ItemViewBinder<Contact, MemberIconViewBinder.Holder> {
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the root's layout params are resolved.
        View root = inflater.inflate(R.layout.item_member_icon, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull Contact item) {
        // The radius is 4dp converted to pixels, and ic_place_holder_user_header is passed as the
        // placeholder.
        ImageUtils.loadImageWithCorner(holder.ivIcon, item.getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);

        }
    }
}
