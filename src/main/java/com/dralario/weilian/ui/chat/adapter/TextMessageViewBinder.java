/*
 * Binds plain text chat bubbles. After the base class fills the shared message parts, the content
 * becomes a spannable with clickable web links and is shown in a GifEditText. A long press selects
 * the whole text and passes the message to the shared click listener. The avatar, the
 * burn-after-reading string and normalState reach the base class through the overridden hooks.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ResourceUtils;
import com.branezo.keyborad.GifEditText;

import java.util.regex.Pattern;

public class TextMessageViewBinder extends BaseMessageViewBinder<TextMessageViewBinder.Holder> {
    private final String icon;

    public TextMessageViewBinder(String userIcon) {
        this.icon = userIcon;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_other_text_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage chatMessage) {
        // The base bind runs first, so anything set below wins over what it put on shared views.
        super.onBindViewHolder(holder, chatMessage);
        Log.w("TextMessageViewBinder", chatMessage.toString());
        // LinkMovementMethod is what makes the URLSpans added by Linkify react to taps.
        holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannable = new SpannableStringBuilder(chatMessage.getContent());
        Linkify.addLinks(spannable, Pattern.compile("http[s]?://[^\\s\\u4e00-\\u9fa5]+"), "");
        // A zero-width space is appended so the displayed text always ends with a character
        // outside any link span.
        CharSequence text = TextUtils.concat(spannable, "\u200B");
        holder.tvMessage.setSpanText(text, true);
        // The long-press callback reports the row's position at the time of the press.
        if (clickListener != null) {
            holder.tvMessage.setOnLongClickListener((v) -> {
                // The highlight color is set before selectAll so the selection uses the app's
                // color. Returning true consumes the long press.
                holder.tvMessage.setHighlightColor(ResourceUtils.getColorById(R.color.high_color_select_text));
                holder.tvMessage.selectAll();
                clickListener.longClickMessage(v, getPosition(holder), chatMessage);
                return true;
            });
        }

    }

    @Override
    protected String getIcon() {
        return icon;
    }

    @Override
    protected int getDestroyStringId() {
        return R.string.burn_after_reading_message_state;
    }

    @Override
    protected boolean normalState() {
        return true;
    }


    static class Holder extends BaseMessageViewBinder.BaseMessageViewHolder {
        @BindView(R.id.tv_message)
        GifEditText tvMessage;

        public Holder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds TextMessageViewBinder$Holder_ViewBinding and fills tvMessage
            // through it.
            ButterKnife.bind(this, itemView);
        }
    }
}
