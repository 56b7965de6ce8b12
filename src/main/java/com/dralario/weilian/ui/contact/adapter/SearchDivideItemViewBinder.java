/*
 * Renders a spacer row whose height is the bound Integer item.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;

public class SearchDivideItemViewBinder extends ItemViewBinder<Integer, SearchDivideItemViewBinder.Holder> {

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_search_divide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull Integer item) {
        // The value is written straight into the layout params, so it is taken as pixels, and the
        // LayoutParams constants -1 (match parent) and -2 (wrap content) would also be accepted. A
        // row bound with 16 is 16 px tall, not 16 dp.
        holder.vDivide.getLayoutParams().height = item;
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.v_divide)
        View vDivide;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
