package com.dralario.weilian;

import static com.dralario.weilian.Host.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.activity.GroupNoticeActivity;
import com.dralario.weilian.ui.chat.activity.GroupPageActivity;
import com.dralario.weilian.ui.chat.activity.SelectAtMemberActivity;
import com.dralario.weilian.ui.contact.activity.ForwardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The group chat on Ann's phone; Bob acts from his own. */
@RunWith(AppRunner.class)
public class GroupChatJobsTest extends GroupFixture {

    /** Send a text with an emoji from the panel in a group; a member's message shows through the socket. */
    @Test
    public void sendTextWithEmoji() {
        openGroup(true);
        host.tap("iv_emoji");
        assertEquals(View.VISIBLE, host.find("emotion_chat").getVisibility());
        String face = ((TextView) host.find("tv_emoji")).getText().toString();
        host.tap("tv_emoji");
        append("Hello all");
        host.tap("tv_send");
        assertTrue(host.describe(), shows("Hello all"));
        assertEquals(face + "Hello all", newest().get("content").getAsString());
        bobSays("Hi Ann");
        assertTrue(host.describe(), shows("Hi Ann"));
    }

    /** Check: a chat token refused as the chat opens is asked for again; a member's message then shows. */
    @Test
    public void connectRetriedAfterRefusedToken() throws ReflectiveOperationException {
        makeGroup(true);
        Host.withoutChatToken(this::open);
        host.settle(2000);
        bobSays("Hi Ann");
        assertTrue(host.describe(), shows("Hi Ann"));
    }

    /** Checks: a blank or too quick message is refused; a muted group, then a muted member, cannot speak (nor open the emoji panel). */
    @Test
    public void refusedWhenBlankQuickOrMuted() {
        openGroup(false);
        host.type("edit_chat", "  ");
        host.tap("tv_send");
        toastIs(R.string.toast_chat_intput_empty);
        host.type("edit_chat", "one");
        host.tap("tv_send");
        host.type("edit_chat", "two");
        host.tap("tv_send");
        toastIs(R.string.toast_chat_intput_too_frequently);
        Host.other(bobToken, "POST", "api/chat-group/speak", "{\"groupId\":" + group + ",\"userId\":" + bob + "}");
        assertTrue(host.describe(), shows(str(R.string.room_shut_up)));
        host.tap("tv_send");
        toastIs(R.string.room_shut_up);
        Host.other(bobToken, "POST", "api/chat-group/speak", "{\"groupId\":" + group + ",\"userId\":" + bob + "}");
        Host.other(bobToken, "POST", "api/chat-group/user/speak", "{\"groupId\":" + group + ",\"userId\":" + me + "}");
        assertTrue(host.describe(), shows(str(R.string.user_shut_up)));
        host.tap("iv_emoji");
        toastIs(R.string.user_shut_up);
        assertFalse(host.find("emotion_chat").getVisibility() == View.VISIBLE);
        assertEquals("one", newest().get("content").getAsString());
    }

