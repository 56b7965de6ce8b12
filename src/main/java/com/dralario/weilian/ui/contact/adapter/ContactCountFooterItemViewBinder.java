/*
 * Draws the footer row of the contact list, treating an Integer item as the contact count and
 * writing it into a formatted string.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

/**
 * 通讯录底部：联系人总数
 */
public class ContactCountFooterItemViewBinder extends ItemViewBinder<Integer, ContactCountFooterItemViewBinder.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_contact_count, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull Integer count) {
        // The count fills the argument of the ls_args_contact_count string resource, so that
        // resource decides the wording around the number.
        holder.tvCount.setText(ResourceUtils.getString(R.string.ls_args_contact_count, count));
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvCount;

        public Holder(View itemView) {
            super(itemView);
            // Looks up the count view once when the holder is created, so binding only has to set
            // text.
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
