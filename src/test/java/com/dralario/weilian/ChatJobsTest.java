package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Section C: a 1:1 chat between the logged-in user and a friend who acts from another phone. */
@RunWith(AppRunner.class)
public class ChatJobsTest {
    private static int phones;
    private Host host;
    private int me, friend;
    private String friendToken;

    /** Logs in, makes a friend (the friend's request, accepted) and opens the chat with the friend. */
    private void openChat() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        host = new Host();
        me = host.logIn("136100" + String.format("%05d", ++phones), "secret12", "Ann");
        friend = Host.server().addUser("136200" + String.format("%05d", phones), "86", "secret12", "Bob");
        friendToken = Host.server().tokenOf(friend);
        Host.other(friendToken, "POST", "api/contact/addInvite", "{\"targetId\":" + me + "}");
        Host.other(Host.server().tokenOf(me), "POST", "api/contact/update", "{\"targetId\":" + friend + ",\"state\":2}");
        ChatActivity.enterChat(host.current(), friend, "Bob", "");
        see(() -> host.current() instanceof ChatActivity);
    }

    /** The friend's view of the chat, newest first. */
    private JsonArray record() {
        return Host.other(friendToken, "GET", "api/chatUser/record?toId=" + me + "&chatType=0&pageType=1&msgId=0", null)
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    /** Waits until cond holds; fails with the screen otherwise. */
    private void see(java.util.function.BooleanSupplier cond) {
        if (!host.waitFor(cond, 5000)) throw new AssertionError(host.describe());
    }

    private void see(String text) {
        see(() -> host.find("\"" + text + "\"") != null);
    }

    /** C1: send a text with an emoji; the friend's answer comes in through the socket. */
    @Test
    public void c1SendText() {
        openChat();
        host.tap("tv_send");
        host.type("edit_chat", "Hello 😀");
        host.tap("tv_send");
        see("Hello 😀");
        assertEquals("Hello 😀", record().get(0).getAsJsonObject().get("content").getAsString());
        Host.other(friendToken, "POST", "api/chatFriend/send", "{\"toId\":" + me + ",\"content\":\"Hi Ann\",\"msgType\":10000}");
        see("Hi Ann");
    }
}
