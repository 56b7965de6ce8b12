/*
 * Robolectric tests that drive the app's contact screens as the logged-in user "Ann" through Host,
 * while the other users act straight on the stub server through Host.other with their own tokens.
 * Each test logs in, creates users with Host.someone, links them with befriend, taps views by id
 * or by quoted text, and then checks both what the screen shows and what the server answers. The
 * static helpers are shared: row and tapIn act inside one list row, info and me read profiles as
 * Ann, and later and openProfile carry waits and navigation between steps.
 */
package com.dralario.weilian;

import static com.dralario.weilian.Host.befriend;
import static com.dralario.weilian.Host.phone;
import static com.dralario.weilian.Host.str;
import static com.dralario.weilian.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.contact.activity.AddContactActivity;
import com.dralario.weilian.ui.contact.activity.NewFriendActivity;
import com.dralario.weilian.ui.contact.activity.ScanActivity;
import com.dralario.weilian.widget.SettingItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Contacts, friend requests and a friend's profile. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactJobsTest {
    /**
     * The logged-in user's token, used as the auth token whenever the test queries the server as
     * Ann rather than through the screens.
     */
    static String me() {
        return MyApplication.getApplication().getToken();
    }

    /** The friend sends the logged-in user a message of the type. */
    static void send(int from, int msgType, String content) {
        // The message goes to the logged-in user's id, but the request carries the sender's token,
        // so the server records it as coming from user from.
        JsonObject m = new JsonObject();
        m.addProperty("toId", MyApplication.getApplication().getMyId());
        m.addProperty("msgType", msgType);
        m.addProperty("content", content);
        Host.other(Host.server().tokenOf(from), "POST", "api/chatFriend/send", m.toString());
    }

    /** The list row that shows text. */
    static View row(Host host, String text) {
        // A quoted argument matches a view by its shown text rather than by id; the climb stops at
        // the RecyclerView's direct child, the item view, so the text must sit inside a list.
        View v = host.find("\"" + text + "\"");
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * The id name is resolved at runtime from the app's resources; an unknown name resolves to 0,
     * findViewById then returns null and the click throws.
     */
    static void tapIn(Host host, View root, String id) {
        root.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
        // Gives the click's server call and list rebind time to finish before the caller reads the
        // row again.
        host.settle(500);
    }

    /** Friend requests are accepted or refused on New friends; the contact list shows the new friend. */
    @Test
    public void acceptOrRefuseRequests() {
        // Dan is refused and Bob accepted, so the screen, the server and the badge can all be
        // checked against two different outcomes.
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob"), dan = Host.someone("Dan");
        befriend(bob, false);
        befriend(dan, false);
        host.tap("tv_tab_contact");
        host.tap("\"" + str(R.string.new_friend) + "\"");
        // Waits for the list to be loaded down to Dan, so both rows exist before either is tapped.
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof NewFriendActivity && host.find("\"Dan\"") != null, 5000));
        // Each row is looked up again after every tap, because the rebind after a tap may replace
        // the item views.
        tapIn(host, row(host, "Bob"), "tv_accept");
        tapIn(host, row(host, "Dan"), "tv_refuse");
        assertEquals(str(R.string.state_friend_request_accepted), ((TextView) row(host, "Bob").findViewById(R.id.tv_state)).getText().toString());
        assertEquals(str(R.string.state_friend_request_refused), ((TextView) row(host, "Dan").findViewById(R.id.tv_state)).getText().toString());
        // The first call only builds the failure message; the second supplies the isFriend flag
        // being checked.
        assertTrue(Host.other(me(), "GET", "api/center/infoById?targetId=" + bob, null).toString(), Host.other(me(), "GET", "api/center/infoById?targetId=" + bob, null).getAsJsonObject("data").get("isFriend").getAsBoolean());
        host.back();
        assertTrue(host.describe(), host.waitFor(() -> host.find("\"Bob\"") != null, 3000));
        // Nothing waits any more: the badges are gone.
        assertTrue(host.describe(), host.waitFor(() -> host.find("tv_red_count_contact").getVisibility() != View.VISIBLE, 3000));
        assertTrue(host.describe(), host.find("\"Dan\"") == null);
        // The list keeps in step with the server: Bob removes Ann, and is gone on her next visit.
        Host.other(Host.server().tokenOf(bob), "POST", "api/contact/delFriend", "{\"targetId\":" + MyApplication.getApplication().getMyId() + "}");
        // Leaving the contact tab and coming back makes the list load again, which is where Bob's
        // removal must show.
        host.tap("tv_tab_chat");
        host.tap("tv_tab_contact");
        assertTrue(host.describe(), host.waitFor(() -> host.find("\"Bob\"") == null, 3000));
    }

    /** Add a friend by searching their number; the other person now has the request. Check: not yourself. */
    @Test
    public void addByIdSearch() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int carol = Host.someone("Carol");
        // Carol's searchable number comes from her own profile, read with her token.
        String number = Host.other(Host.server().tokenOf(carol), "GET", "api/center/info", null).getAsJsonObject("data").get("number").getAsString();
        host.tap("tv_tab_contact");
        host.tap("iv_add");
        host.tap("tv_add_friend");
        assertTrue(host.describe(), host.current() instanceof AddContactActivity);
        host.tap("tv_search");
        host.type("edit_search", number);
        host.tap("rl_search_result");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserInfoActivity && host.find("\"Carol\"") != null, 5000));
        host.tap("tv_send_message");
        // The toast confirms the request went out; the server side is then checked from Carol's
        // invite list.
        assertEquals(str(R.string.toast_friend_request_sent), toast());
        // Only the first page of ten invites is fetched, enough for this fresh user, and a
        // substring match on the JSON is taken as proof that Ann's request is there.
        JsonObject requests = Host.other(Host.server().tokenOf(carol), "GET", "api/contact/inviteListPage?page=1&pageSize=10", null);
        assertTrue(requests.toString(), requests.toString().contains("\"nickName\":\"Ann\""));
        // Check: one's own number shows oneself, and can't be added.
        host.type("edit_search", MyApplication.getApplication().getUserInfo().getNumber());
        host.tap("rl_search_result");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserInfoActivity && host.find("\"" + str(R.string.yourself) + "\"") != null, 5000));
        host.find("tv_send_message").performClick();
        assertEquals(str(R.string.toast_cant_add_self), toast());
    }

    /**
     * The data object of user o's profile as Ann sees it, carrying number, remark, isFriend,
     * msgState and hasTop.
     */
    static JsonObject info(int o) {
        return Host.other(me(), "GET", "api/center/infoById?targetId=" + o, null).getAsJsonObject("data");
    }

    /** A friend's profile from the contact list: view, copy number, remark, DND/pin, complain (clearing the records: ChatJobsTest), message. */
    @Test
    public void friendProfile() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob");
        befriend(bob, true);
        String number = info(bob).get("number").getAsString();
        host.tap("tv_tab_contact");
        host.tap("\"Bob\"");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserInfoActivity && host.find("\"Bob\"") != null, 5000));
        // The profile's number row keeps the number in its SettingItem content, which must match
        // the server's.
        assertEquals(number, ((SettingItem) host.find("user_id")).getContent());
        // Copy the number.
        host.tap("user_id");
        android.content.ClipboardManager clip = (android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(number, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // A remark.
        host.tap("remark_name");
        host.type("edit_nick", "Bobby");
        host.tap("tv_right");
        // The remark is read back from the server, then the profile must show it in place of the
        // name.
        assertEquals("Bobby", info(bob).get("remark").getAsString());
        assertTrue(host.describe(), host.current() instanceof UserInfoActivity && host.find("\"Bobby\"") != null);
        // Do not disturb and pin.
        host.flip("no_disturbing");
        host.flip("tv_top");
        // Both toggles must reach the server, which then reports each as 1.
        assertEquals(1, info(bob).get("msgState").getAsInt());
        assertEquals(1, info(bob).get("hasTop").getAsInt());
        // Complain.
        host.tap("complain");
        host.tap("siv_eroticism");
        // After the complaint the toast shows and the app returns to the profile.
        assertEquals(str(R.string.toast_complain_success), toast());
        assertTrue(host.describe(), host.current() instanceof UserInfoActivity);
        // Send a message.
        host.tap("tv_send_message");
        assertTrue(host.describe(), host.current() instanceof ChatActivity);
    }

    /** Lets delayed work run: the main looper's clock moves on by ms. */
    static void later(Host host, long ms) {
        // The main looper's clock jumps ahead by ms, running tasks posted with a delay; settle
        // then lets whatever those tasks started finish.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        host.settle(300);
    }

    static void openProfile(Host host, String name) {
        host.tap("tv_tab_contact");
        host.tap("\"" + name + "\"");
        // Waits until the profile screen is up and shows the name, so the next tap lands on it.
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserInfoActivity && host.find("\"" + name + "\"") != null, 5000));
    }

    /** Delete a friend on both sides or on one side; the contact list drops them. */
    @Test
    public void deleteFriend() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob"), carol = Host.someone("Carol");
        befriend(bob, true);
        befriend(carol, true);
        openProfile(host, "Bob");
        // Bob is deleted on both sides, so his own view of Ann loses the friendship too.
        host.tap("tv_delete_friend_double_sided");
        host.tap("tv_confirm");
        assertEquals(str(R.string.toast_delete_friend_success), toast());
        openProfile(host, "Carol");
        // Carol is deleted on one side only: Ann drops her, but the server still counts Ann as
        // Carol's friend.
        host.tap("tv_delete_friend_one_sided");
        host.tap("tv_confirm");
        // Both deletions return to the main screen, whose contact list must show neither name.
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity && host.find("\"Carol\"") == null && host.find("\"Bob\"") == null, 3000));
        assertTrue(!info(bob).get("isFriend").getAsBoolean() && !info(carol).get("isFriend").getAsBoolean());
        // Bob lost Ann too; Carol still has her.
        String ann = "api/center/infoById?targetId=" + MyApplication.getApplication().getMyId();
        assertTrue(!Host.other(Host.server().tokenOf(bob), "GET", ann, null).getAsJsonObject("data").get("isFriend").getAsBoolean());
        assertTrue(Host.other(Host.server().tokenOf(carol), "GET", ann, null).getAsJsonObject("data").get("isFriend").getAsBoolean());
    }

    /** Share Bob's card with Carol, picked from the filtered contacts; Carol gets it as a picture. Check: nothing picked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareCard() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob"), carol = Host.someone("Carol");
        befriend(bob, true);
        befriend(carol, true);
        openProfile(host, "Bob");
        host.tap("share_friend");
        host.tap("tv_right");
        // Confirming with nobody selected is refused with a toast and leaves the picker open.
        assertEquals(str(R.string.picture_please_select), toast());
        host.tap("tv_contact");
        // A query matching no contact must show the no-result text before the real filter "Car" is
        // typed.
        host.type("edit_search", "zzz");
        assertTrue(host.describe(), host.find("\"" + str(R.string.search_no_result) + "\"") != null);
        host.type("edit_search", "Car");
        tapIn(host, row(host, "Carol"), "iv_check");
        host.tap("tv_right");
        // The card is rendered into a picture (native graphics mode) with delayed work; moving the
        // clock on lets that work run before waiting for the completion toast.
        later(host, 600);
        assertTrue(host.describe(), host.waitFor(() -> str(R.string.complete).equals(toast()), 5000));
        JsonObject record = Host.other(Host.server().tokenOf(carol), "GET", "api/chatUser/record?toId=" + MyApplication.getApplication().getMyId() + "&chatType=0&pageType=1", null);
        // Carol's chat record with Ann must hold a message of type 10001, the type the group tests
        // check for a sent photo.
        assertTrue(record.toString(), record.toString().contains("\"msgType\":10001"));
    }

    /** Scanning a friend's QR code opens their profile, to add them as by a number search. Checks: a foreign link opens the browser; an unknown number shows no one. */
    @Test
    public void addByQrScan() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob");
        String number = info(bob).get("number").getAsString();
        // Camera permission is granted beforehand, so the scan screen opens without a permission
        // prompt.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        host.tap("iv_add");
        host.tap("tv_add_friend");
        host.tap("rl_scan_to_add_friend");
        assertTrue(host.describe(), host.current() instanceof ScanActivity);
        host.scan("https://elsewhere.example/page");
        // A link outside the app's QR address is handed on as a view intent, caught in
        // host.pending, and the app stays on the add screen.
        assertEquals(android.content.Intent.ACTION_VIEW, host.pending.getAction());
        assertTrue(host.describe(), host.current() instanceof AddContactActivity);
        host.tap("rl_scan_to_add_friend");
        // A well-formed friend link with an unknown id finds no one and shows the no-result text.
        host.scan(stubserver.Server.QR_URL + "/friend?id=99999999");
        assertTrue(host.describe(), host.waitFor(() -> host.find("\"" + str(R.string.search_no_result) + "\"") != null, 5000));
        // Back returns to the add screen, so the scan can start again.
        host.back();
        host.tap("rl_scan_to_add_friend");
        host.scan(stubserver.Server.QR_URL + "/friend?id=" + number);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserInfoActivity && host.find("\"Bob\"") != null, 5000));
    }
}
