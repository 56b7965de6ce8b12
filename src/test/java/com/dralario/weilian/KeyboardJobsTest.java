package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branezo.keyborad.StickerManager;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Section L (and C7): the emoji keyboard of the chat screens. */
@RunWith(AppRunner.class)
public class KeyboardJobsTest {
    private static int phones;
    private Host host;
    private int me, friend;
    private String friendToken;

    /** Logs in, makes a friend (the friend's request, accepted) and opens the chat with the friend. */
    private void openChat() {
        host = new Host();
        me = host.logIn("137100" + String.format("%05d", ++phones), "secret12", "Ann");
        friend = Host.server().addUser("137200" + String.format("%05d", phones), "86", "secret12", "Bob");
        friendToken = Host.server().tokenOf(friend);
        Host.other(friendToken, "POST", "api/contact/addInvite", "{\"targetId\":" + me + "}");
        Host.other(Host.server().tokenOf(me), "POST", "api/contact/update", "{\"targetId\":" + friend + ",\"state\":2}");
        host.waitFor(() -> !StickerManager.getInstance().getStickerCategories().isEmpty(), 3000);
        ChatActivity.enterChat(host.current(), friend, "Bob", "");
        see(() -> host.current() instanceof ChatActivity);
    }

    private JsonObject last() {
        return Host.other(friendToken, "GET", "api/chatUser/record?toId=" + me + "&chatType=0&pageType=1&msgId=0", null)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    private void see(BooleanSupplier cond) {
        if (!host.waitFor(cond, 5000)) throw new AssertionError(host.describe());
    }

    /** The visible views with this id on the screen, in screen order. */
    private List<View> views(String id) {
        int res = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> found = new ArrayList<>();
        walk(host.current().getWindow().getDecorView(), res, found);
        return found;
    }

    private static void walk(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), id, found);
    }

    private static int images(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    /** L1, L2, L3: the panel opens, emojis go in and out of the field as pictures, the text is sent; back to the keyboard. */
    @Test
    public void l1l2l3EmojiPanel() {
        openChat();
        host.tap("iv_emoji");
        assertEquals(View.VISIBLE, host.find("emotion_chat").getVisibility());
        List<View> emojis = views("tv_emoji");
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

    /** C7, L4: the sticker tab lists the server's stickers; a tap sends one as a picture. */
    @Test
    public void c7l4SendSticker() {
        openChat();
        host.tap("iv_emoji");
        List<View> tabs = views("iv_tab");
        tabs.get(1).performClick();
        host.settle(300);
        views("iv_sticker").get(0).performClick();
        see(() -> last().get("msgType").getAsInt() == 10001);
        assertEquals(StickerManager.getInstance().getStickerCategories().get(0).getStickers().get(0).getUrl(), last().get("content").getAsString());
    }

    /** L5: a friend's emoji text shows its emoji as a picture; L1 check: a muted group refuses the panel. */
    @Test
    public void l5EmojiInBubbleAndMutedGroup() {
        openChat();
        Host.other(friendToken, "POST", "api/chatFriend/send", "{\"toId\":" + me + ",\"content\":\"Hi [em_2]\",\"msgType\":10000}");
        see(() -> host.find("\"Hi [em_2]\"") != null);
        assertEquals(1, images(((TextView) host.find("\"Hi [em_2]\"")).getText()));
        int group = Host.other(friendToken, "POST", "api/chat-group/create", "{\"userIds\":[" + me + "],\"groupName\":\"Quiet\"}").get("data").getAsInt();
        Host.other(friendToken, "POST", "api/chat-group/speak", "{\"groupId\":" + group + "}");
        GroupChatActivity.enterGroupChat(host.current(), group);
        see(() -> host.current() instanceof GroupChatActivity && host.find("\"Quiet\"") != null);
        host.tap("iv_emoji");
        assertNotEquals(View.VISIBLE, host.find("emotion_chat").getVisibility());
        // The toast is in the app's language or, where ToastUtils takes a string id, the device's.
        List<String> said = new ArrayList<>(List.of(host.current().getString(R.string.room_shut_up), RuntimeEnvironment.getApplication().getString(R.string.room_shut_up)));
        see(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> said.contains(((TextView) t.getView().findViewById(R.id.tv_message)).getText().toString())));
    }
}
