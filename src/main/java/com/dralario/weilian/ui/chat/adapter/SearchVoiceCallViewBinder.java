/*
 * Renders one voice call record as a search result row: sender name, search-style time, rounded
 * avatar, and a status line chosen from the message type and from who started the call. Avatar
 * taps go to an optional ChatClickListener. Taps on the status line go to the View.OnClickListener
 * given to the constructor, which is attached on every bind.
 */
package com.dralario.weilian.ui.chat.adapter;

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
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

public class SearchVoiceCallViewBinder extends ItemViewBinder<ChatMessage, SearchVoiceCallViewBinder.Holder> {

    private ChatClickListener clickListener;
    /**
     * Unlike clickListener, this is set once at construction and attached on every bind even when
     * it is null, which leaves the status line with no click handler.
     */
    private final View.OnClickListener voiceCallClick;

    public SearchVoiceCallViewBinder(View.OnClickListener clickListener) {
        this.voiceCallClick = clickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_voice_call_search, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @NonNull ChatMessage item) {
        final int position = getPosition(holder);
        holder.tvName.setText(item.getDisplayName());

        holder.tvMessageTime.setText(DateUtils.format2SearchDate(item.getTime()));

        ImageUtils.loadImageWithCorner(holder.ivIcon, item.getFromImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));

        if (clickListener != null) {
            holder.ivIcon.setOnClickListener(v -> {
                clickListener.clickIcon(position, item.getFromId());
            });
        }

        // getStateString returns a string resource id, so this uses the setText overload that
        // resolves the id to text.
        holder.tvMessage.setText(getStateString(item.getMsgType(), item.getContent(), MyApplication.getApplication().getMyId()));
        holder.tvMessage.setOnClickListener(voiceCallClick);

    }

    /**
     * The content is parsed to an int and compared with the current user's id to decide who acted.
     * For example, type 10028 with content equal to myid gives voice_call_cancel, and any other
     * content gives voice_call_cancel_by_opposite. Types other than the two checked fall through
     * to voice_call_complete.
     */
    private int getStateString(int msgType, String content, int myid) {
        int callId = Utils.parseSafeStringToInt(content);
        boolean isSelf = callId == myid;

        // 10030: call busy, 10028: call cancelled
        if (msgType == 10030) {
            return R.string.voice_call_busy;
        } else if (msgType == 10028) {
            return isSelf ? R.string.voice_call_cancel : R.string.voice_call_cancel_by_opposite;
        }
        return R.string.voice_call_complete;
    }


    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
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