    /** Typing @ picks a member to mention; "all" is offered to managers only. */
    @Test
    public void mentionMember() {
        openGroup(false);
        host.type("edit_chat", "@");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof SelectAtMemberActivity, 3000));
        host.settle(500);
        assertFalse(host.describe(), host.describe().contains(str(R.string.all_member)));
        host.tap("\"Bob\"");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof GroupChatActivity, 3000));
        // The name goes in at the cursor, after the typed @.
        assertEquals("@Bob\u2005", ((TextView) host.find("edit_chat")).getText().toString());
        append("see you");
        host.tap("tv_send");
        assertTrue(host.describe(), shows("see you"));
        assertEquals(bob + ",", newest().get("at").getAsString());
        Host.other(bobToken, "POST", "api/chat-group/user/role", "{\"groupId\":" + group + ",\"userId\":" + me + "}");
        open();
        host.type("edit_chat", "@");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof SelectAtMemberActivity
                && host.describe().contains(str(R.string.all_member)), 3000));
    }

    /** Send a photo from the album; the group gets an image message. */
    @Test
    public void sendPhoto() throws IOException {
        openGroup(true);
        File photo = file("hill.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0});
        host.tap("iv_more");
        host.tap("tv_photo");
        host.answer(StartRunner.picked(photo.getPath()));
        assertTrue(host.describe(), host.waitFor(() -> newest().get("msgType").getAsInt() == 10001, 5000));
        assertTrue(newest().get("content").getAsString().endsWith("hill.png"));
    }

    private static File file(String name, byte[] data) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Holds the talk button for ms, then lets go. */
    private void talk(long ms) {
        host.hold("tv_voice_state");
        host.settle(ms);
        host.release();
    }

    /** Hold to talk sends a voice message. Check: shorter than a second, nothing is sent and a hint shows. */
    @Test
    public void sendVoice() {
        openGroup(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        host.tap("iv_voice");
        talk(0);
        assertEquals(View.VISIBLE, host.find("voice_too_short").getVisibility());
        assertEquals(10013, newest().get("msgType").getAsInt());
        talk(3000);
        assertTrue(host.describe(), host.waitFor(() -> newest().get("msgType").getAsInt() == 10027, 5000));
        assertEquals(3, newest().get("voiceTime").getAsInt());
    }

    /** Send a file; a missing file is refused. */
    @Test
    public void sendFile() throws IOException {
        openGroup(true);
        File doc = file("plan.txt", "route".getBytes());
        host.tap("iv_more");
        host.tap("tv_file");
        host.answer(new Intent().setData(Uri.fromFile(new File(doc.getParent(), "gone.txt"))));
        toastIs(R.string.file_not_exist);
        host.tap("tv_file");
        host.answer(new Intent().setData(Uri.fromFile(doc)));
        assertTrue(host.describe(), host.waitFor(() -> newest().get("msgType").getAsInt() == 10035, 5000));
        assertTrue(newest().get("content").getAsString().contains("plan.txt"));
    }

    /** Reply to Bob's message; it goes out as a quote mentioning him. */
    @Test
    public void reply() {
        openGroup(true, "Where do we meet?");
        host.longTap("\"Where do we meet?\"");
        host.tap("tv_reply");
        assertEquals(View.VISIBLE, host.find("rl_reply").getVisibility());
        append("At the gate");
        host.tap("tv_send");
        assertTrue(host.describe(), host.waitFor(() -> newest().get("msgType").getAsInt() == 10031, 5000));
        JsonObject m = newest();
        assertEquals("Where do we meet?", m.get("quoteContent").getAsString());
        assertTrue(m.get("content").getAsString().endsWith("At the gate"));
        assertEquals(View.GONE, host.find("rl_reply").getVisibility());
    }

    /** The owner recalls her own and a member's message; both turn into tips. */
    @Test
    public void recall() {
        openGroup(true, "Oops");
        host.type("edit_chat", "Mine");
        host.tap("tv_send");
        assertTrue(shows("Mine"));
        host.longTap("\"Mine\"");
        host.tap("tv_recall");
        assertTrue(host.describe(), shows(str(R.string.me) + "撤回了"));
        host.longTap("\"Oops\"");
        host.tap("tv_recall");
        assertTrue(host.describe(), shows("\"Bob\"撤回了"));
        assertEquals(10024, newest().get("msgType").getAsInt());
    }

    /** A plain member is told once how recall works before recalling; the owner's message she cannot recall. */
    @Test
    public void recallAsMember() {
        openGroup(false, "Owner speaks");
        host.type("edit_chat", "Mine");
        host.tap("tv_send");
        assertTrue(shows("Mine"));
        host.longTap("\"Mine\"");
        host.tap("tv_recall");
        host.tap("tv_confirm");
        assertTrue(host.describe(), shows(str(R.string.me) + "撤回了"));
        host.longTap("\"Owner speaks\"");
        assertEquals(View.GONE, host.find("tv_recall").getVisibility());
    }

    /** Check: Bob recalls a message not loaded (the page stays), then the first loaded one (a tip with its time). */
    @Test
    public void recallOlderAndFirstLoaded() {
        makeGroup(true);
        String older = Host.other(bobToken, "POST", "api/group-message", "{\"toId\":" + group + ",\"content\":\"m1\",\"msgType\":10000}").get("data").getAsString();
        for (int i = 2; i <= 21; i++) bobSays("m" + i);
        String first = record(bobToken).get(19).getAsJsonObject().get("msgId").getAsString();
        open();
        RecyclerView list = (RecyclerView) host.find("recyclerView_base");
        Host.other(bobToken, "POST", "api/chatFriend/retractMsg", "{\"msgId\":" + older + "}");
        bobSays("after");
        assertTrue(host.describe(), shows("after"));
        list.scrollToPosition(0);
        assertTrue(host.describe(), shows("m2\u200b"));
        String time = ((TextView) inRow("m2", R.id.tv_message_time)).getText().toString();
        Host.other(bobToken, "POST", "api/chatFriend/retractMsg", "{\"msgId\":" + first + "}");
        list.scrollToPosition(0);
        assertTrue(host.describe(), shows("\"Bob\"撤回"));
        assertEquals(time, ((TextView) inRow("\"Bob\"撤回", R.id.tv_message_time)).getText().toString());
    }

    /** Forward Bob's group message to Bob's 1:1 chat. */
    @Test
    public void forward() {
        openGroup(true, "Trail map");
        host.longTap("\"Trail map\"");
        host.tap("tv_forward");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof ForwardActivity, 3000));
        host.tap("tv_contact");
        inRow("Bob", R.id.iv_check).performClick();
        host.tap("tv_right");
        host.tap("tv_confirm");
        JsonArray chat = Host.other(bobToken, "GET", "api/chatUser/record?toId=" + me + "&chatType=0&pageType=1&msgId=0", null)
                .getAsJsonObject("data").getAsJsonArray("list");
        assertEquals("Trail map", chat.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** Copy a message to the clipboard, delete one on this phone only. */
    @Test
    public void copyAndDelete() {
        openGroup(true, "Copy me", "Drop me");
        host.longTap("\"Copy me\"");
        host.tap("tv_copy");
        ClipboardManager cb = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Copy me", cb.getPrimaryClip().getItemAt(0).getText().toString());
        host.longTap("\"Drop me\"");
        host.tap("tv_delete");
        assertFalse(host.describe(), host.describe().contains("Drop me"));
        assertEquals("Drop me", newest().get("content").getAsString());
    }

    /** The owner mutes Bob from his avatar, then removes him; his bubbles go. */
    @Test
    public void manageMemberInChat() {
        openGroup(true, "Bob here");
        inRow("Bob here", R.id.iv_icon).performLongClick();
        host.tap("tv_shut_up");
        toastIs(R.string.group_member_disable_speak_success);
        assertEquals(0, Host.other(myToken, "GET", "api/chat-group/user/list?groupId=" + group, null).getAsJsonObject("data")
                .getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("hasSpeaking").getAsInt());
        inRow("Bob here", R.id.iv_icon).performLongClick();
        host.tap("tv_kick_out");
        host.tap("tv_confirm");
        assertTrue(host.describe(), host.waitFor(() -> !host.describe().contains("Bob here"), 5000));
        assertEquals(1, groupInfo(myToken).get("total").getAsInt());
    }

    /** Check: an admin mutes a plain member from his avatar; the owner's avatar only mentions her. */
    @Test
    public void adminManagesMemberInChat() {
        makeGroup(false, "Bob here");
        int cid = Host.someone("Cid");
        Host.other(bobToken, "POST", "api/chat-group/add", "{\"groupId\":" + group + ",\"userIds\":[" + cid + "]}");
        Host.other(bobToken, "POST", "api/chat-group/user/role", "{\"groupId\":" + group + ",\"userId\":" + me + "}");
        Host.other(Host.server().tokenOf(cid), "POST", "api/group-message", "{\"toId\":" + group + ",\"content\":\"Cid here\",\"msgType\":10000}");
        open();
        inRow("Bob here", R.id.iv_icon).performLongClick();
        assertEquals("@Bob\u2005", ((TextView) host.find("edit_chat")).getText().toString());
        inRow("Cid here", R.id.iv_icon).performLongClick();
        host.tap("tv_shut_up");
        toastIs(R.string.group_member_disable_speak_success);
    }

    /** A member reads the notice from the banner; the server marks it read. */
    @Test
    public void readNoticeBanner() {
        makeGroup(false);
        Host.other(bobToken, "POST", "api/chat-group/updateNotice", "{\"groupId\":" + group + ",\"notice\":\"Bring water\",\"userId\":" + bob + "}");
        open();
        assertEquals(View.VISIBLE, host.find("rl_group_notice").getVisibility());
        host.tap("rl_group_notice");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof GroupNoticeActivity, 3000));
        assertTrue(host.describe(), shows("Bring water"));
        assertEquals(1, groupInfo(myToken).getAsJsonObject("user").get("hasReadNotice").getAsInt());
    }

    /** With more than ten unread a jump to the first unread shows; scrolled up, a new message offers a jump down. */
    @Test
    public void jumpToUnreadAndBottom() {
        makeGroup(true);
        for (int i = 1; i <= 11; i++) bobSays("n" + i);
        open();
        assertTrue(host.describe(), shows(str(R.string.args_new_message, 11)));
        host.drag("recyclerView_base", 300);
        bobSays("new one");
        assertTrue(host.waitFor(() -> host.find("tv_new_message_bottom").getVisibility() == View.VISIBLE, 5000));
        host.tap("tv_new_message_bottom");
        assertTrue(host.waitFor(() -> host.find("tv_new_message_bottom").getVisibility() == View.GONE, 5000));
        host.tap("tv_new_message");
        assertTrue(host.waitFor(() -> host.find("tv_new_message").getVisibility() == View.GONE, 5000));
    }

    /** Check: with 15 unread after 5 read, the jump shows the first unread at the top. */
    @Test
    public void jumpToFirstUnread() {
        makeGroup(true);
        for (int i = 1; i <= 5; i++) Host.other(myToken, "POST", "api/group-message", "{\"toId\":" + group + ",\"content\":\"a" + i + "\",\"msgType\":10000}");
        for (int i = 1; i <= 15; i++) bobSays("b" + i);
        open();
        host.tap("tv_new_message");
        assertTrue(host.describe(), shows("b1\u200b"));
        assertFalse(host.describe(), host.describe().contains("a5\u200b"));
    }

    /** Pulling down loads earlier messages, until there are none. */
    @Test
    public void loadEarlier() {
        makeGroup(true);
        for (int i = 1; i <= 21; i++) bobSays("m" + i);
        open();
        // The first page (20) loaded; the earlier messages come in above: the person pulls and scrolls up to them.
        RecyclerView list = (RecyclerView) host.find("recyclerView_base");
        assertTrue(host.describe(), host.waitFor(() -> list.getAdapter().getItemCount() >= 20, 5000));
        assertFalse(host.describe().contains("m1\u200b"));
        assertTrue(host.describe(), host.waitFor(() -> {
            list.scrollToPosition(0);
            if (host.describe().contains("m1\u200b")) return true;
            host.drag("refresh_layout", 600);
            return false;
        }, 10000));
        String noMore = str(R.string.toast_no_more_chat_history);
        assertTrue(host.describe(), host.waitFor(() -> {
            if (!noMore.equals(Host.toast())) host.drag("refresh_layout", 600);
            return noMore.equals(Host.toast());
        }, 10000));
    }

    private int unread() {
        return Host.other(myToken, "GET", "api/chat/list", null).getAsJsonArray("data").get(0).getAsJsonObject().get("count").getAsInt();
    }

    /** What Ann sees in the chat is read, a voice message she plays is heard. */
    @Test
    public void readState() {
        makeGroup(true, "Unread");
        assertEquals(1, unread());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        open();
        assertEquals(0, unread());
        Host.other(bobToken, "POST", "api/group-message", "{\"toId\":" + group + ",\"content\":\"" + Host.server().url()
                + "/files/v.m4a\",\"msgType\":10027,\"voiceTime\":2}");
        assertTrue(host.waitFor(() -> newest().get("msgType").getAsInt() == 10027 && unread() == 0, 5000));
        RecyclerView list = (RecyclerView) host.find("recyclerView_base");
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_message).performClick();
        assertTrue(host.waitFor(() -> record(myToken).get(0).getAsJsonObject().get("readVoiceStatus").getAsInt() == 1, 3000));
    }

    /** The group icon opens the group's info; a chat without a group id says it does not exist. */
    @Test
    public void openGroupInfo() {
        openGroup(true);
        host.tap("iv_icon");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof GroupPageActivity && host.describe().contains("Hikers"), 3000));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class));
        toastIs(R.string.toast_group_is_no_exit);
        assertTrue(host.current() instanceof GroupPageActivity);
    }
}
