/*
 * Binds a Group to a row with a rounded image, its name, its member total in parentheses, and a
 * divider hidden on the last row. When a search word is set, its first occurrence in the group
 * name is colored. Row taps report the adapter position and the group id to one
 * OnItemClickListener shared by all rows. The word and the listener apply to the whole binder and
 * are best set before rows bind.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.Group;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class GroupItemViewBinder extends ItemViewBinder<Group, GroupItemViewBinder.Holder> {
    /**
     * Search word; when null or empty, the plain name is shown.
     */
    private String highLightWord;
    private OnItemClickListener onItemClickListener;

    public void setHighLightWord(String highLightWord) {
        this.highLightWord = highLightWord;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, Group group) {
        ImageUtils.loadImageWithCorner(holder.ivIcon, group.getGroupImg(), R.mipmap.ic_launcher,
                ResourceUtils.dp2px(4));
        if (TextUtils.isEmpty(highLightWord)) {
            holder.tvName.setText(group.getGroupName());
        } else {
            SpannableString spannableString = new SpannableString(group.getGroupName());
            // The match is a literal, case-sensitive substring search, and only the first
            // occurrence is colored. Example: for the name "Team Alpha" and the word "Al", start
            // is 5 and the span covers 5..7.
            int start = group.getGroupName().indexOf(highLightWord);
            if (start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)),
                        start, start + highLightWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tvName.setText(spannableString);
        }

        holder.tvCount.setText(ResourceUtils.getString(R.string.args_count_with_parentheses, group.getTotal()));
        holder.cutLine.setVisibility(getPosition(holder) == getAdapter().getItemCount() - 1 ?
                View.GONE : View.VISIBLE);
        // The lambda captures this bind's group, so the id reported is that of the group shown;
        // the position is read at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getPosition(holder), group.getId());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvCount;
        View cutLine;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_count);
            cutLine = itemView.findViewById(R.id.cut_line);
        }
    }

    /**
     * Receives the tapped row's adapter position and the group's id.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int id);
    }
}
