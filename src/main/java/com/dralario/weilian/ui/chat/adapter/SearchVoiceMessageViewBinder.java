/*
 * Binds voice messages in a search result list. Each row gets the sender's name, a search-style
 * date, a rounded avatar, the voice duration, a bubble width that grows with the duration, a
 * burn-after-reading label, the play animation and an unread dot. Tapping the bubble calls
 * OnVoicePlayListener.onPlay or onPause, chosen by item.isPlaying(). The optional
 * ChatClickListener from setClickListener gets avatar clicks and long clicks on the user's own
 * messages. The payload overload uses the string keys to refresh only the animation or the unread
 * dot, and does a full bind when there is no payload.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.CacheUtils;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.io.File;
import java.util.List;

public class SearchVoiceMessageViewBinder extends ItemViewBinder<ChatMessage, SearchVoiceMessageViewBinder.Holder> {

    /**
     * Payload keys, matched case-insensitively against the first payload in the partial-refresh
     * bind; "refresh_read_state" is matched there as a literal.
     */
    public static final String REFRESH_PLAY_STATE = "refresh_play_state";
    public static final String REFRESH_PLAY_AND_READ__STATE = "refresh_play_and_read__state";
    /**
     * May stay null, in which case bind sets no avatar click or long-click handlers.
     */
    private ChatClickListener clickListener;
    private OnVoicePlayListener onVoicePlayListener;
    /**
     * Used to create the MediaPlayer and to find the external cache directory for voice files.
     */
    private Context context;

    public SearchVoiceMessageViewBinder(Context context, OnVoicePlayListener onVoicePlayListener) {
        this.context = context;
        this.onVoicePlayListener = onVoicePlayListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout must contain every id bound in Holder; the unread view is optional.
        return new Holder(inflater.inflate(R.layout.item_other_voice_message_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @NonNull final ChatMessage item) {
        long start = System.currentTimeMillis();
        Log.w("语音", "onBindViewHolder start:" + start);
        // Captured once per bind and used by the avatar click; the bubble listeners call
        // getPosition again at click time, so they use the holder's current position.
        final int position = getPosition(holder);
        holder.tvName.setText(item.getDisplayName());
        holder.tvMessageTime.setText(DateUtils.format2SearchDate(item.getTime()));
        ImageUtils.loadImageWithCorner(holder.ivIcon, item.getFromImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));

        long calculateStart = System.currentTimeMillis();
        Log.w("语音", "onBindViewHolder 计算语音时长 start:" + calculateStart);
        // A voiceTime of 0 means the duration is not yet known. It is read from the media and
        // stored back in whole seconds, so later binds take the else branch. Example: a 12500 ms
        // clip stores 12 and gets a 120dp bubble.
        if (item.getVoiceTime() == 0) {
            // MediaPlayer.create returns null when it cannot open the source; then voiceTime stays
            // 0 and the next bind tries again.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(item.getContent()));
            // Looks for a local copy under the external cache's voice folder and asks CacheUtils
            // to cache the voice when none exists.
            File f = new File(context.getExternalCacheDir() + "/voice/", Utils.getVoiceFileName(item.getContent()));
            if (!f.exists()) {
                CacheUtils.cacheVoice(item.getContent());
            }
            if (mediaPlayer != null) {
                item.setVoiceTime(mediaPlayer.getDuration() / 1000);
                holder.tvTime.setText(Utils.millSecConvertMinSec(mediaPlayer.getDuration()));
                if (mediaPlayer.getDuration() > 30 * 1000) {
                    holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(200);
                } else if (mediaPlayer.getDuration() > 20 * 1000) {
                    holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(150);
                } else if (mediaPlayer.getDuration() > 10 * 1000) {
                    holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(120);
                } else if (mediaPlayer.getDuration() > 5 * 1000) {
                    holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(100);
                } else {
                    holder.llmessage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // Releases the player as soon as the duration has been read, so no player outlives
                // the bind.
                mediaPlayer.release();
            }
            long calculateEnd = System.currentTimeMillis();
            Log.w("语音", "onBindViewHolder 计算语音时长 end,耗时:" + (calculateEnd - calculateStart));
        } else {
            // voiceTime is in seconds and is converted to milliseconds for formatting. The width
            // thresholds repeat the branch above in seconds: 12 is over 10, so the bubble is
            // 120dp.
            holder.tvTime.setText(Utils.millSecConvertMinSec(item.getVoiceTime() * 1000));
            if (item.getVoiceTime() > 30) {
                holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(200);
            } else if (item.getVoiceTime() > 20) {
                holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(150);
            } else if (item.getVoiceTime() > 10) {
                holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(120);
            } else if (item.getVoiceTime() > 5) {
                holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(100);
            } else {
                holder.llmessage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // Only isDestroy == 1 shows the label. Any other value hides it, so a recycled row does
        // not keep a stale label.
        if (item.getIsDestroy() == 1) {
            holder.tvState.setVisibility(View.VISIBLE);
            final String stateString = ResourceUtils.getString(R.string.burn_after_reading_voice_message_state, Utils.formatSec(item.getDestroyTime()));
            holder.tvState.setText(stateString);
        } else {
            holder.tvState.setVisibility(View.GONE);
        }

        // ivBtn's background must be an AnimationDrawable. When the item is not playing, the
        // animation is stopped and reset to frame 0 so a recycled row does not freeze on a middle
        // frame.
        if (item.isPlaying()) {
            ((AnimationDrawable) holder.ivBtn.getBackground()).start();
        } else {
            AnimationDrawable animation = (AnimationDrawable) holder.ivBtn.getBackground();
            animation.stop();
            animation.selectDrawable(0);
        }

        // Reset on every bind so the handler always closes over the current item.
        holder.llmessage.setOnClickListener(v -> {
            if (item.isPlaying()) {
                onVoicePlayListener.onPause(item, getPosition(holder));
            } else {
                onVoicePlayListener.onPlay(item, getPosition(holder));
            }
        });

        // The unread view is looked up by hand and may be absent; a readVoiceStatus of 1 hides it.
        if (holder.unread != null) {
            holder.unread.setVisibility(item.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
        }

        if (clickListener != null) {
            holder.ivIcon.setOnClickListener(v -> clickListener.clickIcon(position, item.getFromId()));
            // 长按消息 只针对自己长按
            if (item.getFromId() == MyApplication.getApplication().getMyId()) {
                // Long click is consumed (returns true) so it does not also fire the click. Other
                // senders' messages get a null handler, so a recycled row loses an earlier one.
                holder.llmessage.setOnLongClickListener(v -> {
                    clickListener.longClickMessage(v, getPosition(holder), item);
                    return true;
                });
            } else {
                holder.llmessage.setOnLongClickListener(null);
            }
        }
        long end = System.currentTimeMillis();
        Log.w("语音", "onBindViewHolder end,耗时:" + (end - start));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item, @NonNull List<?> payloads) {
        // No payload means a full rebind, which is the same as the two-argument bind.
        if (Utils.isEmpty(payloads)) {
            Log.w("局部刷新", "小红点刷新问题 执行刷新 all");
            onBindViewHolder(holder, item);
        } else {
            // Only the first payload is checked, and it is cast to String, so every payload passed
            // here must be a String key.
            if (((String) payloads.get(0)).equalsIgnoreCase(REFRESH_PLAY_STATE)) {
                Log.w("局部刷新", "小红点刷新问题 执行刷新 REFRESH_STATE");
                AnimationDrawable animation = (AnimationDrawable) holder.ivBtn.getBackground();
                if (item.isPlaying()) {
                    animation.start();
                } else {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            } else if (((String) payloads.get(0)).equalsIgnoreCase("refresh_read_state")) {
                Log.w("局部刷新", "小红点刷新问题 执行刷新 REFRESH_READ_STATE");
                holder.unread.setVisibility(item.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
            } else if (((String) payloads.get(0)).equalsIgnoreCase(REFRESH_PLAY_AND_READ__STATE)) {
                // The combined key applies both the animation refresh and the unread-dot refresh
                // in one pass.
                AnimationDrawable animation = (AnimationDrawable) holder.ivBtn.getBackground();
                if (item.isPlaying()) {
                    animation.start();
                } else {
                    animation.stop();
                    animation.selectDrawable(0);
                }
                holder.unread.setVisibility(item.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Must be called before rows are bound; the listeners are attached only during bind.
     */
    public void setClickListener(ChatClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * ButterKnife.bind fills the annotated fields through the generated ViewBinding. unread comes
     * from findViewById and is null when the layout lacks it.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_btn)
        ImageView ivBtn;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_state)
        TextView tvState;
        @BindView(R.id.ll_message)
        LinearLayout llmessage;
        @BindView(R.id.tv_name)
        TextView tvName;
        private View unread;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            unread = itemView.findViewById(R.id.unread);
        }
    }

    /**
     * Receives bubble taps together with the holder's current adapter position; which method is
     * called depends on the item's isPlaying flag.
     */
    public interface OnVoicePlayListener {
        void onPlay(ChatMessage chatMessage, int position);

        void onPause(ChatMessage chatMessage, int position);
    }
}
