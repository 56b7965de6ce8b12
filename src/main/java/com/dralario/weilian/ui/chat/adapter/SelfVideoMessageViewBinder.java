/*
 * Binds video messages sent by the user and keeps a status line under them. The base
 * VideoMessageViewBinder does the media binding, and setState then writes read, unread,
 * burn-after-reading or failure text into tvState. Unlike the image and text binders, the
 * read-state option can be changed through a setter and starts out true. A read-state payload
 * triggers only setState and leaves the bound video preview as it is.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.util.List;

public class SelfVideoMessageViewBinder extends VideoMessageViewBinder {
    /**
     * Set to true by the constructor and read by setState on every bind.
     */
    private boolean showReadState;

    public SelfVideoMessageViewBinder(String icon) {
        super(icon);
        showReadState = true;
    }

    /**
     * Affects only binds made after the call. Rows already on screen keep their label until they
     * are rebound or refreshed with the read-state payload.
     */
    public void setShowReadState(boolean showReadState) {
        this.showReadState = showReadState;
    }


    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_video_message_mine, parent, false));
    }

    /**
     * Answers false to the base class's normalState hook for outgoing videos.
     */
    @Override
    protected boolean normalState() {
        return false;
    }

    @Override
    public void onBindViewHolder(Holder holder, ChatMessage chatmsg) {
        super.onBindViewHolder(holder, chatmsg);
        setState(holder, chatmsg);
    }

    @Override
    public void onBindViewHolder(Holder holder, ChatMessage chatmsg, List<?> payloads) {
        super.onBindViewHolder(holder, chatmsg, payloads);
        // An empty payload list is a full rebind through the two-argument override.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, chatmsg);
        } else {
            // Only an exact "refresh_read_state" first payload redraws the status. Any other
            // payload is ignored here.
            if (payloads.get(0).equals("refresh_read_state")) {
                Log.w("刷新消息状态", "" + chatmsg.getState());
                setState(holder, chatmsg);
            }
        }
    }


    /**
     * Chooses among a burn countdown, a read or unread label, or a failure line. Each visible
     * branch sets text, colour and left icon together, so a recycled holder cannot keep another
     * message's styling.
     */
    private void setState(Holder holder, ChatMessage item) {
        //消息状态 (0 = unread, 1 = read, anything else = failed)
        if (item.getState() == 0 || item.getState() == 1) {

            // With burn-after-reading set, the countdown shows even if showReadState is false.
            // Only the "-" and the read word depend on that option.
            if (item.getIsDestroy() == 1) {
                holder.tvState.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(ResourceUtils.getString(R.string.burn_after_reading_message_state_mine, Utils.formatSec(item.getDestroyTime())));

                if (showReadState) {
                    spannableStringBuilder.append("-");
                    if (item.getState() == 1) {
                        spannableStringBuilder.append(ResourceUtils.getString(R.string.msg_state_read));
                    } else if (item.getState() == 0) {
                        String tips = ResourceUtils.getString(R.string.msg_state_unread);
                        spannableStringBuilder.append(tips);
                        // The span starts at the length minus the word's length, so it covers just
                        // the unread word. With 12 characters before it and a 2-character word,
                        // the span runs from 12 to 14.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), spannableStringBuilder.length() - tips.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.tvState.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
                holder.tvState.setText(spannableStringBuilder);
            } else {
                // With no countdown and read states off, delivered videos show nothing.
                if (!showReadState) {
                    holder.tvState.setVisibility(View.GONE);
                } else {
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
        } else {
            // Reached for any state code other than 0 or 1.
            holder.tvState.setVisibility(View.VISIBLE);
            Drawable failIcon = ResourceUtils.getDrawableById(R.drawable.ic_dialogue_prompt);
            holder.tvState.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
            holder.tvState.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
            if (TextUtils.isEmpty(item.getFailMsg())) {
                holder.tvState.setText(R.string.msg_state_fail);
            } else {
                holder.tvState.setText(item.getFailMsg());
            }
        }
    }

    /**
     * Supplies the self variant of the burn-after-reading string to the base binder.
     */
    @Override
    protected int getDestroyStringId() {
        return R.string.burn_after_reading_message_state_mine;
    }
}
