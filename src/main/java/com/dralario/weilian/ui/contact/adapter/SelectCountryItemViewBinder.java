/*
 * Renders one country row showing its name and code, and reports taps through an optional
 * OnItemClick callback set with setOnItemClick.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.mine.model.CityCode;

public class SelectCountryItemViewBinder extends ItemViewBinder<CityCode, SelectCountryItemViewBinder.Holder> {

    private OnItemClick onItemClick;

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new Holder(layoutInflater.inflate(R.layout.item_select_country, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull CityCode item) {
        holder.tvName.setText(item.getName());
        // Prefixes the code with a plus sign, so a code of "44" shows as "+44".
        holder.tvCode.setText(String.format("+%s", item.getCode()));
        if (onItemClick != null) {
            // Attached only if the callback was set before binding. The position is read at click
            // time, so the callback sees the row's current adapter position.
            holder.itemView.setOnClickListener(view -> onItemClick.onItemClick(getPosition(holder), item));
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_code)
        TextView tvCode;

        public Holder(View itemView) {
            super(itemView);
            // Fills the annotated fields through SelectCountryItemViewBinder$Holder_ViewBinding,
            // which can assign them because they are package-private.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position, CityCode item);
    }

    public void setOnItemClick(OnItemClick item) {
        onItemClick = item;
    }
}
