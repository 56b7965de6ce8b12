/*
 * Binds the user's own voice messages in group chats. It reuses GroupVoiceMessageViewBinder for
 * content and playback, inflates the self layout and hides the state label. A partial update with
 * the play-state payload only starts or stops the speaker icon's frame animation and does not
 * rebind the whole row.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.Utils;

import java.util.List;

public class SelfGroupVoiceMessageViewBinder extends GroupVoiceMessageViewBinder {
    public SelfGroupVoiceMessageViewBinder(Context context, OnVoicePlayListener onVoicePlayListener) {
        super(context, onVoicePlayListener);
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_self_voice_message, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupVoiceMessageViewBinder.Holder holder, ChatMessage chatmsg) {
        super.onBindViewHolder(holder, chatmsg);
        // The label is hidden on every full bind, so the user's own group voice messages never
        // show read or failure text.
        holder.tvState.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(GroupVoiceMessageViewBinder.Holder holder, ChatMessage chatmsg, List<?> payloads) {
        super.onBindViewHolder(holder, chatmsg, payloads);
        // No payloads means a full rebind. Otherwise only the first payload is read, and it must
        // be a String.
        if (Utils.isEmpty(payloads)) {
            onBindViewHolder(holder, chatmsg);
        } else {
            String payload = (String) payloads.get(0);
            if (payload.equalsIgnoreCase("refresh_state")) {
                if (chatmsg.isPlaying()) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.ivBtn.getBackground();
                    frameAnimation.start();
                } else {
                    AnimationDrawable frameAnimation = (AnimationDrawable) holder.ivBtn.getBackground();
                    frameAnimation.stop();
                    // Stopping alone leaves the animation on whatever frame it reached, so frame 0
                    // is selected to put the icon back on its resting image.
                    frameAnimation.selectDrawable(0);
                }
            }
        }
    }
}
