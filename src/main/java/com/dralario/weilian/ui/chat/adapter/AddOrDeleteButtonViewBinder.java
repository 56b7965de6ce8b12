/*
 * Shows one image button whose meaning comes from the bound Integer. A value of 0 draws the
 * add-contact icon and sends taps to onAdd. Any other value draws the remove-contact icon and
 * sends taps to onDelete. The callback is read during binding, so setButtonClick has to run before
 * the rows bind.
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

public class AddOrDeleteButtonViewBinder extends ItemViewBinder<Integer, AddOrDeleteButtonViewBinder.Holder> {
    private OnButtonClick buttonClick;

    @NonNull
    @Override
    public AddOrDeleteButtonViewBinder.Holder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new AddOrDeleteButtonViewBinder.Holder(layoutInflater.inflate(R.layout.item_add_or_delete_button, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddOrDeleteButtonViewBinder.Holder holder, @NonNull Integer integer) {
        if (integer == 0) {
            holder.ivButton.setBackgroundResource(R.drawable.ic_add_contact);
        } else {
            holder.ivButton.setBackgroundResource(R.drawable.ic_remove_contact);
        }

        // With no callback set, this bind attaches no click listener.
        if (buttonClick != null) {
            holder.ivButton.setOnClickListener(v -> {
                if (integer == 0) {
                    buttonClick.onAdd();
                } else {
                    buttonClick.onDelete();
                }
            });
        }
    }

    /**
     * Keeps the iv_button image from item_add_or_delete_button, so a bind does not have to look it
     * up each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivButton;

        public Holder(View itemView) {
            super(itemView);
            ivButton = (ImageView) itemView.findViewById(R.id.iv_button);
        }
    }

    public void setButtonClick(OnButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    /**
     * Which method is called depends on the bound value: 0 leads to onAdd, anything else to
     * onDelete.
     */
    public interface OnButtonClick {
        void onAdd();

        void onDelete();
    }
}
