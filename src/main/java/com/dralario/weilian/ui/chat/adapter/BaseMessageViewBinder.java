/*
 * Shared binding for chat message rows. Subclasses inflate their own holders and supply the avatar
 * override, the burn-after-reading string and whether the state label applies. This class draws
 * the time header, avatar, destroy state, selection box and forward-source link. Partial rebinds
 * that carry PAYLOAD_SELECTED refresh only the selection box. Clicks go to an optional
 * ChatClickListener that the host sets with setClickListener.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.text.TextUtils;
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
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.util.List;

public abstract class BaseMessageViewBinder<T extends BaseMessageViewBinder.BaseMessageViewHolder> extends ItemViewBinder<ChatMessage, T> {
    /**
     * Payload string that tells the three-argument bind to refresh only the selection box.
     */
    public static final String PAYLOAD_SELECTED = "payload_selected";
    protected ChatClickListener clickListener;
    private final String TAG = getClass().getSimpleName();

    @Override
    public T onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull T holder, @NonNull ChatMessage chatMessage) {
        // The first row always shows its time. A later row shows it only when the item just above
        // is a ChatMessage sent more than 10 * 60 * 1000 = 600,000 earlier, which is ten minutes
        // if send times are in milliseconds. For example, send times of 1,000,000 and then
        // 1,700,000 differ by 700,000, so the header shows. Any other kind of item above hides it.
        int position = getPosition(holder);
        if (position == 0) {
            holder.tvMessageTime.setVisibility(View.VISIBLE);
            holder.tvMessageTime.setText(DateUtils.formatChatTime(chatMessage.getSendTime()));
        } else {
            Object obj = getAdapterItems().get(position - 1);
            if (obj instanceof ChatMessage && (chatMessage.getSendTime() - ((ChatMessage) obj).getSendTime()) > 10 * 60 * 1000) {
                holder.tvMessageTime.setVisibility(View.VISIBLE);
                holder.tvMessageTime.setText(DateUtils.formatChatTime(chatMessage.getSendTime()));
            } else {
                holder.tvMessageTime.setVisibility(View.GONE);
            }
        }
        // A non-empty getIcon replaces the sender's image, so a subclass can show a fixed avatar.
        ImageUtils.loadImageWithCorner(holder.ivIcon, TextUtils.isEmpty(getIcon()) ? chatMessage.getFromImg() : getIcon(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        // Not every layout has tvState, so it is null-checked. An isDestroy of 1 shows the
        // countdown text, using the subclass string when getDestroyStringId is non-zero and the
        // default string otherwise.
        if (normalState()) {
            if (holder.tvState != null) {
                if (chatMessage.getIsDestroy() == 1) {
                    holder.tvState.setVisibility(View.VISIBLE);
                    holder.tvState.setText(ResourceUtils.getString(getDestroyStringId() == 0 ? R.string.burn_after_reading_message_state : getDestroyStringId(), Utils.formatSec(chatMessage.getDestroyTime())));
                } else {
                    holder.tvState.setVisibility(View.GONE);
                }
            }
        }
        if (clickListener != null) {
            // clickIcon receives the position captured at this bind, while clickSelected below
            // reads the holder's position at the moment of the tap.
            holder.ivIcon.setOnClickListener(v -> clickListener.clickIcon(position, chatMessage.getFromId()));
        }
        initSelect(holder, chatMessage);

        if (clickListener != null) {
            holder.ivSelect.setOnClickListener(v -> clickListener.clickSelected(getPosition(holder), chatMessage));
        }

        // The source line needs both a non-empty msgSource and a tv_source view. Tapping it opens
        // the source user's profile on the current activity, and does nothing when there is no
        // current activity.
        if (!TextUtils.isEmpty(chatMessage.getMsgSource()) && holder.tvSource != null) {
            holder.tvSource.setText(ResourceUtils.getString(R.string.title_forward_source, chatMessage.getMsgSource()));
            holder.tvSource.setTextColor(ResourceUtils.getColorById(R.color.color_bg_group_manager_group_member_item));

            holder.tvSource.setOnClickListener(v -> {
                if (MyApplication.getApplication().getCurrentActivity() != null) {
                    UserInfoActivity.enter(MyApplication.getApplication().getCurrentActivity(), chatMessage.getMsgSourceId());
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(@NonNull T holder, @NonNull ChatMessage chatMessage, @NonNull List<?> payloads) {
        super.onBindViewHolder(holder, chatMessage, payloads);
        // An empty payload list means a full bind. Otherwise only the first payload is checked,
        // and the cast means it must be a String.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, chatMessage);
        } else {
            if (PAYLOAD_SELECTED.equalsIgnoreCase((String) payloads.get(0))) {
                initSelect(holder, chatMessage);
            }
        }
    }

    /**
     * Hides the box unless the message asks for it, and copies isSelected onto the view's selected
     * state.
     */
    private void initSelect(@NonNull T holder, @NonNull ChatMessage chatMessage) {
        if (chatMessage.isShowSelectBtn()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.ivSelect.setSelected(chatMessage.isSelected());
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
    }

    protected abstract String getIcon();

    protected abstract int getDestroyStringId();

    protected abstract boolean normalState();

    public static class BaseMessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        /**
         * These two views are looked up by hand, not bound, because findViewById leaves them null
         * in layouts that lack them.
         */
        TextView tvState;
        TextView tvSource;

        public BaseMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvState = itemView.findViewById(R.id.tv_message_state);
            tvSource = itemView.findViewById(R.id.tv_source);
        }
    }

    public void setClickListener(ChatClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
