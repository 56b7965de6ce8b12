package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Section D: a group chat of the logged-in user (Ann) and Bob, who acts from his own phone. */
@RunWith(AppRunner.class)
public class GroupChatJobsTest {
    private static int phones;
    private Host host;
    private int me, bob, group;
    private String myToken, bobToken;

    /** Logs in as Ann, befriends Bob; the owner's phone makes the group of both; Ann opens its chat. */
    private void openGroup(boolean annOwns) {
        host = new Host();
        long t0 = System.currentTimeMillis();
        me = host.logIn("139700" + String.format("%05d", ++phones), "secret12", "Ann");
        bob = Host.server().addUser("139710" + String.format("%05d", phones), "86", "secret12", "Bob");
        System.out.println("T login " + (System.currentTimeMillis() - t0));
        myToken = Host.server().tokenOf(me);
        bobToken = Host.server().tokenOf(bob);
        Host.other(bobToken, "POST", "api/contact/addInvite", "{\"targetId\":" + me + "}");
        Host.other(myToken, "POST", "api/contact/update", "{\"targetId\":" + bob + ",\"state\":2}");
        group = Host.other(annOwns ? myToken : bobToken, "POST", "api/chat-group/create", "{\"userIds\":[" + (annOwns ? bob : me)
                + "],\"createUserId\":" + (annOwns ? me : bob) + ",\"groupName\":\"Hikers\"}").get("data").getAsInt();
        GroupChatActivity.enterGroupChat(host.current(), group);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof GroupChatActivity && host.find("\"Hikers\"") != null, 5000));
    }

    /** Bob's view of the group's messages, newest first. */
    private JsonArray record() {
        return Host.other(bobToken, "GET", "api/chatUser/record?toId=" + group + "&chatType=1&pageType=1&msgId=0", null)
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    private boolean shows(String text) {
        return host.waitFor(() -> host.describe().contains(text), 5000);
    }

    /** D1: send a text in a group; a member's message shows through the socket. */
    @Test
    public void d1SendText() {
        long t0 = System.currentTimeMillis();
        openGroup(true);
        System.out.println("T open " + (System.currentTimeMillis() - t0));
        System.out.print(host.describe());
        host.type("edit_chat", "Hello all");
        host.tap("tv_send");
        assertTrue(host.describe(), shows("Hello all"));
        assertEquals("Hello all", record().get(0).getAsJsonObject().get("content").getAsString());
        Host.other(bobToken, "POST", "api/group-message", "{\"toId\":" + group + ",\"content\":\"Hi Ann\",\"msgType\":10000}");
        System.out.println("T sent " + (System.currentTimeMillis() - t0));
        assertTrue(host.describe(), shows("Hi Ann"));
        System.out.println("T got " + (System.currentTimeMillis() - t0));
        System.out.print(host.describe());
    }
}
