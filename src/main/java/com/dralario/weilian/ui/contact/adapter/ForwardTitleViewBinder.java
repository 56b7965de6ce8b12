/*
 * Renders a plain String item as a section title in the forward list. The view is looked up once
 * per holder in the constructor, so binding only sets the text of tv_title.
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

public class ForwardTitleViewBinder extends ItemViewBinder<String, ForwardTitleViewBinder.Holder> {

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_forward_title, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, String title) {
        holder.tv_title.setText(title);
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
