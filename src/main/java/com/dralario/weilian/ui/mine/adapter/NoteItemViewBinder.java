/*
 * Binds note rows in a multitype RecyclerView list: title, content, a time picked by the stored
 * note order, and a check box shown only in edit state. Row clicks and check box toggles go to one
 * listener set on the binder. Each toggle is also written into the Note item, so the selection
 * holds after rebinding.
 */
package com.dralario.weilian.ui.mine.adapter;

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
import com.dralario.weilian.ui.mine.model.Note;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.MMKVUtils;

public class NoteItemViewBinder extends ItemViewBinder<Note, NoteItemViewBinder.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_note_name)
        TextView tvNoteName;
        @BindView(R.id.tv_note_content)
        TextView tvNoteContent;
        @BindView(R.id.tv_note_time)
        TextView tvNoteTime;
        @BindView(R.id.iv_check_box)
        ImageView ivCheckBox;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private boolean isEditState = false;

    /**
     * Affects only rows bound afterwards; visible rows change when the list is refreshed.
     */
    public void setEditState(boolean editState) {
        isEditState = editState;
    }

    @Override
    public NoteItemViewBinder.Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new NoteItemViewBinder.Holder(inflater.inflate(R.layout.item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(final NoteItemViewBinder.Holder holder, Note item) {
        holder.tvNoteName.setText(item.getTitle());
        holder.tvNoteContent.setText(item.getContent());
        // When either time is zero the other one is used, update time first; if both are zero the
        // creation time, zero, is formatted. Otherwise "key_note_order" at 0, its default, shows
        // the update time, and any other value shows the creation time.
        if (item.getUpdateTime() == 0 || item.getCreateTime() == 0) {
            if (item.getUpdateTime() != 0) {
                holder.tvNoteTime.setText(DateUtils.formatChatTime(item.getUpdateTime()));
            } else {
                holder.tvNoteTime.setText(DateUtils.formatChatTime(item.getCreateTime()));
            }
        } else {
            if (MMKVUtils.getInt("key_note_order", 0) == 0) {
                holder.tvNoteTime.setText(DateUtils.formatChatTime(item.getUpdateTime()));
            } else {
                holder.tvNoteTime.setText(DateUtils.formatChatTime(item.getCreateTime()));
            }
        }
        holder.ivCheckBox.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        // Selection is restored from the item on every bind, even while the box is hidden.
        holder.ivCheckBox.setSelected(item.isSelect());

        if (onClickListener != null) {
            holder.itemView.setOnClickListener(v -> onClickListener.onItemClick(getPosition(holder), item));
            holder.ivCheckBox.setOnClickListener(v -> {
                // Flips the view and the item together, then reports with the position at click
                // time.
                holder.ivCheckBox.setSelected(!holder.ivCheckBox.isSelected());
                item.setSelect(!item.isSelect());
                onClickListener.onSelectItem(getPosition(holder), item);
            });
        }
    }

    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onItemClick(int position, Note item);

        void onSelectItem(int position, Note item);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
