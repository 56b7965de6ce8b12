/*
 * Shows a string item as a single text row in a multi-type list. onCreateViewHolder inflates
 * item_initial_contact, and onBindViewHolder copies the string into that row's one TextView.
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

public class InitialItemViewBinder extends ItemViewBinder<String, InitialItemViewBinder.Holder> {
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_initial_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull String item) {
        holder.tvInitial.setText(item);
    }

    static
    class Holder extends RecyclerView.ViewHolder {
        TextView tvInitial;

        public Holder(View itemView) {
            super(itemView);
            // Looked up directly with findViewById once per inflated row, rather than through
            // ButterKnife. Every later rebind of this holder reuses the same reference.
            tvInitial = (TextView) itemView.findViewById(R.id.tv_initial);
        }
    }
}
