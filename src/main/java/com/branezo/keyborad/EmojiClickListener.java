/*
 * Callbacks for deleting an emoji, inserting an emoji span, and sending.
 */
package com.branezo.keyborad;

import android.text.SpannableString;

public interface EmojiClickListener {
    void onRemoveEmoji();
    void onEmojiClick(SpannableString spannableString);
    void onSendClick();
}
