/*
 * Callbacks for taps and long presses on chat message rows. BaseMessageViewBinder calls clickIcon
 * for the avatar and clickSelected for the selection box, each with an adapter position.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;

import com.dralario.weilian.ui.chat.model.ChatMessage;

public interface ChatClickListener {
    void clickImage(int position, String url);

    void longClickImage(View view, int position, ChatMessage message);

    void longClickVideo(View view, int position, ChatMessage message);

    void onClickVideo(int position, String messageVideoBean);

    void clickFile(int position, ChatMessage chatMessage);

    void longClickMessage(View view, int position, ChatMessage message);

    void clickIcon(int position, int fromId);

    void clickSelected(int position, ChatMessage chatMessage);

    void onClickQuote(String msgId);
}
