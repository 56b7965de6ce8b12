/*
 * Binds voice messages sent by the user, combining playback feedback with a status line. A full
 * bind runs the base VoiceMessageViewBinder binding and then setState. A partial update takes one
 * of two payloads: the play-state payload starts or stops the speaker icon's frame animation, and
 * the read-state payload reruns setState. Either one can therefore change without a full rebind.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.util.List;

public class SelfVoiceMessageViewBinder extends VoiceMessageViewBinder {

    /**
     * Set at construction. It gates the read and unread text, but not the countdown or the failure
     * line.
     */
    private boolean showReadState;

    public SelfVoiceMessageViewBinder(Context context, String icon, OnVoicePlayListener onVoicePlayListener, boolean showReadState) {
        super(context, icon, onVoicePlayListener);
        this.showReadState = showReadState;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_self_voice_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, ChatMessage chatmsg) {
        super.onBindViewHolder(holder, chatmsg);
        setState(holder, chatmsg);
    }

    /**
     * Makes the same three-way choice as the other self binders, but with a voice-specific
     * countdown string and a different colour for the unread word inside the countdown. Each
     * visible branch resets icon, colour and text, so a recycled holder carries nothing over.
     */
    private void setState(Holder holder, ChatMessage item) {
        //消息状态 (0 = unread, 1 = read, anything else = failed)
        if (item.getState() == 0 || item.getState() == 1) {

            // A burning message always shows its countdown. showReadState only decides whether "-"
            // and the read word follow.
            if (item.getIsDestroy() == 1) {
                holder.tvState.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(ResourceUtils.getString(R.string.burn_after_reading_voice_message_state_mine,
                        Utils.formatSec(item.getDestroyTime())));
                if(showReadState) {
                    spannableStringBuilder.append("-");
                    if (item.getState() == 1) {
                        spannableStringBuilder.append(ResourceUtils.getString(R.string.msg_state_read));
                    } else if (item.getState() == 0) {
                        String tips = ResourceUtils.getString(R.string.msg_state_unread);
                        spannableStringBuilder.append(tips);
                        // Here the unread word is coloured colorPrimary, while the plain unread
                        // label below uses colorPrimaryDark. The span covers only the word, so 10
                        // characters before it plus a 2-character word gives a span from 10 to 12.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimary)), spannableStringBuilder.length() - tips.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                holder.tvState.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.tvState.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
                holder.tvState.setText(spannableStringBuilder);
            } else {
                // With no countdown and read states off, the label is hidden.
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
            // Any state besides 0 or 1 shows the prompt icon and the failure text.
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

    @Override
    public void onBindViewHolder(Holder holder, ChatMessage chatmsg, List<?> payloads) {
        // Unlike the group voice binder, this override does not call the super partial bind. An
        // empty payload list goes straight to the full bind above.
        if (Utils.isEmpty(payloads)) {
            onBindViewHolder(holder, chatmsg);
        } else {
            // Only the first payload is read, and it must be a String. Case is ignored when
            // matching.
            String payload = (String) payloads.get(0);
            if (payload.equalsIgnoreCase("refresh_play_state")) {
                if (chatmsg.isPlaying()) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.ivBtn.getBackground();
                    frameAnimation.start();
                } else {
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.ivBtn.getBackground();
                    frameAnimation.stop();
                    // Resets to frame 0 so a stopped animation rests on its first image instead of
                    // a mid-cycle frame.
                    frameAnimation.selectDrawable(0);
                }
            }else if (payload.equalsIgnoreCase("refresh_read_state")) {
                // Redraws only the status line and leaves the voice bubble and its animation as
                // they are.
                setState(holder,chatmsg);
            }
        }
    }

}
