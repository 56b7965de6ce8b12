/*
 * Turns an Integer item into a horizontal separator whose height is that value, painted in a color
 * fixed when the binder is built. Because each item carries its own height, separators in one list
 * can have different heights but all share one color.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;

public class GroupMemberCutLineItemViewBinder extends ItemViewBinder<Integer, GroupMemberCutLineItemViewBinder.Holder> {
    /**
     * Color int applied as the background of every separator; it is set once, in the constructor.
     */
    private int color;

    public GroupMemberCutLineItemViewBinder(int color) {
        this.color = color;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_cut_line, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, Integer height) {
        // The value is written straight into the layout params, so it is taken in pixels; convert
        // dp before adding the item.
        holder.cutLine.getLayoutParams().height = height;
        holder.cutLine.setBackgroundColor(color);
    }

    static class Holder extends RecyclerView.ViewHolder {
        View cutLine;

        public Holder(@NonNull View itemView) {
            super(itemView);
            cutLine = itemView.findViewById(R.id.cut_line);
        }
    }
}
