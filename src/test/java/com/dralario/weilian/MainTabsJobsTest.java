/*
 * Drives the logged-in home screen against the test server: each test logs in as Ann, usually
 * befriends a second account, and has that account send messages through server calls while the
 * screen, the server's conversation list and system notifications are checked. window reads one
 * conversation's state back from the server, and chatWith tells whether the open screen is a chat
 * with a given user. The tests cover the live list and its banner, background notifications, the
 * row menu, the "+" menu with the app lock, and push taps.
 */
package com.dralario.weilian;

import static com.dralario.weilian.Host.befriend;
import static com.dralario.weilian.ContactJobsTest.me;
import static com.dralario.weilian.Host.phone;
import static com.dralario.weilian.ContactJobsTest.send;
import static com.dralario.weilian.Host.str;
import static com.dralario.weilian.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's tabs, the conversation list and new-message alerts. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainTabsJobsTest {

    /** The logged-in user's conversation with o, as the server lists it. */
    static JsonObject window(int o) {
        // Asks as the logged-in user (me()) and scans the whole list for the entry whose chatId
        // matches; null when there is none, which rowMenu uses to prove a deletion reached the
        // server.
        for (com.google.gson.JsonElement w : Host.other(me(), "GET", "api/chat/list", null).getAsJsonArray("data")) {
            if (w.getAsJsonObject().get("chatId").getAsInt() == o) return w.getAsJsonObject();
        }
        return null;
    }

    /**
     * True only when the top activity is a chat and its friend id is o, so a chat with someone
     * else does not count.
     */
    static boolean chatWith(Host host, int o) {
        return host.current() instanceof ChatActivity && ((ChatActivity) host.current()).getFriendId() == o;
    }

    /** A friend's message reaches the open list live, with its counts and a banner; tapping opens the chat. */
    @Test
    public void conversationListLive() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob");
        befriend(bob, true);
        ViewGroup content = host.current().findViewById(android.R.id.content);
        // One-slot array so the anonymous listener can write the captured view back to the test.
        View[] banner = new View[1];
        // Records the last child added to the activity's content view; the new-message banner is
        // taken to be that child, so any other view added later would replace it.
        ViewGroup.OnHierarchyChangeListener added = new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                banner[0] = child;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        };
        content.setOnHierarchyChangeListener(added);
        send(bob, 10000, "hello Ann");
        // The message text appearing as a row proves the list updated without a reload.
        assertTrue(host.describe(), host.waitFor(() -> host.find("\"hello Ann\"") != null, 5000));
        // Both the text "1" and visibility are polled together, since the badge may be updated
        // after the row appears.
        assertTrue(host.describe(), host.waitFor(() -> "1".contentEquals(((TextView) host.find("tv_red_count_chat")).getText())
                && host.find("tv_red_count_chat").getVisibility() == View.VISIBLE, 3000));
        // The banner shows the sender's nickname, read from the captured view.
        assertEquals("Bob", ((TextView) banner[0].findViewById(R.id.tv_nick)).getText().toString());
        banner[0].findViewById(R.id.cardView_new_message_tip).performClick();
        host.settle(500);
        // Tapping the banner's card opened the chat with Bob.
        assertTrue(host.describe(), chatWith(host, bob));
        // Check: no banner for the chat the person is reading.
        banner[0] = null;
        ((ViewGroup) host.current().findViewById(android.R.id.content)).setOnHierarchyChangeListener(added);
        // The listener was re-attached to the chat screen's content view and the slot cleared, so
        // any banner added for this message would show up as a non-null slot.
        send(bob, 10000, "are you there");
        host.settle(1000);
        assertEquals(null, banner[0]);
        // Back on the list, the row now shows the latest message, and tapping it opens the same
        // chat.
        host.back();
        host.tap("\"are you there\"");
        assertTrue(host.describe(), chatWith(host, bob));
    }

    /** With the app in the background a message becomes a notification that opens the chat. */
    @Test
    public void notificationInBackground() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob");
        befriend(bob, true);
        host.settle(500);
        // Sends the app to the background before the message, so it must arrive as a notification
        // rather than a banner.
        host.home();
        send(bob, 10000, "wake up");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected; a second or none keeps waiting until timeout.
        assertTrue(host.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000));
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Bob", n.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("wake up", n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // The shadow exposes the intent saved in the notification's PendingIntent; launching it
        // stands in for the user's tap.
        host.launch(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(host.describe(), chatWith(host, bob));
    }

    /** A conversation's long-press menu marks it read and unread, mutes, pins and deletes it. */
    @Test
    public void rowMenu() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob");
        befriend(bob, true);
        send(bob, 10000, "hello Ann");
        assertTrue(host.describe(), host.waitFor(() -> host.find("\"hello Ann\"") != null, 5000));
        TextView badge = (TextView) host.find("tv_red_count_chat");
        // The badge view is looked up once and then polled, so this relies on the same view
        // staying in the list.
        assertTrue(host.describe(), host.waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()), 3000));
        host.longTap("\"hello Ann\"");
        host.tap("\"" + str(R.string.mark_read) + "\"");
        // Marking read is checked on the server at once, while the badge change is awaited.
        assertEquals(0, window(bob).get("count").getAsInt());
        assertTrue(host.describe(), host.waitFor(() -> badge.getVisibility() == View.GONE, 3000));
        host.longTap("\"hello Ann\"");
        host.tap("\"" + str(R.string.mark_unread) + "\"");
        // The unread mark is awaited on the server, then the badge must show again.
        assertTrue(host.waitFor(() -> window(bob).get("count").getAsInt() == 1, 3000));
        assertTrue(host.describe(), host.waitFor(() -> badge.getVisibility() == View.VISIBLE, 3000));
        host.longTap("\"hello Ann\"");
        // Each menu action closes the menu, so it is long-pressed again before the next one.
        host.tap("tv_no_disturb");
        host.longTap("\"hello Ann\"");
        host.tap("tv_to_top");
        // After mute and pin the server shows messageStatus 1 and isTop 1.
        assertEquals(1, window(bob).get("messageStatus").getAsInt());
        assertEquals(1, window(bob).get("isTop").getAsInt());
        host.longTap("\"hello Ann\"");
        // The menu labels flip to their undo forms once the state is on.
        assertEquals(str(R.string.cancel_no_disturb), ((TextView) host.find("tv_no_disturb")).getText().toString());
        assertEquals(str(R.string.cacel_to_top), ((TextView) host.find("tv_to_top")).getText().toString());
        // Un-pinning it while every conversation in the list is pinned shows it un-pinned.
        host.tap("tv_to_top");
        assertEquals(0, window(bob).get("isTop").getAsInt());
        host.longTap("\"hello Ann\"");
        assertEquals(str(R.string.to_top), ((TextView) host.find("tv_to_top")).getText().toString());
        // Delete removes the row on screen and the conversation on the server (window gives null).
        host.tap("tv_delete");
        assertTrue(host.describe(), host.find("\"hello Ann\"") == null);
        assertEquals(null, window(bob));
    }

    /** The "+" menu starts a group or the scanner. Check: no camera permission, no scanner. With the app lock on, the title locks the app. */
    @Test
    public void plusMenuAndLock() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        host.tap("iv_add");
        host.tap("tv_scan");
        // Refusing the camera permission prompt must keep the user on the home screen with a
        // toast.
        host.answerPrompt(false);
        // On this English phone the toast speaks the app's language, Chinese.
        android.content.res.Configuration zh = new android.content.res.Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        zh.setLocale(java.util.Locale.SIMPLIFIED_CHINESE);
        // The expected text is resolved through a copy of the configuration set to simplified
        // Chinese.
        assertEquals(RuntimeEnvironment.getApplication().createConfigurationContext(zh).getString(R.string.toast_no_permission_scan), toast());
        assertTrue(host.current() instanceof MainActivity);
        host.tap("iv_add");
        host.tap("tv_create_group");
        assertTrue(host.describe(), host.current() instanceof com.dralario.weilian.ui.contact.activity.ContactSelectActivity);
        host.back();
        // The lock set on the account (here from the server) shows once the app has fetched the account.
        Host.other(me(), "POST", "api/center/updateSecurityPassWord", "{\"open\":1,\"securityPassWord\":\"1234\",\"securityTime\":5}");
        // Switching to the mine tab and back, with a pause, gives the app the chance to fetch the
        // account with its lock settings.
        host.tap("tv_tab_mine");
        host.settle(1000);
        host.tap("tv_tab_chat");
        // With the lock on, tapping the chat tab's title opens the lock screen.
        host.tap("tv_title");
        assertTrue(host.describe(), host.current() instanceof com.dralario.weilian.ui.mine.activity.SafeLockActivity);
    }

    /** Tapping a push notification (vendor channel or TPNS) opens the chat it is about. */
    @Test
    public void pushOpensChat() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob");
        befriend(bob, true);
        // The message description is itself a JSON string, stored as a string value inside extra
        // rather than as a nested object.
        String vo = "{\"chatType\":0,\"chatId\":" + bob + ",\"fromId\":" + bob + ",\"toId\":" + MyApplication.getApplication().getMyId() + ",\"nickName\":\"Bob\",\"headImg\":\"\"}";
        JsonObject extra = new JsonObject();
        extra.addProperty("msgType", 1);
        extra.addProperty("msgVo", vo);
        JsonObject body = new JsonObject();
        body.add("extra", extra);
        // The vendor-channel path: PushActivity receives the whole payload as the "body" extra.
        host.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), com.dralario.weilian.umeng.activity.PushActivity.class)
                .putExtra("body", body.toString()));
        assertTrue(host.describe(), host.waitFor(() -> chatWith(host, bob), 3000));
        // Backing out of the chat lands on the home screen, ready for the second path.
        host.back();
        assertTrue(host.describe(), host.current() instanceof MainActivity);
        // The TPNS path: the click result carries a custom URL whose param is the extra JSON,
        // percent-encoded by Uri.encode so braces and quotes survive in the query.
        new XGPushBaseReceiver().onNotificationClickedResult(RuntimeEnvironment.getApplication(), new com.tencent.android.tpush.XGPushClickedResult(
                "weilian://push?param=" + android.net.Uri.encode(extra.toString())));
        assertTrue(host.describe(), host.waitFor(() -> chatWith(host, bob), 3000));
    }
}
