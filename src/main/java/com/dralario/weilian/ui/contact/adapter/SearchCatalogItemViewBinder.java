/*
 * Displays a string item as a one-line title row in a multi-type list. onCreateViewHolder inflates
 * item_search_catalog, the Holder's tvTitle is filled by ButterKnife.bind, and onBindViewHolder
 * writes the string into it. The binder keeps no state, so one instance can serve every row of
 * this type.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;

public class SearchCatalogItemViewBinder extends ItemViewBinder<String, SearchCatalogItemViewBinder.Holder> {
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_search_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull String item) {
        holder.tvTitle.setText(item);
    }

    static
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
