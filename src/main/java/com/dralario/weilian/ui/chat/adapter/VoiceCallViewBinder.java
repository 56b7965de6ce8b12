/*
 * Binds voice-call record rows. The text is a string resource chosen from the message type and
 * from whether the id in the content equals the current user's id. Every tap on the text goes to
 * the single View.OnClickListener passed to the constructor. getDestroyStringId returns 0 and
 * normalState returns false, which the base class reads through these hooks.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.Utils;

public class VoiceCallViewBinder extends BaseMessageViewBinder<VoiceCallViewBinder.Holder> {
    private final View.OnClickListener voiceCallClick;
    private final String icon;

    public VoiceCallViewBinder(String userIcon, View.OnClickListener clickListener) {
        this.voiceCallClick = clickListener;
        this.icon = userIcon;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_voice_call, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage chatMessage) {
        super.onBindViewHolder(holder, chatMessage);
        // getStateString returns a resource id, so TextView.setText(int) resolves it to the
        // localized string.
        holder.tvMessage.setText(getStateString(chatMessage.getMsgType(), chatMessage.getContent(), MyApplication.getApplication().getMyId()));
        // One listener instance is shared by all rows and receives only the tapped view, not the
        // message.
        holder.tvMessage.setOnClickListener(voiceCallClick);
    }

    @Override
    protected String getIcon() {
        return icon;
    }

    /**
     * Type 10030 gives the busy string whatever the content. For type 10028 with content "42",
     * myId 42 gives voice_call_cancel and myId 7 gives voice_call_cancel_by_opposite. Any other
     * type gives voice_call_complete.
     */
    private int getStateString(int msgType, String content, int myId) {
        boolean isSelf = Utils.parseSafeStringToInt(content) == myId;
        if (msgType == 10030)
            return R.string.voice_call_busy;
        if (msgType == 10028)
            return isSelf ? R.string.voice_call_cancel : R.string.voice_call_cancel_by_opposite;
        return R.string.voice_call_complete;
    }

    @Override
    protected int getDestroyStringId() {
        return 0;
    }

    @Override
    protected boolean normalState() {
        return false;
    }


    static class Holder extends BaseMessageViewBinder.BaseMessageViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message)
        TextView tvMessage;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
