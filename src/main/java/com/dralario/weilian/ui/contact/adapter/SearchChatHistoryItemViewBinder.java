/*
 * Renders one chat-history search hit in a MultiType-driven RecyclerView: an avatar, a display
 * name, a message preview with the search word tinted, a shortened timestamp and a divider. The
 * host sets the word through setHighLightWord and the click callback through setOnItemClick before
 * rows are bound, because onBindViewHolder reads both fields on every bind. Content that looks
 * like a file message is parsed as JSON so only the file name is shown, and every preview passes
 * through getSpan for highlighting.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.contact.model.SearchBean;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchChatHistoryItemViewBinder extends ItemViewBinder<SearchBean, SearchChatHistoryItemViewBinder.Holder> {

    /**
     * Shared by all rows, so changing it only affects rows bound afterwards.
     */
    private String highLightWord;
    private OnItemClick onItemClick;

    public void setHighLightWord(String highLightWord) {
        this.highLightWord = highLightWord;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_search_chat_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull SearchBean item) {
        ImageUtils.loadImageWithCorner(holder.ivIcon,
                item.getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        if (!TextUtils.isEmpty(item.getRemark())) {
            holder.tvName.setText(item.getRemark());
        } else {
            holder.tvName.setText(item.getNickName());
        }
        // Both key substrings must appear before parsing is tried; if Gson throws or returns null,
        // the raw content is shown instead.
        if (item.getContent().contains("fileName")&&item.getContent().contains("fileUrl")){
            FileBean fileBean;
            try {
                fileBean=
                        new Gson().fromJson(item.getContent(),FileBean.class);
            } catch (JsonParseException e) {
                fileBean = null;
            }
            if (fileBean != null) {
                holder.tvContent.setText(getSpan("["+ResourceUtils.getString(R.string.file)+"]"+fileBean.getFileName()));
            } else {
                holder.tvContent.setText(getSpan(item.getContent()));
            }
        }else {
            holder.tvContent.setText(getSpan(item.getContent()));
        }
        // If the date begins with the value DateUtils.getDate() returns, characters 11 to 15 are
        // shown. Otherwise characters 0 to 9 are shown, with each dash turned into a slash.
        if (item.getDate().startsWith(DateUtils.getDate())) {
            holder.tvDate.setText(item.getDate().substring(11, 16));
        } else {
            holder.tvDate.setText(item.getDate().substring(0, 10).replace("-", "/"));
        }
        if (onItemClick != null) {
            // The position is read at click time, so it stays correct after items move. The
            // listener is attached only when a callback was already set.
            holder.itemView.setOnClickListener(view -> onItemClick.onItemClick(getPosition(holder), item));
        }
        // Hides the divider under the adapter's last row, and restores it when a recycled holder
        // is bound anywhere else.
        if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            holder.cutLine.setVisibility(View.GONE);
        } else {
            holder.cutLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tints every literal, case-sensitive occurrence of highLightWord, and Pattern.quote keeps
     * characters such as dots or brackets from acting as regex syntax. With no word set, the text
     * comes back unstyled. For the word "ab" and the text "abcab", spans cover 0..2 and 3..5.
     */
    private SpannableString getSpan(String text) {
        if (TextUtils.isEmpty(highLightWord)) {
            return new SpannableString(text);
        }
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(Pattern.quote(highLightWord));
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
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_date)
        TextView tvDate;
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
