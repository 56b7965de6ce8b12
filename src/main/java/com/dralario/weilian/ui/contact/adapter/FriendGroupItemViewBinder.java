/*
 * Binds a FriendGroup to a row showing its name, its count in parentheses and its description,
 * with a delete control, and a divider under every row except the last. One shared click listener,
 * set through setOnDeleteClickListener, serves the delete control of every row. It receives only
 * the clicked view, so it has to work out from that view which group was meant.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.FriendGroup;
import com.dralario.weilian.utils.ResourceUtils;

public class FriendGroupItemViewBinder extends ItemViewBinder<FriendGroup, FriendGroupItemViewBinder.Holder> {
    /**
     * Attached only when it is already set at bind time; rows bound earlier don't pick up a
     * listener set later until they are rebound.
     */
    private View.OnClickListener onDeleteClickListener;

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_friend_group, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, FriendGroup group) {
        holder.tvGroupName.setText(group.getName());
        // The count goes through a formatted string resource rather than being shown raw.
        holder.tvCount.setText(ResourceUtils.getString(R.string.args_count_with_parentheses,
                group.getCount()));
        holder.tvDesc.setText(group.getDesc());
        if (onDeleteClickListener != null) {
            holder.tvDelete.setOnClickListener(onDeleteClickListener);
        }
        // The divider is hidden only when this row is the adapter's last item; for example, with 5
        // items only position 4 hides it.
        holder.cutLine.setVisibility(getPosition(holder) == getAdapter().getItemCount() - 1 ?
                View.GONE : View.VISIBLE);
    }

    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvGroupName;
        TextView tvCount;
        TextView tvDesc;
        TextView tvDelete;
        View cutLine;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvDesc = itemView.findViewById(R.id.tv_group_desc);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            cutLine = itemView.findViewById(R.id.cut_line);
        }
    }
}
