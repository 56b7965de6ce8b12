/*
 * Renders a group voice message as a bubble whose width grows with the clip length, with a frame
 * animation on its play icon and an optional unread marker. A full bind shows the duration and
 * sizes the bubble, using a stored voice time or, when none is stored, a duration measured off the
 * main thread. It then syncs the animation with the playing flag and routes taps to the
 * OnVoicePlayListener. Payload rebinds update only the animation, the unread marker, or both.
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

public class GroupVoiceMessageViewBinder extends BaseMessageViewBinder<GroupVoiceMessageViewBinder.Holder> {

    /**
     * Payload strings for partial rebinds, compared ignoring case: animation only here, unread
     * marker only below.
     */
    public static final String REFRESH_STATE = "refresh_state";
    public static final String REFRESH_READ_STATE = "refresh_read_state";

    private Context context;
    private OnVoicePlayListener onVoicePlayListener;

    public GroupVoiceMessageViewBinder(Context context, OnVoicePlayListener onVoicePlayListener) {
        this.context = context;
        this.onVoicePlayListener = onVoicePlayListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_other_voice_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage message) {
        super.onBindViewHolder(holder, message);
        // A stored voice time of zero means the duration is unknown and must be measured. A clip
        // shorter than one second stores 0 again, so it is measured on every bind.
        if (message.getVoiceTime() == 0) {
            Log.w("语音", "" + message.getContent());
            // If no file named by Utils.getVoiceFileName exists under the external cache's voice
            // folder, the content is passed to CacheUtils.cacheVoice.
            File file = new File(context.getExternalCacheDir() + "/voice/", Utils.getVoiceFileName(message.getContent()));
            if (!file.exists()) {
                CacheUtils.cacheVoice(message.getContent());
            }
            // MediaPlayer.create prepares the source synchronously, which is why the measuring
            // runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(message.getContent()));
                    // create() returns null when the source cannot be prepared
                    if (mediaPlayer == null) {
                        return;
                    }
                    final int duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    // Posting to the bubble moves the model and view updates back onto the main
                    // thread.
                    holder.llMessage.post(() -> {
                        // Stored in whole seconds, truncated: a 25,400 ms clip stores 25, while
                        // the label is formatted from the full milliseconds.
                        message.setVoiceTime(duration / 1000);
                        holder.tvTime.setText(Utils.millSecConvertMinSec(duration));
                        // Width steps use strict greater-than: 25,400 ms fails the 30 s test and
                        // passes the 20 s test, giving 150 dp; 5,000 ms or less keeps
                        // wrap_content.
                        if (duration > 1000 * 30) {
                            holder.llMessage.getLayoutParams().width = ResourceUtils.dp2px(200f);
                        } else if (duration > 1000 * 20) {
                            holder.llMessage.getLayoutParams().width = ResourceUtils.dp2px(150f);
                        } else if (duration > 1000 * 10) {
                            holder.llMessage.getLayoutParams().width = ResourceUtils.dp2px(120f);
                        } else if (duration > 1000 * 5) {
                            holder.llMessage.getLayoutParams().width = ResourceUtils.dp2px(100f);
                        } else {
                            holder.llMessage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                    });
                }
            }).start();
        } else {
            holder.tvTime.setText(Utils.millSecConvertMinSec(message.getVoiceTime() * 1000));
            holder.tvTime.setText(Utils.millSecConvertMinSec(message.getVoiceTime() * 1000));
            // These are the same steps in seconds: a stored 12 gives 120 dp, and exactly 30 gives
            // 150 dp.
            if (message.getVoiceTime() > 30) {
                holder.llMessage.getLayoutParams().width = ResourceUtils.dp2px(200f);
            } else if (message.getVoiceTime() > 20) {
                holder.llMessage.getLayoutParams().width = ResourceUtils.dp2px(150f);
            } else if (message.getVoiceTime() > 10) {
                holder.llMessage.getLayoutParams().width = ResourceUtils.dp2px(120f);
            } else if (message.getVoiceTime() > 5) {
                holder.llMessage.getLayoutParams().width = ResourceUtils.dp2px(100f);
            } else {
                holder.llMessage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        // The play icon's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivBtn.getBackground();
        if (message.isPlaying()) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
            // Stopping leaves the current frame showing, so frame 0 is selected to show the idle
            // icon.
            animationDrawable.selectDrawable(0);
        }
        // Both the position and isPlaying are read at tap time, so the listener gets the row's
        // current index and the correct play or pause call.
        holder.llMessage.setOnClickListener(v -> {
            if (message.isPlaying()) {
                onVoicePlayListener.onPause(message, getPosition(holder));
            } else {
                onVoicePlayListener.onPlay(message, getPosition(holder));
            }
        });
        // The unread marker is optional in the layout; a read status of 1 hides it, and any other
        // value shows it.
        if (holder.unread != null) {
            holder.unread.setVisibility(message.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
        }
        // Long-press actions are wired only for messages whose sender id equals the current user's
        // id.
        if (clickListener != null && message.getFromId() == MyApplication.getApplication().getMyId()) {
            holder.llMessage.setOnLongClickListener(v -> {
                clickListener.longClickMessage(v, getPosition(holder), message);
                return true;
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item, @NonNull List<?> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        // With no payloads this falls back to a full bind. Otherwise only the first payload is
        // examined, and it must be a String; an unrecognized value changes nothing.
        if (Utils.isEmpty(payloads)) {
            onBindViewHolder(holder, item);
        } else {
            if (((String) payloads.get(0)).equalsIgnoreCase(REFRESH_STATE)) {
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivBtn.getBackground();
                if (item.isPlaying()) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            } else if (((String) payloads.get(0)).equalsIgnoreCase(REFRESH_READ_STATE)) {
                holder.unread.setVisibility(item.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
            } else if (((String) payloads.get(0)).equalsIgnoreCase("refresh_play_and_read__state")) {
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.ivBtn.getBackground();
                if (item.isPlaying()) {
                    animationDrawable.start();
                } else {
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
                holder.unread.setVisibility(item.getReadVoiceStatus() == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean normalState() {
        return true;
    }

    @Override
    protected int getDestroyStringId() {
        return R.string.burn_after_reading_message_state;
    }

    @Override
    protected String getIcon() {
        return null;
    }

    public interface OnVoicePlayListener {
        void onPlay(ChatMessage message, int position);

        void onPause(ChatMessage message, int position);
    }


    public static class Holder extends BaseMessageViewBinder.BaseMessageViewHolder {


        @BindView(R.id.iv_btn)
        ImageView ivBtn;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_message)
        LinearLayout llMessage;
        /**
         * Looked up with findViewById rather than bound, so it stays null when the layout has no
         * unread view.
         */
        private View unread;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            unread = itemView.findViewById(R.id.unread);
        }
    }
}
