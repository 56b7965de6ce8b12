/*
 * Popup picker version of the note category binder. It inflates the popup row layout, which must
 * hold the same four views the Holder binds. It marks the row at selectedIndex before the shared
 * binding runs, and sends row clicks to its own listener.
 */
package com.dralario.weilian.ui.mine.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.mine.model.NoteCategories;

import java.util.List;

/**
 * 选择分组PopupWindow的Adapter
 */
public class NoteCategoriesPopupViewBinder extends NoteCategoriesViewBinder {

    /**
     * -1 means no row is selected. A change applies at the next bind; nothing here refreshes the
     * list.
     */
    private int selectedIndex = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int position, NoteCategories noteCategories);
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new NoteCategoriesViewBinder.Holder(inflater.inflate(R.layout.item_note_categories_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, NoteCategories item) {
        // Set before super so the parent's binding sees it; the parent shows it on the right icon
        // only in edit state.
        item.setSelected(selectedIndex == getPosition(holder));
        super.onBindViewHolder(holder, item);
        if (onItemClickListener != null) {
            // Installed after super, so it replaces any row click listener the parent set.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClickListener(getPosition(holder), item));
        }
    }

    @Override
    public void onBindViewHolder(NoteCategoriesViewBinder.Holder holder, NoteCategories item, List<?> payloads) {
        super.onBindViewHolder(holder, item, payloads);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
