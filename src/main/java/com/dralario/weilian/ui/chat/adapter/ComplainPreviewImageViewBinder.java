/*
 * Renders each String in a list of complaint images as a tile. An empty string becomes an add
 * button with the remove icon hidden; any other string is loaded as a file image with rounded
 * corners and gets a remove icon. Taps go to the single ItemListener set through setItemListener,
 * and do nothing while none is set.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class ComplainPreviewImageViewBinder extends ItemViewBinder<String, ComplainPreviewImageViewBinder.ViewHolder> {

    private ItemListener itemListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_image_preview_complain, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        // Holders are reused, so each branch sets both views' visibility and click listeners
        // rather than relying on their earlier state.
        if (TextUtils.isEmpty(item)) {
            holder.ivPreview.setImageResource(R.drawable.ic_add_img);
            holder.ivRemove.setVisibility(View.GONE);
            holder.ivPreview.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onAdd();
                }
            });
            holder.ivRemove.setOnClickListener(null);
        } else {
            holder.ivPreview.setBackground(null);
            // dp2px(2) turns a 2dp corner radius into pixels for the current screen density.
            ImageUtils.loadFileImageWithCorner(holder.ivPreview, item, ResourceUtils.dp2px(2));
            holder.ivRemove.setVisibility(View.VISIBLE);
            holder.ivPreview.setOnClickListener(v -> {
                if (itemListener != null) {
                    // The position is read when tapped, not at bind time, so it reflects moves
                    // made since binding.
                    itemListener.onClick(getPosition(holder), item);
                }
            });
            holder.ivRemove.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onDelete(getPosition(holder), item);
                }
            });
        }
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_preview)
        ImageView ivPreview;
        @BindView(R.id.iv_remove)
        ImageView ivRemove;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Assigns ivPreview and ivRemove through the matching binding class; they stay null
            // until this runs.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemListener {
        void onClick(int position, String path);

        void onAdd();

        void onDelete(int position, String path);
    }
}
