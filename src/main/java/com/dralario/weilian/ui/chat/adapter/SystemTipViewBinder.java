/*
 * Renders centered system-tip rows in the chat list. onBindViewHolder first fills the tip text,
 * replacing the "%s" placeholder for certain message types. It then decides whether to show a
 * timestamp above the tip by comparing the send time with the item one position earlier in the
 * adapter. The name used for type 10022 comes from the mutable name field, so setUserName must be
 * called before such rows bind, or the placeholder becomes empty.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class SystemTipViewBinder extends ItemViewBinder<ChatMessage, SystemTipViewBinder.Holder> {
    /**
     * Starts empty so an unset name removes "%s" rather than inserting the text "null".
     */
    private String name = "";


    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_system_tips, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage chatMessage) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.tvMessageTime.getLayoutParams();
        // The 6dp top and bottom margins are written into the time view's params on every bind, so
        // recycled holders always get the same spacing.
        lp.setMargins(0, ResourceUtils.dp2px(6), 0, ResourceUtils.dp2px(6));
        if (chatMessage.getMsgType() == 10022) {
            holder.tvTip.setText(chatMessage.getContent().replace("%s", name));
        } else if (chatMessage.getMsgType() == 10024) {
            // If the sender id equals the logged-in user's id, the localized "me" string is used;
            // otherwise the sender name is wrapped in double quotes, e.g. sender Tom turns "%s
            // joined" into "\"Tom\" joined".
            if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                holder.tvTip.setText(chatMessage.getContent().replace("%s", ResourceUtils.getString(R.string.me)));
            } else {
                holder.tvTip.setText(chatMessage.getContent().replace("%s", "\"" + chatMessage.getFromName() + "\""));
            }
        } else {
            holder.tvTip.setText(chatMessage.getContent());
        }
        int position = getPosition(holder);
        // Position 0 has no earlier item to compare with, so the first row always shows its time.
        if (position == 0) {
            holder.tvMessageTime.setVisibility(View.VISIBLE);
            holder.tvMessageTime.setText(DateUtils.formatChatTime(chatMessage.getSendTime()));
        } else {
            // Despite its name this is the item above this row; if it is not a ChatMessage the
            // time stays hidden. Example: sendTime 1,000,000 against 300,000 differs by 700,000,
            // so the time shows.
            Object nextMessage = getAdapterItems().get(position - 1);
            if (nextMessage instanceof ChatMessage) {
                // show the time only when more than ten minutes passed since the previous message
                if (chatMessage.getSendTime() - ((ChatMessage) nextMessage).getSendTime() > 600000) {
                    holder.tvMessageTime.setVisibility(View.VISIBLE);
                    holder.tvMessageTime.setText(DateUtils.formatChatTime(chatMessage.getSendTime()));
                } else {
                    holder.tvMessageTime.setVisibility(View.GONE);
                }
            } else {
                holder.tvMessageTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep the old text until they
     * are rebound.
     */
    public void setUserName(String userName) {
        this.name = userName;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvTip;
        TextView tvMessageTime;

        public Holder(View itemView) {
            super(itemView);
            tvTip = itemView.findViewById(R.id.tv_tip);
            tvMessageTime = itemView.findViewById(R.id.tv_message_time);
        }
    }
}
