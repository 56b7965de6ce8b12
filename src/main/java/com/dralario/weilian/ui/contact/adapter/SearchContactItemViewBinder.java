/*
 * Renders one contact search hit with an avatar, a primary name line and an optional nickname
 * line, tinting the search keyword wherever it appears. onBindViewHolder uses the remark, nickname
 * and keyword carried by the SearchBean to choose which name goes on which line. getSpan builds
 * the tinted text, and a callback set through setOnItemClick receives the row's position at click
 * time.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.SearchBean;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchContactItemViewBinder extends ItemViewBinder<SearchBean, SearchContactItemViewBinder.Holder> {

    private OnItemClick onItemClick;

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_search_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull SearchBean item) {
        ImageUtils.loadImageWithCorner(holder.ivIcon,
                item.getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        if (!TextUtils.isEmpty(item.getRemark())) {
            // This test ignores case. With the keyword "ab", the remark "xAb" matches and is
            // tinted on the main line, and the nickname line appears only if the nickname also
            // contains "ab".
            if (item.getRemark().toLowerCase().contains(item.getKeyword().toLowerCase())) {
                String remarkName = item.getRemark();
                holder.tvNoteName.setText(getSpan(remarkName, item.getKeyword()));
                if (item.getNickName().toLowerCase().contains(item.getKeyword().toLowerCase())) {
                    holder.tvNickName.setText(getSpan(ResourceUtils.getString(R.string.args_nick, item.getNickName()), item.getKeyword()));
                    holder.tvNickName.setVisibility(View.VISIBLE);
                } else {
                    holder.tvNickName.setVisibility(View.GONE);
                }
            } else {
                // The remark did not match, so it is shown plain, and the nickname line, built
                // from the args_nick string, is always shown with its own tinting.
                holder.tvNoteName.setText(item.getRemark());
                holder.tvNickName.setText(getSpan(ResourceUtils.getString(R.string.args_nick, item.getNickName()), item.getKeyword()));
                holder.tvNickName.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a remark, the nickname moves to the main line and the second line is hidden.
            holder.tvNoteName.setText(getSpan(item.getNickName(), item.getKeyword()));
            holder.tvNickName.setVisibility(View.GONE);
        }
        if (onItemClick != null) {
            // Attached only when a callback is already set at bind time, and the position is read
            // when the click happens.
            holder.itemView.setOnClickListener(view -> onItemClick.onItemClick(getPosition(holder), item));
        }
    }

    /**
     * The SpannableString wraps the text before any lowercasing, so the original casing is
     * displayed even when matching ignores case. When Utils.isStringContainsWords(keyword) is
     * true, both strings are lowercased, so the keyword "AB" tints "Ab" in "xAb"; otherwise the
     * match is exact. Pattern.quote makes the keyword literal.
     */
    private SpannableString getSpan(String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        if (Utils.isStringContainsWords(keyword)) {
            keyword = keyword.toLowerCase();
            text = text.toLowerCase();
        }
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimary)),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_note_name)
        TextView tvNoteName;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.layout_name)
        LinearLayout layoutName;
        @BindView(R.id.cut_line)
        View cutLine;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClick {
        void onItemClick(int position, SearchBean item);
    }

    public void setOnItemClick(OnItemClick item) {
        onItemClick = item;
    }
}
