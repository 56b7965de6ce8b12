/*
 * Renders a text message from another member of a group chat. The content becomes a styled string.
 * Messages of type 10023 get a notice heading with the sender prefix removed. Others get each
 * listed @mention colored by highLightAt, and URLs are linked before setSpanText shows the text.
 * The sender name comes from the local contact record when one exists. When a click listener is
 * set, taps and long presses on the name, avatar and message go to it.
 */
package com.dralario.weilian.ui.chat.adapter;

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
import butterknife.ButterKnife;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.ResourceUtils;
import com.branezo.keyborad.GifEditText;

import java.util.regex.Pattern;

public class GroupTextMessageViewBinder extends BaseMessageViewBinder<GroupTextMessageViewBinder.Holder> {

    /**
     * When true, mentions are not styled and no avatar long-press listener is attached; false in
     * this class.
     */
    protected boolean isSelf = false;

    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_other_text_message_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage message) {
        super.onBindViewHolder(holder, message);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(message.getContent());
        if (message.getMsgType() == 10023) {
            spannableBuilder = new SpannableStringBuilder(ResourceUtils.getString(R.string.args_group_notice));
            spannableBuilder.append("\n");
            spannableBuilder.append(message.getContent().replace(message.getFromName() + "：", ""));
        } else {
            // atNames is comma-separated; an empty value skips styling and leaves the plain
            // content.
            if (!isSelf && !TextUtils.isEmpty(message.getAtNames())) {
                String[] atNameString = message.getAtNames().split(",");
                String templeStr = message.getContent();
                if (atNameString.length > 0) {
                    for (String atName : atNameString) {
                        // Maps the unsearched remainder back to its offset in the full content.
                        // For "hi @Tom ok" with names "Tom", the first pass uses 0, marks @Tom at
                        // 3..7 and leaves " ok". A second name would then be searched from offset
                        // 7.
                        int index = message.getContent().indexOf(templeStr);
                        Log.w("查询@", index + ":::" + atName + ":::" + templeStr + ";;");
                        templeStr = highLightAt(index, atName, templeStr, spannableBuilder);
                        // Stops at the first name that cannot be found or placed, leaving the
                        // remaining names unstyled.
                        if (templeStr == null) {
                            break;
                        }
                    }
                }
            }
        }
        holder.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // A link is http or https running until whitespace or a character in the pattern's CJK
        // ideograph range.
        Pattern pattern = Pattern.compile("http[s]?://[^\\s\\u4e00-\\u9fa5]+");
        Linkify.addLinks(spannableBuilder, pattern, "");
        CharSequence text = TextUtils.concat(spannableBuilder, "\u200B");
        holder.tvMessage.setSpanText(text, true);

        // Captured once at bind time for the name and avatar handlers, whereas the message long
        // press looks the position up again when it fires.
        int position = getPosition(holder);
        Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(message.getFromId());
        if (contact != null) {
            holder.tvName.setText(contact.getDisplayName());
        } else {
            holder.tvName.setText(message.getDisplayName());
        }
        if (clickListener != null) {
            holder.tvName.setOnClickListener(view -> {
                clickListener.clickIcon(position, message.getFromId());
            });
            if (!isSelf) {
                holder.ivIcon.setOnLongClickListener(view -> {
                    clickListener.longClickImage(view, position, message);
                    Log.w("长按事件", "OnLongClick");
                    return true;
                });
            }
            holder.tvMessage.setOnLongClickListener(view -> {
                // Shows the whole message as selected before reporting the long press.
                holder.tvMessage.setHighlightColor(ResourceUtils.getColorById(R.color.high_color_select_text));
                holder.tvMessage.selectAll();
                clickListener.longClickMessage(view, getPosition(holder), message);
                // Returning true consumes the long press, so no click is delivered afterwards.
                return true;
            });
        }
    }

    // Colors the "@name" mention found in content (offset by index within the builder);
    // returns the text after the mention, or null when it cannot be highlighted.
    private String highLightAt(int index, String name, String content, SpannableStringBuilder spannableBuilder) {
        // A null result for empty content or a missing "@name" ends the caller's loop.
        if (TextUtils.isEmpty(content) || !content.contains("@") || !content.contains("@" + name)) {
            return null;
        }
        int atIndex = content.indexOf("@" + name);
        if (atIndex == -1) {
            return content;
        }

        // start and end are builder positions; if the range does not fit inside the builder, no
        // span is set and null is returned.
        int start = atIndex + index;
        int end = start + ("@" + name).length();

        if (start >= 0 && end <= spannableBuilder.toString().length()) {
            // Only a mention of the current user's nickname, compared ignoring case, gets white
            // text on the dark primary color; others get dark primary text only.
            if (!isSelf && name.equalsIgnoreCase(MyApplication.getApplication().getUserInfo().getNickName())) {
                spannableBuilder.setSpan(new BackgroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.white)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.colorPrimaryDark)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableBuilder.toString().substring(end);
        }
        return null;
    }

    @Override
    protected boolean normalState() {
        return false;
    }

    @Override
    protected String getIcon() {
        return null;
    }

    @Override
    protected int getDestroyStringId() {
        return 0;
    }

    static class Holder extends BaseMessageViewBinder.BaseMessageViewHolder {

        @BindView(R.id.tv_message)
        GifEditText tvMessage;
        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
