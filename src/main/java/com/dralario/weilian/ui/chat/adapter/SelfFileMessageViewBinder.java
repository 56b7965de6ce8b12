/*
 * Binds file messages in the self layout and adds a status line, tvState, beneath them. Both bind
 * paths run the parent FileMessageViewBinder bind first and then setState, which overwrites
 * tvState. A partial refresh with "refresh_read_state" updates only the status. setState chooses
 * among failure, burn-after-reading and read/unread styles from the item's state, isDestroy and
 * showReadState.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.util.List;

public class SelfFileMessageViewBinder extends FileMessageViewBinder {
    /**
     * Fixed at construction. When false, read/unread text is hidden, but failure and
     * burn-after-reading labels still show.
     */
    private final boolean showReadState;

    public SelfFileMessageViewBinder(String icon, boolean showReadState) {
        super(icon);
        this.showReadState = showReadState;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_file_self_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item) {
        super.onBindViewHolder(holder, item);
        setState(holder, item);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item, @NonNull List<?> payloads) {
        // The parent's payload bind runs first. With no payloads, the full bind here follows it,
        // so setState runs after the parent has finished.
        super.onBindViewHolder(holder, item, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item);
        } else {
            // Exact, case-sensitive match on the first payload; other payloads change only what
            // the parent bind does.
            if (payloads.get(0).equals("refresh_read_state")) {
                Log.w("刷新消息状态", "" + item.getState());
                setState(holder, item);
            }
        }
    }

    /**
     * The branches are checked in order: failure, then burn-after-reading, then hidden, then
     * read/unread. Example: state 2 with isDestroy 1 shows the failure text, not the burn label.
     */
    private void setState(@NonNull Holder holder, @NonNull ChatMessage item) {
        // 状态既非未读(0)也非已读(1)时显示失败样式
        if (item.getState() != 0
                && item.getState() != 1) {
            holder.tvState.setVisibility(View.VISIBLE);
            Drawable d = ResourceUtils.getDrawableById(R.drawable.ic_dialogue_prompt);
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            holder.tvState.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
            // An empty or null failMsg falls back to the generic failure string.
            if (TextUtils.isEmpty(item.getFailMsg())) {
                holder.tvState.setText(R.string.msg_state_fail);
            } else {
                holder.tvState.setText(item.getFailMsg());
            }
        } else if (item.getIsDestroy() == 1) {
            holder.tvState.setVisibility(View.VISIBLE);
            final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            final String stateString = ResourceUtils.getString(R.string.burn_after_reading_message_state_mine, Utils.formatSec(item.getDestroyTime()));
            spannableStringBuilder.append(stateString);
            // Adds "-read" or "-unread" to the burn label only when read state is shown and state
            // is 0 or 1.
            if (showReadState) {
                spannableStringBuilder.append("-");
                if (item.getState() == 1) {
                    spannableStringBuilder.append(ResourceUtils.getString(R.string.msg_state_read));
                } else if (item.getState() == 0) {
                    final String stateUnread = ResourceUtils.getString(R.string.msg_state_unread);
                    spannableStringBuilder.append(stateUnread);
                    // The color span covers only the unread text just appended. It starts at the
                    // builder's length minus that text's length and ends at the builder's end.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), spannableStringBuilder.length() - stateUnread.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Removes the failure icon and resets the color, since a recycled row may still carry
            // the failure style.
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvState.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
            holder.tvState.setText(spannableStringBuilder);
        } else if (!showReadState) {
            holder.tvState.setVisibility(View.GONE);
        } else {
            // Each branch resets text, color and icon together, so a recycled row never mixes
            // styles.
            if (item.getState() == 1) {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(R.string.msg_state_read);
                holder.tvState.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
                holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (item.getState() == 0) {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(R.string.msg_state_unread);
                holder.tvState.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
                holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                holder.tvState.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean normalState() {
        return true;
    }
}
