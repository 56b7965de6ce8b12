/*
 * Drives the app's one-to-one chat screen end to end, with a second phone acting as the friend
 * through HTTP calls made by Host.other and, for presence, typing and read receipts, through a raw
 * OkHttp websocket opened by friendChat. Most tests start with openChat, which runs meet (login
 * and friendship, inherited) and then enter, which waits until the chat's own socket has
 * connected. Each step is then checked twice: on screen, through host lookups and the see helpers,
 * which poll for up to five seconds, and on the server, through record, which reads the stored
 * chat as either side sees it. The fields friend and friendToken hold meet's result for every
 * later helper.
 */
package com.dralario.weilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralario.weilian.ui.chat.ImageViewerActivity;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.activity.FileDetailActivity;
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.chat.activity.VideoPlayerActivity;
import com.dralario.weilian.ui.chat.audiocall.TRTCAudioCallActivity;
import com.dralario.weilian.ui.contact.activity.ForwardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A 1:1 chat between the logged-in user and a friend who acts from another phone. */
@RunWith(AppRunner.class)
public class ChatJobsTest extends GroupFixture {
    /**
     * Zero until meet runs, so every helper that sends to or reads from the friend needs meet or
     * openChat first.
     */
    private int friend;
    private String friendToken;

    /** Logs in, makes a friend (the friend's request, accepted) and opens the chat with the friend. */
    private void openChat() {
        // meet must come first: enter and every later helper use the friend id it sets.
        meet();
        enter(friend, "Bob");
    }

    /** Logs in and makes the friend Bob. */
    @Override
    protected void meet() {
        super.meet();
        // Tests speak of friend rather than bob, so the whole class follows whoever meet picks.
        friend = bob;
        friendToken = bobToken;
    }

    private void enter(int id, String name) {
        ChatActivity.enterChat(host.current(), id, name, "");
        // Three conditions must all hold: ChatActivity is on top, the title starts with the name
        // and a space (the title goes on to show presence, as "Bob " plus online), and the chat
        // socket has logged its connection.
        see(() -> host.current() instanceof ChatActivity && ((TextView) host.find("tv_title")).getText().toString().startsWith(name + " ")
                && connected());
        host.settle(300); // the chat's socket tells the server which chat it shows; what the friend sends after reaches it
    }

    /** The chat with "with" as the phone holding token reads it, newest first. */
    private JsonArray record(String token, int with) {
        // pageType=1 with msgId=0 asks for the first page, and chatType=0 asks for the one-to-one
        // chat; only data.list is returned, so index 0 is the newest message.
        return Host.other(token, "GET", "api/chatUser/record?toId=" + with + "&chatType=0&pageType=1&msgId=0", null)
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    private JsonObject last() {
        // The friend's side of the chat with me, newest entry, so it shows what the server stored
        // from my last send; an empty chat throws instead of returning null.
        return record(friendToken, me).get(0).getAsJsonObject();
    }

    /** The chat's socket has connected. */
    private static boolean connected() {
        // Reads the log lines Robolectric captured for the tag ChatViewModel; true once any of
        // them is exactly onConnected.
        return org.robolectric.shadows.ShadowLog.getLogsForTag("ChatViewModel").stream().anyMatch(l -> "onConnected".equals(l.msg));
    }

    private JsonObject friendSends(String json) {
        // json is spliced in as bare fields after toId, so it must be comma-separated pairs
        // without braces: "\"content\":\"Hi\",\"msgType\":10000" becomes
        // {"toId":<me>,"content":"Hi","msgType":10000}. The whole response is returned, and
        // recallOlderAndFirstLoaded reads its data as the message id.
        return Host.other(friendToken, "POST", "api/chatFriend/send", "{\"toId\":" + me + "," + json + "}");
    }

    /** Waits until cond holds; fails with the screen otherwise. */
    private void see(BooleanSupplier cond) {
        // Five seconds at most; the failure message carries the screen description and every toast
        // text seen, so a timeout shows what was there instead.
        if (!host.waitFor(cond, 5000)) throw new AssertionError(host.describe() + "toasts: " + toasts());
    }

    private void see(String text) {
        // A quoted argument makes host.find look for a view by its text, while bare arguments in
        // this class are view ids.
        see(() -> host.find("\"" + text + "\"") != null);
    }

    /** A toast with this text, in the app's language or (ToastUtils with a string id) the device's. */
    private void seeToast(int id, Object... args) {
        // Worked out once, from the application's resources, while s(id, args) is worked out on
        // each poll from the current activity, so the toast matches in either language.
        String device = RuntimeEnvironment.getApplication().getString(id, args);
        see(() -> toasts().contains(s(id, args)) || toasts().contains(device));
    }

    /** The texts of the toasts shown so far. */
    private static List<String> toasts() {
        List<String> out = new java.util.ArrayList<>();
        // Lists every toast shown so far in the test, so a toast from an earlier step still
        // satisfies a later seeToast with the same text.
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The text is read from the custom view's tv_message; a toast without that TextView
            // adds an empty string, which matches no expected text.
            View v = t.getView() == null ? null : t.getView().findViewById(R.id.tv_message);
            out.add(v instanceof TextView ? ((TextView) v).getText().toString() : "");
        }
        return out;
    }

