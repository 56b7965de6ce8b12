/*
 * Renders one "at all" row. Its label is the args_at_all string formatted with the member count
 * held by AtBean. Taps anywhere on the row go to the listener given at construction.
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
import com.dralario.weilian.utils.ResourceUtils;

public class AtAllViewBinder extends ItemViewBinder<AtAllViewBinder.AtBean, AtAllViewBinder.Holder> {

    private View.OnClickListener onItemClickListener;

    public AtAllViewBinder(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new Holder(layoutInflater.inflate(R.layout.item_at_all, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull AtBean atBean) {
        // The count fills the format argument of args_at_all, so a count of 5 produces that string
        // with 5 filled in.
        holder.tvAt.setText(ResourceUtils.getString(R.string.args_at_all, atBean.getCount()));
        holder.itemView.setOnClickListener(onItemClickListener);
    }


    static class Holder extends RecyclerView.ViewHolder {
        TextView tvAt;

        public Holder(View itemView) {
            super(itemView);
            tvAt = itemView.findViewById(R.id.tv_at);
        }
    }

    /**
     * Mutable holder for the member count. After setCount, the row shows the new value only once
     * it is bound again.
     */
    public static class AtBean {
        private int count;

        public AtBean(int count) {
            this.count = count;
        }


        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
