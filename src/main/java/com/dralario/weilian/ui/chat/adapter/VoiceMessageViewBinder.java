/*
 * Binds voice message bubbles and keeps their play animation and unread dot in step. A full bind
 * shows the duration and sizes the bubble in five width steps. When the message has no stored
 * duration, it creates a MediaPlayer from the content URI, caches the file if needed, and fills in
 * the duration and width from the player, which create returns already prepared. Taps call OnVoicePlayListener to
 * play or pause. Partial binds keyed by the payload strings refresh only the animation, only the
 * dot, or both.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.CacheUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.io.File;
import java.util.List;

public class VoiceMessageViewBinder extends BaseMessageViewBinder<VoiceMessageViewBinder.Holder> {
    /**
     * Payload for a partial bind that only starts, or stops and resets, the play animation;
     * matching ignores case.
     */
    public static final String REFRESH_PLAY_STATE = "refresh_play_state";
    /**
     * Payload that refreshes both the animation and the unread dot. The read-only payload
     * "refresh_read_state" is matched as a literal below and has no constant.
     */
    public static final String REFRESH_PLAY_AND_READ_STATE = "refresh_play_and_read__state";
    private final String icon;
    private OnVoicePlayListener onVoicePlayListener;
    /**
     * Used to create the MediaPlayer and to locate the external cache directory.
     */
    private Context context;
    public VoiceMessageViewBinder(Context context, String icon, OnVoicePlayListener callBack) {
        this.context = context;
        this.icon = icon;
        this.onVoicePlayListener = callBack;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_other_voice_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, @NonNull ChatMessage chatMessage) {
        super.onBindViewHolder(holder, chatMessage);
        long start = System.currentTimeMillis();
        Log.w("语音", "onBindViewHolder start:" + start);
        long voiceStart = System.currentTimeMillis();
        Log.w("语音", "onBindViewHolder 计算语音时长 start:" + voiceStart);
            // getVoiceTime holds whole seconds, and 0 means the duration has not been measured, so
            // this branch measures it.
            if (chatMessage.getVoiceTime() == 0) {
                // MediaPlayer.create returns null if the player cannot be created, which leaves
                // the label and width untouched.
                MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(chatMessage.getContent()));
                // The cached copy is expected in the external cache's voice folder under a name
                // derived from the content; when it is absent, CacheUtils.cacheVoice is called
                // with the content.
                File file = new File(context.getExternalCacheDir() + "/voice/", Utils.getVoiceFileName(chatMessage.getContent()));
                if (!file.exists()) {
                    CacheUtils.cacheVoice( chatMessage.getContent());
                }
                // the duration is unknown yet; create returns a prepared player, so size the bubble now
                if (mediaPlayer != null) {
                        // Stores whole seconds by truncating, so later binds take the else branch:
                        // 12,700 ms is stored as 12.
                        chatMessage.setVoiceTime(mediaPlayer.getDuration() / 1000);
                        holder.tvTime.setText(Utils.millSecConvertMinSec(mediaPlayer.getDuration()));
                        // Millisecond steps: over 30,000 gives 200dp, over 20,000 150dp, over
                        // 10,000 120dp, over 5,000 100dp, otherwise wrap content; e.g. 12,700 ms
                        // gets 120dp.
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
                    mediaPlayer.release();
                }
                Log.w("语音", "onBindViewHolder 计算语音时长 end,耗时:" + (System.currentTimeMillis() - voiceStart));
            } else {
                // Seconds are turned back into milliseconds for the formatter. The width steps
                // match the measuring branch but compare seconds with >, so exactly 30 falls in the
                // 150dp step.
                holder.tvTime.setText(Utils.millSecConvertMinSec(chatMessage.getVoiceTime() * 1000));
                if (chatMessage.getVoiceTime() > 30) {
                    holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(200);
                } else if (chatMessage.getVoiceTime() > 20) {
                    holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(150);
                } else if (chatMessage.getVoiceTime() > 10) {
                    holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(120);
                } else if (chatMessage.getVoiceTime() > 5) {
                    holder.llmessage.getLayoutParams().width = ResourceUtils.dp2px(100);
                } else {
                    holder.llmessage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            // The button background must be an AnimationDrawable or the cast fails. A stopped
            // animation is reset to frame 0 so a recycled holder never shows a frame from the
            // middle of the animation.
            if (chatMessage.isPlaying()) {
                ((AnimationDrawable) holder.ivBtn.getBackground()).start();
            } else {
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivBtn.getBackground();
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }

        // isPlaying and the position are read when the tap happens.
        holder.llmessage.setOnClickListener(v -> {
            if (chatMessage.isPlaying()) {
                onVoicePlayListener.onPause(chatMessage, getPosition(holder));
            } else {
                onVoicePlayListener.onPlay(chatMessage, getPosition(holder));
            }
        });

        // unread may be missing from the layout, hence the null check. A readVoiceStatus of 1
        // hides the dot; any other value shows it.
        if (holder.unread != null)
            holder.unread.setVisibility(chatMessage.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
        if (clickListener != null) {
            // The long-press menu is attached only to messages sent by the current user.
            if (chatMessage.getFromId() == MyApplication.getApplication().getMyId()) {
                holder.llmessage.setOnLongClickListener(v -> {
                    clickListener.longClickMessage(v, getPosition(holder), chatMessage);
                    return true;
                });
            }
        }
        Log.w("语音", "onBindViewHolder end,耗时:" + (System.currentTimeMillis() - start));
    }



    @Override
    public void onBindViewHolder(Holder holder, ChatMessage chatMessage, @NonNull List<?> partialPayloads) {
        // The base partial bind runs first. An empty payload list means a full rebind, which
        // delegates to the two-argument overload.
        super.onBindViewHolder(holder, chatMessage, partialPayloads);
        if (Utils.isEmpty(partialPayloads)) {
            Log.w("局部刷新", "小红点刷新问题 执行刷新 all");
            onBindViewHolder(holder, chatMessage);
        } else {
            // Only the first payload is read, and it must be a String. An unrecognized string
            // leaves the row unchanged.
            if (((String) partialPayloads.get(0)).equalsIgnoreCase(REFRESH_PLAY_STATE)) {
                Log.w("局部刷新", "小红点刷新问题 执行刷新 REFRESH_STATE");
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivBtn.getBackground();
                if (chatMessage.isPlaying()) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            } else if (((String) partialPayloads.get(0)).equalsIgnoreCase("refresh_read_state")) {
                Log.w("局部刷新", "小红点刷新问题 执行刷新 REFRESH_READ_STATE");
                if (holder.unread != null)
                    holder.unread.setVisibility(chatMessage.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
            } else if (((String) partialPayloads.get(0)).equalsIgnoreCase(REFRESH_PLAY_AND_READ_STATE)) {
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivBtn.getBackground();
                if (chatMessage.isPlaying()) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                if (holder.unread != null)
                    holder.unread.setVisibility(chatMessage.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected String getIcon() {
        return icon;
    }

    @Override
    protected int getDestroyStringId() {
        return R.string.burn_after_reading_voice_message_state;
    }

    @Override
    protected boolean normalState() {
        return true;
    }

    public interface OnVoicePlayListener {
        void onPlay(ChatMessage voiceMessage, int position);

        void onPause(ChatMessage voiceMessage, int position);
    }

    /**
     * unread is found with findViewById instead of ButterKnife, so a layout without R.id.unread
     * leaves it null instead of throwing.
     */
    public static class Holder extends BaseMessageViewHolder {
        @BindView(R.id.ll_message)
        LinearLayout llmessage;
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
        private View unread;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            unread = itemView.findViewById(R.id.unread);
        }
    }
}
