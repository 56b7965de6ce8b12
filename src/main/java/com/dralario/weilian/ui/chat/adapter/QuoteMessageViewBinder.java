/*
 * Displays a chat message that quotes an earlier one: the message text, the quoted sender's nick,
 * and the quoted content in a FrameLayout that holds either a GifTextView or an ImageView.
 * onBindViewHolder first lets the base binder fill the shared fields. It then picks the quote form
 * from the quoted message type and content, and wires click and long-click callbacks only when
 * clickListener is set. showTextQuote and showImageQuote reuse the container's child when it is
 * already the needed kind, because recycled holders may still carry the other kind from an earlier
 * row.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.branezo.keyborad.GifEditText;
import com.branezo.keyborad.GifTextView;

public class QuoteMessageViewBinder extends BaseMessageViewBinder<QuoteMessageViewBinder.Holder> {
    private final String icon;
    /**
     * Used only to construct the quote views that are created at bind time.
     */
    private Context mContext;

    public QuoteMessageViewBinder(String icon, Context mContext) {
        this.icon = icon;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View viewRoot = inflater.inflate(R.layout.item_queto_message, parent, false);
        return new Holder(viewRoot);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item) {
        super.onBindViewHolder(holder, item);

        Log.w("QuoteMessageViewBinder", item.toString());
        // Captured once here. The icon listener below keeps this value, while the message
        // long-click asks getPosition again when it fires.
        int position = getPosition(holder);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(item.getContent());

        holder.tvMessage.setSpanText(stringBuilder, true);

        holder.tvQuoteNick.setText(item.getQuoteNickName());
        String quoteContent = item.getQuoteContent();
        // Type 10001 is shown as an image only when the quoted content also passes
        // URLUtil.isValidUrl; otherwise it falls through to the plain text branch.
        if (item.getQuoteMsgType() == 10001 && URLUtil.isValidUrl(quoteContent)) {
            showImageQuote(position, holder.flQuoteContent, item);
        } else if (item.getQuoteMsgType() == 10035) {
            Gson gson = new Gson();
            // For type 10035 the quoted content is read as FileBean JSON and shown as text, so a
            // file named a.pdf yields the bracketed file label followed by a.pdf.
            FileBean imageBean = gson.fromJson(quoteContent, FileBean.class);
            String content = "[" + ResourceUtils.getString(R.string.file) + "]" + imageBean.getFileName();
            showTextQuote(holder.flQuoteContent, content);
        } else {
            showTextQuote(holder.flQuoteContent, quoteContent);
        }


        if (clickListener != null) {
            // A long press highlights and selects the whole text, then passes the click-time
            // position to the listener; returning true consumes the event.
            holder.tvMessage.setOnLongClickListener(v -> {
                holder.tvMessage.setHighlightColor(ResourceUtils.getColorById(R.color.high_color_select_text));
                holder.tvMessage.selectAll();
                clickListener.longClickMessage(v, getPosition(holder), item);
                return true;
            });
        }

        if (clickListener != null) {
            // The avatar long-click is attached only to messages from another user, found by
            // comparing the sender id with the application's own id.
            if (item.getFromId() != MyApplication.getApplication().getMyId()) {
                holder.ivIcon.setOnLongClickListener(v -> {
                    clickListener.longClickImage(v, position, item);
                    return true;
                });
            }
        }
    }

    @Override
    protected String getIcon() {
        return icon;
    }

    /**
     * Shows content as at most two ellipsized lines of size-12 text; a click reports that content
     * to clickListener.
     */
    private void showTextQuote(FrameLayout layoutQuote, String content) {
        // Fast path: a lone GifTextView left by an earlier bind is reused, and only its text and
        // listener are refreshed.
        if (layoutQuote.getChildCount() == 1 && layoutQuote.getChildAt(0) instanceof GifTextView) {
            GifTextView textView = (GifTextView) layoutQuote.getChildAt(0);
            if (clickListener != null) {
                textView.setOnClickListener(v -> clickListener.onClickQuote(content));
            }
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
            textView.setSpanText(stringBuilder, true);

        } else {
            // Any other child, such as an image from a previous image quote, is removed before the
            // new text view is added.
            if (layoutQuote.getChildCount() != 0) {
                layoutQuote.removeAllViews();
            }
            GifTextView textView = new GifTextView(mContext, 12);
            textView.setTextColor(getQuoteTextColor());
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextSize(12);
            textView.setMaxLines(2);
            textView.setFocusable(false);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            if (clickListener != null) {
                textView.setOnClickListener(v -> clickListener.onClickQuote(content));
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutQuote.addView(textView, layoutParams);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
            textView.setSpanText(stringBuilder, true);
        }
    }

    /**
     * Overridable hook; this class uses the secondary gray text color.
     */
    protected int getQuoteTextColor() {
        return ResourceUtils.getColorById(R.color.colorSecondTextGray);
    }

    /**
     * Works like showTextQuote for image content: it reuses a lone ImageView or rebuilds the
     * container with a new one. A click reports the position captured at bind time and the quoted
     * URL.
     */
    private void showImageQuote(int position, FrameLayout layoutQuote, ChatMessage item) {
        if (layoutQuote.getChildCount() == 1 && layoutQuote.getChildAt(0) instanceof ImageView) {
            ImageView imageView = (ImageView) layoutQuote.getChildAt(0);
            if (clickListener != null) {
                imageView.setOnClickListener(v -> clickListener.clickImage(position, item.getQuoteContent()));
            }
            ImageUtils.loadImageWithCorner(imageView, item.getQuoteContent(), R.drawable.shape_place_holder_chat_image, ResourceUtils.dp2px(4));

        } else {
            if (layoutQuote.getChildCount() != 0) {
                layoutQuote.removeAllViews();
            }
            ImageView imageView = new ImageView(mContext);
            if (clickListener != null) {
                imageView.setOnClickListener(v -> clickListener.clickImage(position, item.getQuoteContent()));
            }

            // The image gets a fixed 104x140 dp frame with 6dp top and 50dp right margins and is
            // loaded with 4dp rounded corners.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResourceUtils.dp2px(104), ResourceUtils.dp2px(140));
            layoutParams.setMargins(0, ResourceUtils.dp2px(6), ResourceUtils.dp2px(50), 0);

            layoutQuote.addView(imageView, layoutParams);

            ImageUtils.loadImageWithCorner(imageView, item.getQuoteContent(), R.drawable.shape_place_holder_chat_image, ResourceUtils.dp2px(4));
        }
    }

    /**
     * Base-class hook; this binder supplies the burn-after-reading state string.
     */
    @Override
    protected int getDestroyStringId() {
        return R.string.burn_after_reading_message_state;
    }

    /**
     * Base-class hook; this binder always returns true.
     */
    @Override
    protected boolean normalState() {
        return true;
    }

    /**
     * ButterKnife.bind fills the annotated fields after the base constructor runs, using the same
     * ids as QuoteMessageViewBinder$Holder_ViewBinding.
     */
    static class Holder extends BaseMessageViewHolder {
        @BindView(R.id.tv_message)
        GifEditText tvMessage;
        @BindView(R.id.tv_quote_nick)
        TextView tvQuoteNick;
        @BindView(R.id.fl_quote_content)
        FrameLayout flQuoteContent;
        @BindView(R.id.ver_line)
        View verLine;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
