/*
 * Renders a quote message in a group chat on top of QuoteMessageViewBinder. After the parent binds
 * the message, the sender name is filled in and the message text is rebuilt as a styled string.
 * Messages of type 10023 get a notice heading and lose their sender prefix. Other messages get
 * each listed @mention colored by highLightAt, which walks the content left to right. URLs are
 * then linked and the result goes to setSpanText.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.regex.Pattern;

public class GroupQuoteMessageViewBinder extends QuoteMessageViewBinder {

    public GroupQuoteMessageViewBinder(String icon, Context context) {
        super(icon, context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_queto_message_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuoteMessageViewBinder.Holder holder, @NonNull ChatMessage message) {
        super.onBindViewHolder(holder, message);
        Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(message.getFromId());
        if (contact != null) {
            ((Holder) holder).tvName.setText(contact.getDisplayName());
        } else {
            ((Holder) holder).tvName.setText(message.getDisplayName());
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(message.getContent());
        if (message.getMsgType() == 10023) {
            spannableBuilder = new SpannableStringBuilder(ResourceUtils.getString(R.string.args_group_notice));
            spannableBuilder.append("\n");
            // Removes every occurrence of the sender name followed by a full-width colon, so
            // "Ann：text" becomes "text".
            spannableBuilder.append(message.getContent().replace(message.getFromName() + "：", ""));
        } else {
            if (!isSelf() && !TextUtils.isEmpty(message.getAtNames())) {
                String[] atNameString = message.getAtNames().split(",");
                String templeStr = message.getContent();
                if (atNameString.length > 0) {
                    for (String atName : atNameString) {
                        // Offset of the remaining text within the full content, so spans land at
                        // builder positions. With "hi @Tom @Ann" and atNames "Tom,Ann", the first
                        // pass marks 3..7 and returns " @Ann". That remainder's offset 7 then
                        // places @Ann at 8..12.
                        int index = message.getContent().indexOf(templeStr);
                        Log.w("查询@", index + ":::" + atName + ":::" + templeStr + ";;");
                        templeStr = highLightAt(index, atName, templeStr, spannableBuilder);
                        // A null result ends the loop, so names after the first miss are left
                        // unstyled.
                        if (templeStr == null) {
                            break;
                        }
                    }
                }
            }
        }
        holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // A link is http or https followed by characters that are neither whitespace nor in the
        // CJK ideograph range of the pattern, so it stops at either.
        Pattern pattern = Pattern.compile("http[s]?://[^\\s\\u4e00-\\u9fa5]+");
        Linkify.addLinks(spannableBuilder, pattern, "");
        CharSequence text = TextUtils.concat(spannableBuilder, "\u200B");
        holder.tvMessage.setSpanText(text, true);

    }

    // Colors the "@name" mention found in content (offset by index within the builder);
    // returns the text after the mention, or null when it cannot be highlighted.
    private String highLightAt(int index, String name, String content, SpannableStringBuilder spannableBuilder) {
        // Returns null for empty content or when "@name" is absent, which stops the caller's loop.
        if (TextUtils.isEmpty(content) || !content.contains("@") || !content.contains("@" + name)) {
            return null;
        }
        int atIndex = content.indexOf("@" + name);
        if (atIndex == -1) {
            return content;
        }

        // index turns a position in content into a position in the builder; spans are set only if
        // the range fits the builder.
        int start = atIndex + index;
        int end = start + ("@" + name).length();

        if (start >= 0 && end <= spannableBuilder.toString().length()) {
            // A mention of the current user's nickname, ignoring case, gets white text on the dark
            // primary color; other mentions get dark primary text only.
            if (!isSelf() && name.equalsIgnoreCase(MyApplication.getApplication().getUserInfo().getNickName())) {
                spannableBuilder.setSpan(new BackgroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.white)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableBuilder.toString().substring(end);
        }
        return null;
    }

    protected boolean isSelf() {
        return false;
    }

    static class Holder extends QuoteMessageViewBinder.Holder {

        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
