package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branezo.keyborad.StickerManager;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The emoji keyboard of the chat screens (its muted check: GroupChatJobsTest). */
@RunWith(AppRunner.class)
public class KeyboardJobsTest extends GroupFixture {

    /** Logs in, makes a friend (the friend's request, accepted) and opens the chat with the friend. */
    private void openChat() {
        meet();
        host.waitFor(() -> !StickerManager.getInstance().getStickerCategories().isEmpty(), 3000);
        ChatActivity.enterChat(host.current(), bob, "Bob", "");
        see(() -> host.current() instanceof ChatActivity);
    }

    private JsonObject last() {
        return Host.other(bobToken, "GET", "api/chatUser/record?toId=" + me + "&chatType=0&pageType=1&msgId=0", null)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    private void see(BooleanSupplier cond) {
        if (!host.waitFor(cond, 5000)) throw new AssertionError(host.describe());
    }

    private static int images(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    /** The panel opens, emojis go in and out of the field as pictures, the text is sent; back to the keyboard. */
    @Test
    public void emojiPanel() {
        openChat();
        host.tap("iv_emoji");
        assertEquals(View.VISIBLE, host.find("emotion_chat").getVisibility());
        List<View> emojis = host.views("tv_emoji");
        emojis.get(0).performClick();
        emojis.get(1).performClick();
        EditText field = (EditText) host.find("edit_chat");
        assertEquals("[em_1][em_2]", field.getText().toString());
        assertEquals(2, images(field.getText()));
        host.tap("iv_del");
        assertEquals("[em_1]", field.getText().toString());
        host.tap("tv_send");
        see(() -> "[em_1]".equals(last().get("content").getAsString()));
        host.tap("iv_emoji");
        assertNotEquals(View.VISIBLE, host.find("emotion_chat").getVisibility());
    }

    /** The sticker tab lists the server's stickers; a tap sends one as a picture. */
    @Test
    public void sendSticker() {
        openChat();
        host.tap("iv_emoji");
        List<View> tabs = host.views("iv_tab");
        tabs.get(1).performClick();
        host.settle(300);
        host.views("iv_sticker").get(0).performClick();
        see(() -> last().get("msgType").getAsInt() == 10001);
        assertEquals(StickerManager.getInstance().getStickerCategories().get(0).getStickers().get(0).getUrl(), last().get("content").getAsString());
    }

    /** A friend's emoji text shows its emoji as a picture. */
    @Test
    public void emojiInBubble() {
        openChat();
        Host.other(bobToken, "POST", "api/chatFriend/send", "{\"toId\":" + me + ",\"content\":\"Hi [em_2]\",\"msgType\":10000}");
        see(() -> host.find("\"Hi [em_2]\"") != null);
        assertEquals(1, images(((TextView) host.find("\"Hi [em_2]\"")).getText()));
    }
}
