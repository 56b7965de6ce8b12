/*
 * Renders file messages in search results: the sender's avatar and name, a search-style date, and
 * a file card with icon, name and size. setHighLight stores one message id and a keyword, and
 * onBindViewHolder colors every literal occurrence of that keyword in the file name of that
 * message only. Click and long-click callbacks go to a ChatClickListener set through
 * setClickListener and are attached only when one is set.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.google.gson.Gson;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.pridavex.wheelview.util.ConvertUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchFileMessageViewBinder extends ItemViewBinder<ChatMessage, SearchFileMessageViewBinder.Holder> {
    /**
     * Binds done while this is null attach no listeners.
     */
    private ChatClickListener clickListener;
    /**
     * Id of the one message whose file name gets highlighted; it is compared with each bound
     * item's msgId.
     */
    private long mMsgId;
    private String highLightWord;

    /**
     * Takes effect on the next bind; rows already on screen keep their current text until they are
     * rebound.
     */
    public void setHighLight(long msgId, String keyWord) {
        mMsgId = msgId;
        this.highLightWord = keyWord;

    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View viewRoot = inflater.inflate(R.layout.item_file_message_search, parent, false);
        return new Holder(viewRoot);

    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item) {
        int position = getPosition(holder);
        holder.tvName.setText(item.getDisplayName());
        holder.tvMessageTime.setText(DateUtils.format2SearchDate(item.getTime()));
        ImageUtils.loadImageWithCorner(holder.ivIcon, item.getFromImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));

        if (clickListener != null) {
            // The icon click uses the position captured at bind time, while the file click and
            // long-click ask getPosition again when they fire.
            holder.ivIcon.setOnClickListener(v -> clickListener.clickIcon(position, item.getFromId()));
            holder.layoutFile.setOnClickListener(v -> clickListener.clickFile(getPosition(holder), item));
            holder.layoutFile.setOnLongClickListener(v -> {
                clickListener.longClickMessage(v, getPosition(holder), item);
                return true;
            });
        }

        // Content is parsed as FileBean JSON only when it contains both the substrings fileName
        // and fileUrl. Anything else shows the generic file icon, an empty name and a size of
        // zero.
        if (item.getContent().contains("fileName") && item.getContent().contains("fileUrl")) {
            Gson gson = new Gson();
            FileBean fileBean = gson.fromJson(item.getContent(), FileBean.class);

            holder.ivFileIcon.setImageResource(Utils.getFileIcon(fileBean.getFileName()));
            holder.tvFileSize.setText(ConvertUtils.toFileSizeString(fileBean.getFileSize()));
            // The highlight needs both a matching message id and a non-empty keyword.
            if (mMsgId == item.getMsgId() && !TextUtils.isEmpty(highLightWord)) {
                holder.tvFileName.setText(getSpan(fileBean.getFileName()));
            } else {
                holder.tvFileName.setText(fileBean.getFileName());
            }

        } else {
            holder.ivFileIcon.setImageResource(R.mipmap.icon_chat_wj_other);
            holder.tvFileName.setText("");
            holder.tvFileSize.setText(ConvertUtils.toFileSizeString(0));

        }
    }

    /**
     * Returns a copy without spans when no keyword is set. Otherwise each non-overlapping match
     * gets the primary color, so the keyword report in report_report.pdf colors ranges 0-6 and
     * 7-13.
     */
    private SpannableString getSpan(String text) {
        if (TextUtils.isEmpty(highLightWord)) {
            return new SpannableString(text);
        }
        SpannableString spannableString = new SpannableString(text);
        // the search word is matched literally
        Pattern mSearchPattern = Pattern.compile(Pattern.quote(highLightWord));
        Matcher matcher = mSearchPattern.matcher(text);
        while (matcher.find()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of a match.
            spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimary)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public void setClickListener(ChatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.iv_file_icon)
        ImageView ivFileIcon;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.tv_file_size)
        TextView tvFileSize;
        @BindView(R.id.layout_file)
        RelativeLayout layoutFile;
        @BindView(R.id.tv_message_state)
        TextView tvMessageState;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