    private String s(int id, Object... args) {
        // Uses the current activity rather than the application, so its strings follow the app's
        // language.
        return host.current().getString(id, args);
    }

    private View newest(String id) {
        List<View> v = host.views(id);
        // The last view host.views returns with this id, or null when there is none; callers treat
        // it as the newest message row.
        return v.isEmpty() ? null : v.get(v.size() - 1);
    }

    private File file(String name, int size) throws Exception {
        File f = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        // The file holds size zero bytes; only its size and existence matter to the tests.
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** Send a text with an emoji; empty and too-quick sends are refused; the friend's answer comes in. */
    @Test
    public void sendText() {
        openChat();
        // Sending with the box still empty must give the empty-input toast and send nothing.
        host.tap("tv_send");
        seeToast(R.string.toast_chat_intput_empty);
        host.type("edit_chat", "Hello 😀");
        host.tap("tv_send");
        host.type("edit_chat", "Again");
        // This second send comes straight after the first, so it is refused as too frequent and
        // "Hello 😀" stays the newest stored message.
        host.tap("tv_send");
        seeToast(R.string.toast_chat_intput_too_frequently);
        see("Hello 😀");
        // The server's copy must keep the emoji intact.
        assertEquals("Hello 😀", last().get("content").getAsString());
        friendSends("\"content\":\"Hi Ann\",\"msgType\":10000");
        see("Hi Ann");
    }

    /** Check: a chat token refused as the chat opens is asked for again, and the chat connects. */
    @Test
    public void connectRetriedAfterRefusedToken() throws ReflectiveOperationException {
        meet();
        // The block runs while the server refuses the chat token, so the chat's first connect
        // fails; the connection seen afterwards has to come from the app asking again.
        Host.withoutChatToken(() -> {
            ChatActivity.enterChat(host.current(), friend, "Bob", "");
            host.settle(500);
        });
        see(ChatJobsTest::connected);
    }

    /** Reply to the friend, view the full quote, copy, recall, delete. */
    @Test
    public void quoteCopyRecallDelete() {
        openChat();
        host.type("edit_chat", "First");
        host.tap("tv_send");
        friendSends("\"content\":\"Quote me\",\"msgType\":10000");
        see("Quote me");
        host.longTap("\"Quote me\"");
        // The long-press menu on the friend's message keeps recall hidden.
        assertEquals(View.GONE, host.find("tv_recall").getVisibility());
        host.tap("tv_copy");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly the message text on the system clipboard.
        assertEquals("Quote me", clip.getPrimaryClip().getItemAt(0).getText().toString());
        host.longTap("\"Quote me\"");
        host.tap("tv_reply");
        assertEquals(View.VISIBLE, host.find("rl_reply").getVisibility());
        host.settle(1500);
        host.type("edit_chat", "Answer");
        host.tap("tv_send");
        see("Answer");
        JsonObject quote = last();
        // A send made while replying is stored with the type 10031, and quoteContent holds the
        // quoted text.
        assertEquals(10031, quote.get("msgType").getAsInt());
        assertEquals("Quote me", quote.get("quoteContent").getAsString());
        ((ViewGroup) newest("fl_quote_content")).getChildAt(0).performClick();
        see(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.dralario.weilian.widget.dialog.FullScreenQuoteDialog
                && "Quote me".equals(((TextView) host.find("tv_quote")).getText().toString()));
        host.back();
        host.longTap("\"Answer\"");
        host.tap("tv_recall");
        host.tap("tv_confirm");
        // A recall changes the stored type to 10024 and removes the bubble; both are polled,
        // because the server update arrives asynchronously.
        see(() -> last().get("msgType").getAsInt() == 10024 && host.find("\"Answer\"") == null);
        host.longTap("\"First\"");
        host.tap("tv_delete");
        see(() -> host.find("\"First\"") == null);
        // Delete is local only: newest first, the friend still has the recalled "Answer" at 0,
        // "Quote me" at 1 and "First" at 2.
        assertEquals("First", record(friendToken, me).get(2).getAsJsonObject().get("content").getAsString());
    }

    /** A photo from the album (picked from anywhere), a video from the camera, then view the photo; a failed upload says so;
     *  the video, played, is shared as its address. */
    @Test
    public void sendPhotoAndVideoThenView() throws Exception {
        openChat();
        host.tap("iv_more");
        host.tap("tv_photo");
        File cat = File.createTempFile("cat", ".png"); // a file of the host's, outside the phone's storage
        cat.deleteOnExit();
        Files.write(cat.toPath(), new byte[200]);
        // host.pick is used here for the file outside storage; the later picks return a result
        // through host.answer.
        host.pick(cat.getPath());
        see(() -> last().get("msgType").getAsInt() == 10001);
        // The stored content is the upload's address on the server, which contains /files/.
        assertTrue(last().get("content").getAsString().contains("/files/"));
        host.tap("iv_more");
        host.tap("tv_camera");
        // Answers the camera request with the path of a 500-byte clip; the send is expected to be
        // stored with the type 10036.
        host.answer(StartRunner.picked(file("clip.mp4", 500).getPath()));
        see(() -> last().get("msgType").getAsInt() == 10036);
        String video = last().get("content").getAsString();
        host.tap("iv_more");
        host.tap("tv_photo");
        // The ".gone" suffix names a file that does not exist, so the upload must fail with the
        // image-send toast.
        host.answer(StartRunner.picked(file("dog.png", 1).getPath() + ".gone"));
        seeToast(R.string.toast_image_send_fail);
        host.tap("iv_img");
        see(() -> host.current() instanceof ImageViewerActivity);
        // Storage permissions are granted before the player opens, since its save button is tapped
        // next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayerActivity.playVideo(host.current(), video);
        see(() -> host.current() instanceof VideoPlayerActivity);
        host.tap("iv_save");
        // host.pending holds the intent last started; its EXTRA_INTENT, as Intent.createChooser
        // stores it, is the share intent whose text must be the video's address.
        assertEquals(video, ((Intent) host.pending.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Send a file from the picker, open the friend's file (download); bad paths are refused. */
    @Test
    public void sendAndDownloadFile() throws Exception {
        openChat();
        host.tap("iv_more");
        host.tap("tv_file");
        // A content URI of a provider that is not there must end in the file-not-found toast.
        host.answer(new Intent().setData(Uri.parse("content://nobody/doc.txt")));
        seeToast(R.string.file_not_exist);
        host.tap("iv_more");
        host.tap("tv_file");
        host.answer(new Intent().setData(Uri.fromFile(file("notes.txt", 3000))));
        see(() -> last().get("msgType").getAsInt() == 10035);
        // A file message's content is itself a JSON string, so it is parsed a second time.
        JsonObject bean = com.google.gson.JsonParser.parseString(last().get("content").getAsString()).getAsJsonObject();
        assertEquals("notes.txt", bean.get("fileName").getAsString());
        bean.addProperty("fileName", "report.txt");
        bean.addProperty("md5", "other");
        bean.addProperty("filePath", "/on/friends/phone/report.txt");
        // JsonPrimitive turns the edited bean back into an escaped JSON string value for the
        // content field.
        friendSends("\"content\":" + new com.google.gson.JsonPrimitive(bean.toString()) + ",\"msgType\":10035");
        see("report.txt");
        host.tap("\"report.txt\"");
        see(() -> host.current() instanceof FileDetailActivity);
        host.tap("tv_download");
        // The file must land in the app's own external Downloads directory under the bean's name;
        // 3000 bytes is the size of notes.txt, whose address the bean still holds.
        see(() -> new File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "report.txt").length() == 3000);
        host.back();
        // A name with parent-directory steps must make the download fail with its toast instead of
        // writing a file.
        bean.addProperty("fileName", "../../evil.txt");
        bean.addProperty("md5", "evil");
        friendSends("\"content\":" + new com.google.gson.JsonPrimitive(bean.toString()) + ",\"msgType\":10035");
        see("../../evil.txt");
        host.tap("\"../../evil.txt\"");
        host.tap("tv_download");
        seeToast(R.string.file_download_fail);
    }

    /** A too-short recording sends nothing; a recording is sent; the friend's voice shows its whole seconds, plays and counts as heard. */
    @Test
    public void recordAndPlayVoice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        openChat();
        host.tap("iv_voice");
        host.hold("tv_voice_state");
        // Releasing straight after the hold is too short, so the too-short indicator shows and
        // nothing is sent.
        host.release();
        assertEquals(View.VISIBLE, host.find("voice_too_short").getVisibility());
        host.hold("tv_voice_state");
        // Holds for 3.6 seconds; the stored voiceTime is then 3, whole seconds only.
        host.settle(3600);
        host.release();
        see(() -> last().get("msgType").getAsInt() == 10027);
        assertEquals(3, last().get("voiceTime").getAsInt());
        // The friend sends back the same voice address, so the app has a received voice to play.
        friendSends("\"content\":\"" + last().get("content").getAsString() + "\",\"msgType\":10027");
        see(() -> record(friendToken, me).size() == 3 && newest("unread") != null);
        see(() -> "3\"".equals(((TextView) newest("tv_time")).getText().toString())); // measured 3.6 s counts as stored: 3
        newest("ll_message").performClick();
        // Playing the friend's voice must set readVoiceStatus to 1 on my side of the record, and
        // then the unread dot must go.
        see(() -> record(myToken, friend).get(0).getAsJsonObject().get("readVoiceStatus").getAsInt() == 1);
        see(() -> newest("unread") == null);
    }

    /** A voice message whose file is gone does not play, and the chat stays open. */
    @Test
    public void voiceWithoutFileDoesNotCloseChat() {
        openChat();
        // An address under the test server's files path that serves no file.
        friendSends("\"content\":\"" + Host.server().url() + "/files/gone.m4a\",\"msgType\":10027,\"voiceTime\":2");
        see(() -> newest("ll_message") != null);
        newest("ll_message").performClick();
        host.settle(300);
        assertTrue(host.current() instanceof ChatActivity);
    }

    /** The next message burns after reading; the friend's burning message goes once read. */
    @Test
    public void burnAfterReading() {
        openChat();
        host.tap("iv_more");
        host.tap("tv_burn_msg");
        host.tap("image_switch");
        // The 30-second option is tapped by its label, built from args_second.
        host.tap("\"" + s(R.string.args_second, 30) + "\"");
        host.tap("tv_confirm");
        host.type("edit_chat", "Secret");
        host.tap("tv_send");
        see(() -> last().get("content").getAsString().equals("Secret"));
        // My burning message is stored with isDestroy 1 and the 30 seconds chosen.
        assertEquals(1, last().get("isDestroy").getAsInt());
        assertEquals(30, last().get("destroyTime").getAsInt());
        // With destroyTime 1 the friend's message must show, then disappear from the screen and
        // from the friend's stored record.
        friendSends("\"content\":\"Poof\",\"msgType\":10000,\"isDestroy\":1,\"destroyTime\":1");
        see("Poof");
        see(() -> host.find("\"Poof\"") == null);
        assertFalse(record(friendToken, me).toString().contains("Poof"));
    }

    /** Forward the friend's message to another friend; unsupported picks and empty picks are refused. */
    @Test
    public void forward() {
        openChat();
        // Cid is a second friend who messages me first.
        int cid = Host.befriend(Host.someone("Cid"), true);
        Host.other(Host.server().tokenOf(cid), "POST", "api/chatFriend/send", "{\"toId\":" + me + ",\"content\":\"Yo\",\"msgType\":10000}");
        friendSends("\"content\":\"https://x.example/v.m4a\",\"msgType\":10027,\"voiceTime\":2");
        friendSends("\"content\":\"Pass it on\",\"msgType\":10000");
        see("Pass it on");
        host.longTap("\"Pass it on\"");
        host.tap("tv_select_multi");
        List<View> ticks = host.views("iv_select");
        // The last two ticks are the friend's voice and "Pass it on"; picking both is refused with
        // the forward-limit toast.
        ticks.get(ticks.size() - 2).performClick();
        ticks.get(ticks.size() - 1).performClick();
        host.tap("tv_forward");
        seeToast(R.string.toast_forward_limit_tip);
        host.tap("tv_cancel");
        host.longTap("\"Pass it on\"");
        host.tap("tv_forward");
        see(() -> host.current() instanceof ForwardActivity && host.find("\"Cid\"") != null);
        host.tap("tv_right");
        // Confirming with no contact picked gives the please-select toast.
        seeToast(R.string.picture_please_select);
        View row = host.find("\"Cid\"");
        while (row.findViewById(R.id.iv_check) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_check).performClick();
        host.tap("tv_right");
        host.tap("tv_confirm");
        see(() -> host.current() instanceof ChatActivity);
        JsonObject sent = record(Host.server().tokenOf(cid), me).get(0).getAsJsonObject();
        assertEquals("Pass it on", sent.get("content").getAsString());
        // The forwarded copy reaches Cid as my message, with msgSource naming Bob as its origin.
        assertEquals("Bob", sent.get("msgSource").getAsString());
    }

    /** Pulling down loads the earlier messages, then says there are no more. */
    @Test
    public void loadEarlier() {
        meet();
        // All 25 messages exist before the chat opens, so the first page shows the newest ones,
        // down to m6, and the first drag must bring in m1.
        for (int i = 1; i <= 25; i++) friendSends("\"content\":\"m" + i + "\",\"msgType\":10000");
        enter(friend, "Bob");
        see("m25");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.find("recyclerView_base");
        list.scrollToPosition(0);
        see("m6");
        host.drag("refresh_layout", 600);
        list.scrollToPosition(0);
        see("m1");
        host.settle(1000);
        // A second drag after all are loaded gives the no-more-history toast.
        host.drag("refresh_layout", 600);
        seeToast(R.string.toast_no_more_chat_history);
    }

    /** Check: the friend recalls a message not loaded (the page stays), then the first loaded one (a tip with its time). */
    @Test
    public void recallOlderAndFirstLoaded() {
        meet();
        // The send response's data is the new message's id, used for the later retracts.
        String older = friendSends("\"content\":\"m1\",\"msgType\":10000").get("data").getAsString();
        String first = friendSends("\"content\":\"m2\",\"msgType\":10000").get("data").getAsString();
        // 21 messages in all, so the first page holds m2 to m21, and m1 is the one not loaded.
        for (int i = 3; i <= 21; i++) friendSends("\"content\":\"m" + i + "\",\"msgType\":10000");
        enter(friend, "Bob");
        see("m21");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.find("recyclerView_base");
        // Recalling the unloaded m1 must leave the page as it is; the later "after" message shows
        // that the socket still delivers.
        Host.other(friendToken, "POST", "api/chatFriend/retractMsg", "{\"msgId\":" + older + "}");
        friendSends("\"content\":\"after\",\"msgType\":10000");
        see("after");
        list.scrollToPosition(0);
        see("m2");
        // The time label of the top row, which must be the same once its message becomes the
        // recall tip.
        String time = ((TextView) host.views("tv_message_time").get(0)).getText().toString();
        Host.other(friendToken, "POST", "api/chatFriend/retractMsg", "{\"msgId\":" + first + "}");
        list.scrollToPosition(0);
        // The tip names Bob as the one who recalled a message.
        see(() -> host.describe().contains("\"Bob\"撤回了一条消息"));
        assertEquals(time, ((TextView) host.views("tv_message_time").get(0)).getText().toString());
    }

    /** The friend's presence, typing and read receipts show; my typing reaches the friend. */
    @Test
    public void typingOnlineReadReceipts() {
        openChat();
        List<String> got = new CopyOnWriteArrayList<>();
        okhttp3.WebSocket ws = friendChat(got);
        see(() -> ((TextView) host.find("tv_title")).getText().toString().equals("Bob " + s(R.string.online)));
        // A code 10005 frame with type 1 turns the title to inputting; type 0 turns it back to
        // online.
        ws.send("{\"code\":10005,\"data\":{\"accessToken\":\"" + friendToken + "\",\"targetId\":" + me + ",\"type\":1}}");
        see(() -> ((TextView) host.find("tv_title")).getText().toString().equals("Bob " + s(R.string.inputting)));
        host.type("edit_chat", "Read me");
        // My typing must reach the friend's socket as this exact frame.
        see(() -> got.contains("{\"code\":10005,\"data\":1}"));
        host.tap("tv_send");
        see("Read me");
        see(() -> ((TextView) newest("tv_message_state")).getText().toString().equals(s(R.string.msg_state_unread)));
        // A code 10017 frame naming my message's msgId marks it read, and the bubble state turns
        // from unread to read.
        ws.send("{\"code\":10017,\"data\":{\"accessToken\":\"" + friendToken + "\",\"targetId\":" + me + ",\"msgId\":"
                + last().get("msgId").getAsLong() + ",\"chatType\":0}}");
        see(() -> ((TextView) newest("tv_message_state")).getText().toString().equals(s(R.string.msg_state_read)));
        ws.send("{\"code\":10005,\"data\":{\"accessToken\":\"" + friendToken + "\",\"targetId\":" + me + ",\"type\":0}}");
        see(() -> ((TextView) host.find("tv_title")).getText().toString().equals("Bob " + s(R.string.online)));
        ws.close(1000, null);
        // Closing the friend's socket must turn the title to offline.
        see(() -> ((TextView) host.find("tv_title")).getText().toString().equals("Bob " + s(R.string.offline)));
    }

    /** With the friend's read receipts off, what the friend read stays "unread", also when the chat is opened again. */
    @Test
    public void readReceiptsOff() {
        openChat();
        // Turns the friend's read receipts off before the friend reads.
        Host.other(friendToken, "POST", "api/user-setting", "{\"readSetting\":0}");
        host.type("edit_chat", "Quiet");
        host.tap("tv_send");
        see("Quiet");
        okhttp3.WebSocket ws = friendChat(new CopyOnWriteArrayList<>());
        ws.send("{\"code\":10017,\"data\":{\"accessToken\":\"" + friendToken + "\",\"targetId\":" + me + ",\"msgId\":"
                + last().get("msgId").getAsLong() + ",\"chatType\":0}}");
        // Waits until the server counts nothing unread for the friend, so the read has been
        // processed before the chat is opened again.
        see(() -> Host.other(friendToken, "GET", "api/chat/count", null).getAsJsonObject("data").get("unreadMsgCount").getAsInt() == 0);
        host.back();
        enter(friend, "Bob");
        see("Quiet");
        // Even after reopening, the loaded message keeps the unread state.
        assertEquals(s(R.string.msg_state_unread), ((TextView) newest("tv_message_state")).getText().toString());
        ws.close(1000, null);
    }

    /** The friend's phone with this chat open: its socket, the frames it gets. */
    private okhttp3.WebSocket friendChat(List<String> got) {
        // The friend's socket address comes from the same websocket endpoint the app uses.
        String url = Host.other(friendToken, "POST", "api/websocket", "{}").getAsJsonObject("data").get("url").getAsString();
        okhttp3.WebSocket ws = new okhttp3.OkHttpClient().newWebSocket(new okhttp3.Request.Builder().url(url).build(), new okhttp3.WebSocketListener() {
            @Override
            public void onMessage(okhttp3.WebSocket w, String text) {
                got.add(text);
            }
        });
        // Opening frame with the friend's token and my id as target, sent before any other frame;
        // after it the title is expected to show the friend online.
        ws.send("{\"code\":10004,\"data\":{\"accessToken\":\"" + friendToken + "\",\"targetId\":\"" + me + "\"}}");
        return ws;
    }

    /** A voice call: the IM login first, then the call screen; hanging up leaves a call record. */
    @Test
    public void voiceCall() {
        openChat();
        host.tap("iv_more");
        host.tap("tv_voice_call");
        // The first tap only starts the IM login and says so with a toast; the call screen opens
        // on the tap made after login.
        seeToast(R.string.toast_im_logining);
        see(() -> com.tencent.imsdk.v2.V2TIMManager.getInstance().getLoginStatus() == com.tencent.imsdk.v2.V2TIMManager.V2TIM_STATUS_LOGINED);
        host.tap("tv_voice_call");
        see(() -> host.current() instanceof TRTCAudioCallActivity);
        host.tap("tv_hangup");
        // Hanging up before an answer leaves the call-cancelled text in the chat.
        see(s(R.string.voice_call_cancel));
    }

    /** The friend's profile opens from the chat; clearing the records there empties the chat and the server's; no id, no chat. */
    @Test
    public void friendProfile() {
        openChat();
        friendSends("\"content\":\"Hi\",\"msgType\":10000");
        see("Hi");
        host.tap("iv_icon");
        see(() -> host.current() instanceof UserInfoActivity && host.find("\"Bob\"") != null);
        host.tap("clear_chat_records");
        host.tap("tv_confirm");
        host.back();
        see(() -> host.current() instanceof ChatActivity && host.find("\"Hi\"") == null);
        // Clearing must also empty my side of the server's record.
        assertEquals(0, record(myToken, friend).size());
        host.back();
        // Launched with no friend id, the chat shows the id-error toast and the app is left on
        // MainActivity.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        seeToast(R.string.toast_user_id_is_error);
        assertTrue(host.current() instanceof MainActivity);
    }
}
