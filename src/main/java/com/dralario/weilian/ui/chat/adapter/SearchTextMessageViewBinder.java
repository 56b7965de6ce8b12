/*
 * Renders one text chat message as a search result row and colours every literal occurrence of the
 * search word inside one chosen message. setHighLight stores a message id and a word.
 * onBindViewHolder compares each item's id against that id and, on a match with a non-empty word,
 * builds coloured spans through getSpan before handing the text to the GifEditText. The row also
 * shows time, avatar and burn-after-reading state, with optional avatar-tap and long-press
 * handling through a ChatClickListener.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.branezo.keyborad.GifEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTextMessageViewBinder extends ItemViewBinder<ChatMessage, SearchTextMessageViewBinder.Holder> {

    private ChatClickListener clickListener;
    /**
     * Defaults to 0 until setHighLight runs; highlighting also needs a non-empty word, so nothing
     * is marked before that call.
     */
    private long mMsgId;
    private String highLightWord;


    public SearchTextMessageViewBinder() {
    }

    /**
     * Both values are read during binding, so rows already on screen keep their old highlighting
     * until they are bound again.
     */
    public void setHighLight(long mMsgId, String highLightWord) {
        this.mMsgId = mMsgId;
        this.highLightWord = highLightWord;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_other_text_message_search, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @NonNull ChatMessage item) {
        Log.w("TextMessageViewBinder", item.toString());
        holder.tvName.setText(item.getDisplayName());

        if (mMsgId == item.getMsgId() && !TextUtils.isEmpty(highLightWord)) {
            holder.tvMessage.setSpanText(getSpan(item.getContent()), true);
        } else {
            // Non-matching rows still get fresh text with no spans, which replaces any highlight
            // left from an earlier item this recycled holder showed.
            SpannableStringBuilder span = new SpannableStringBuilder(item.getContent());
            holder.tvMessage.setSpanText(span, true);
        }


        final int position = getPosition(holder);
        holder.tvMessageTime.setText(DateUtils.format2SearchDate(item.getTime()));


        ImageUtils.loadImageWithCorner(holder.ivIcon, item.getFromImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));


        if (item.getIsDestroy() == 1) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(ResourceUtils.getString(R.string.burn_after_reading_message_state, Utils.formatSec(item.getDestroyTime())));
        } else {
            holder.tvState.setVisibility(View.GONE);
        }


        if (clickListener != null) {
            holder.ivIcon.setOnClickListener(v -> {
                clickListener.clickIcon(position, item.getFromId());
            });
            // The long press selects the whole message in the select-text highlight colour before
            // notifying the listener, and returns true so no click follows.
            holder.tvMessage.setOnLongClickListener(v -> {
                holder.tvMessage.setHighlightColor(ResourceUtils.getColorById(R.color.high_color_select_text));
                holder.tvMessage.selectAll();
                clickListener.longClickMessage(v, position, item);
                return true;
            });
        }
    }


    /**
     * Marks each non-overlapping, case-sensitive match with a primary-colour ForegroundColorSpan.
     * For example, content "abcab" with the word "ab" gets spans over ranges 0–2 and 3–5; with an
     * empty word the text comes back unmarked.
     */
    private SpannableString getSpan(String content) {
        if (TextUtils.isEmpty(highLightWord)) {
            return new SpannableString(content);
        }
        SpannableString orderMsg = new SpannableString(content);

        // the search word is matched literally, not as a regular expression
        Pattern phoneMatcher = Pattern.compile(Pattern.quote(highLightWord));
        Matcher matcher = phoneMatcher.matcher(content);
        while (matcher.find()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
            // edge of a match.
            orderMsg.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimary)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return orderMsg;
    }


    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_message)
        GifEditText tvMessage;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_state)
        TextView tvState;
        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setClickListener(ChatClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
