package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppRunner.class)
public class MainTabsJobsTest {
    static String phone() {
        return "137" + String.format("%08d", (int) (Math.random() * 1e8));
    }

    /** B1: the conversation list shows a friend's message, and the tab its unread count. */
    @Test
    public void b1ConversationList() {
        Host host = new Host();
        int a = host.logIn(phone(), "secret12", "Ann");
        int b = Host.server().addUser(phone(), "86", "secret12", "Bob");
        String tb = Host.server().tokenOf(b), ta = MyApplication.getApplication().getToken();
        Host.other(tb, "POST", "api/contact/addInvite", "{\"targetId\":" + a + ",\"type\":1}");
        Host.other(ta, "POST", "api/contact/update", "{\"targetId\":" + b + ",\"state\":2}");
        host.settle(1000);
        ShadowLog.stream = System.out;
        Host.other(tb, "POST", "api/chatFriend/send", "{\"toId\":" + a + ",\"content\":\"hello Ann\",\"msgType\":10000}");
        host.settle(2000);
        ShadowLog.stream = null;
        System.out.print(host.describe());
        host.longTap("\"hello Ann\"");
        System.out.print(host.describe());
        host.tap("tv_read_state");
        System.out.print(host.describe());
        System.out.println(Host.other(ta, "GET", "api/chat/list", null));
    }
}
