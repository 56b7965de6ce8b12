/*
 * Footer row for the note list that shows how many notes the list holds. It takes the number from
 * the adapter's total item count, not from its Integer item. With 5 notes plus this footer the
 * adapter holds 6 items, and the text shows 5.
 */
package com.dralario.weilian.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;

/**
 * 标签底部的条目
 */
public class NoteCountViewBinder extends ItemViewBinder<Integer, NoteCountViewBinder.Holder> {

    /**
     * Used to format the count string.
     */
    private Context context;

    public NoteCountViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_note_count, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, Integer item) {
        // 注意：数据列表中，这条脚部条目占一项，所以Count -1
        holder.tvCount.setText(context.getString(R.string.args_note_count, getAdapter().getItemCount() - 1));
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvCount;
        public Holder(View itemView) {
            super(itemView);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
