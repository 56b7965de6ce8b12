/*
 * Renders one cell of a four-column grid of chat images, with a selection toggle and a dimming
 * overlay. A full bind loads the image, sizes the cell as a square and wires the click callbacks.
 * A bind with a non-empty payload only refreshes the selected state, so an adapter notifying with
 * a payload avoids reloading the image. OnItemClick reports a tap on the cell separately from a
 * tap on the toggle.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.List;

public class SearchPhotoItemViewBinder extends ItemViewBinder<ChatMessage, SearchPhotoItemViewBinder.Holder> {

    public static final int LOAD_SELECTED = 1;
    private OnItemClick onItemClick;

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_search_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item) {
        ImageUtils.loadImage(holder.ivImg, item.getContent(), R.drawable.shape_bg_photo, R.drawable.shape_bg_photo);
        // four square cells per row
        int widthPix = (ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(27)) / 4;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivImg.getLayoutParams();
        layoutParams.width = widthPix;
        layoutParams.height = widthPix;
        if (onItemClick != null) {
            holder.itemView.setOnClickListener(view -> onItemClick.onItemClick(getPosition(holder), item));
            holder.ivSelect.setOnClickListener(view -> onItemClick.onItemSelected(getPosition(holder), item));
        }
        // Selection state drives both the toggle icon and the overlay, and the payload path below
        // updates exactly these two.
        holder.ivSelect.setSelected(item.isSelected());
        holder.viewBg.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item, @NonNull List<?> payloads) {
        // Payload contents are not inspected, so any non-empty list takes the light path. An empty
        // list goes to the base class, which performs the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else {
            holder.ivSelect.setSelected(item.isSelected());
            holder.viewBg.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.view_bg)
        View viewBg;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.layout_parent)
        RelativeLayout layoutParent;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position, ChatMessage item);

        void onItemSelected(int position, ChatMessage item);
    }

    public void setOnItemClick(OnItemClick item) {
        onItemClick = item;
    }
}
