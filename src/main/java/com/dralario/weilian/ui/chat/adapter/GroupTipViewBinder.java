/*
 * Renders a group system notice as one line of text: the binder inflates item_group_tip for each
 * new row, and binding copies the SystemMessage content into the holder's tip TextView.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.SystemMessage;

public class GroupTipViewBinder extends ItemViewBinder<SystemMessage, GroupTipViewBinder.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_group_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull SystemMessage item) {
        holder.tvTip.setText(item.getContent());
    }

    static class Holder extends RecyclerView.ViewHolder {

        TextView tvTip;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // The view is looked up once per holder, so each rebind only sets text; a layout
            // without tv_tip leaves this null and binding then fails with a NullPointerException.
            tvTip = itemView.findViewById(R.id.tv_tip);
        }
    }
}
