/*
 * Binds note category rows in a multitype RecyclerView list. Each row shows the category colour,
 * name and a time, plus a right-hand icon. That icon is a menu button normally and a check box in
 * edit state. Edit state and one click listener are set on the binder and apply to rows as they
 * are bound. A selection toggle is written back into the NoteCategories item, so rebinding shows
 * the same state.
 */
package com.dralario.weilian.ui.mine.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.MMKVUtils;

public class NoteCategoriesViewBinder extends ItemViewBinder<NoteCategories, NoteCategoriesViewBinder.Holder> {


    /**
     * Affects only rows bound afterwards; visible rows change when the list is refreshed.
     */
    public void setEditState(boolean editState) {
        isEditState = editState;
    }

    private boolean isEditState = false;

    /**
     * Each callback gets the adapter position at click time and the bound item. onClickMenu fires
     * outside edit state; onSelectItem fires in edit state, after the selection has been toggled.
     */
    public interface OnClickListener {
        void onClickMenu(int position, NoteCategories item);

        void onItemClick(int position, NoteCategories item);

        void onSelectItem(int position, NoteCategories item);
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_note_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, NoteCategories item) {
        // Color.parseColor throws IllegalArgumentException when the stored colour string cannot be
        // parsed.
        holder.ivNote.setBackgroundColor(Color.parseColor(item.getColor()));
        holder.tvName.setText(item.getCategory());
        // When both times are set, the stored "key_note_cate_order" value picks between them: 0,
        // also the default, shows the update time, and any other value shows the creation time.
        // When one time is zero, the update time is used if non-zero, otherwise the creation time.
        if (item.getUpdateTime() != 0 && item.getCreateTime() != 0) {
            if (MMKVUtils.getInt("key_note_cate_order", 0) == 0) {
                holder.tvUpdateTime.setText(DateUtils.formatChatTime(item.getUpdateTime()));
            } else {
                holder.tvUpdateTime.setText(DateUtils.formatChatTime(item.getCreateTime()));
            }
        } else {
            if (item.getUpdateTime() != 0) {
                holder.tvUpdateTime.setText(DateUtils.formatChatTime(item.getUpdateTime()));
            } else {
                holder.tvUpdateTime.setText(DateUtils.formatChatTime(item.getCreateTime()));
            }
        }
        if (isEditState) {
            holder.ivRightIcon.setImageResource(R.drawable.selector_check_box_note);
            holder.ivRightIcon.setSelected(item.isSelected());
        } else {
            holder.ivRightIcon.setImageResource(R.drawable.ic_more_notebook);
        }
        // Without a listener, no click handlers are attached to the row.
        if (onClickListener != null) {
            holder.ivRightIcon.setOnClickListener(v -> {
                if (isEditState) {
                    // Flips the icon and the item together so a later rebind shows the same
                    // selection.
                    holder.ivRightIcon.setSelected(!holder.ivRightIcon.isSelected());
                    item.setSelected(!item.isSelected());
                    onClickListener.onSelectItem(getPosition(holder), item);
                } else {
                    onClickListener.onClickMenu(getPosition(holder), item);
                }
            });
            holder.itemView.setOnClickListener(v -> onClickListener.onItemClick(getPosition(holder), item));
        }
    }

    private OnClickListener onClickListener;

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_note)
        ImageView ivNote;
        @BindView(R.id.tv_note_book_name)
        TextView tvName;
        @BindView(R.id.iv_right_icon)
        ImageView ivRightIcon;
        @BindView(R.id.tv_update_time)
        TextView tvUpdateTime;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
