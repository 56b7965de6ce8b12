/*
 * Walks the app's search screens end to end. It covers global search for contacts and groups from
 * the chat and contact tabs, and search inside one chat's history. Data is set up on the stub
 * server with helpers from Host and ContactJobsTest (befriend, send, openProfile) before the UI is
 * driven, so every hit a screen shows comes from server data.
 */
package com.dralario.weilian;

import static com.dralario.weilian.Host.befriend;
import static com.dralario.weilian.ContactJobsTest.me;
import static com.dralario.weilian.ContactJobsTest.openProfile;
import static com.dralario.weilian.Host.phone;
import static com.dralario.weilian.ContactJobsTest.row;
import static com.dralario.weilian.ContactJobsTest.send;
import static com.dralario.weilian.Host.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.contact.activity.SearchChatHistoryActivity;
import com.dralario.weilian.ui.contact.activity.SearchChatHistoryDetailActivity;
import com.dralario.weilian.ui.contact.activity.SearchCommonActivity;
import com.dralario.weilian.ui.contact.activity.SearchFilesActivity;
import com.dralario.weilian.ui.contact.activity.SearchPhotoVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Search contacts and groups, and a chat's history. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchJobsTest {

    /** The person presses the keyboard's search key. */
    static void search(Host host, String text) {
        // Types the text, presses the search key in the box, then waits 500 ms for results;
        // tapping rl_search_result is the other trigger used below.
        host.type("edit_search", text);
        host.enter("edit_search");
        host.settle(500);
    }

    /** The search on either tab finds contacts and groups by name. Check: no hit shows the empty state. */
    @Test
    public void globalSearch() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob");
        befriend(bob, true);
        // A group named Book club with Bob in it, created by the logged-in user through the API.
        Host.other(me(), "POST", "api/chat-group/create", "{\"userIds\":[" + bob + "],\"groupName\":\"Book club\"}");
        host.tap("tv_tab_contact");
        host.tap("fl_search");
        assertTrue(host.describe(), host.current() instanceof SearchCommonActivity);
        // An entry that matches nothing, so the empty-state text must appear.
        host.type("edit_search", "zzz");
        host.tap("rl_search_result");
        assertTrue(host.describe(), host.find("\"" + str(R.string.search_no_result) + "\"") != null);
        host.back();
        host.tap("tv_tab_chat");
        host.tap("search");
        // "bo" is expected to list both the contact Bob and the group Book club; each row is then
        // opened in turn.
        host.type("edit_search", "bo");
        host.tap("rl_search_result");
        assertTrue(host.describe(), host.find("\"Book club\"") != null);
        host.tap("\"Bob\"");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserInfoActivity && host.find("\"Bob\"") != null, 5000));
        host.back();
        host.tap("\"Book club\"");
        assertTrue(host.describe(), host.current() instanceof GroupChatActivity);
    }

    /** Search a chat's history from the profile, see a hit in context, browse its pictures and files. Checks: blank keyword, 9-character cap. */
    @Test
    public void chatHistorySearch() {
        Host host = new Host();
        host.logIn(phone(), "secret12", "Ann");
        int bob = Host.someone("Bob");
        befriend(bob, true);
        // Three texts, one picture URL and one file description, all from Bob; only the first and
        // third texts contain lunch, and bring the map sits between them.
        send(bob, 10000, "lunch at noon?");
        send(bob, 10000, "bring the map");
        send(bob, 10000, "lunch was great");
        send(bob, 10001, Host.server().url() + "/files/none/photo.jpg");
        send(bob, 10035, "{\"fileName\":\"plan.pdf\",\"fileSize\":1024,\"fileSuffix\":\"pdf\",\"fileUrl\":\"" + Host.server().url() + "/files/none/plan.pdf\"}");
        openProfile(host, "Bob");
        host.tap("search_chat_history");
        assertTrue(host.describe(), host.current() instanceof SearchChatHistoryActivity);
        // The header links, shown before any search.
        TextView range = (TextView) host.find("tv_support_range");
        // The range header holds clickable spans; the first is expected to open photos and videos,
        // the second files.
        ClickableSpan[] links = ((Spanned) range.getText()).getSpans(0, range.length(), ClickableSpan.class);
        links[0].onClick(range);
        host.settle(1000);
        // Exactly one item is expected: the single picture sent above.
        assertTrue(host.describe(), host.current() instanceof SearchPhotoVideoActivity && ((androidx.recyclerview.widget.RecyclerView) host.find("recyclerView_base")).getAdapter().getItemCount() == 1);
        host.back();
        links[1].onClick(range);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof SearchFilesActivity && host.find("\"plan.pdf\"") != null, 3000));
        host.back();
        // Checks: spaces only search nothing; the box takes 9 characters.
        search(host, "   ");
        assertEquals(null, host.find("\"lunch at noon?\""));
        host.type("edit_search", "lunch at noon");
        // The box keeps 9 characters, so from "lunch at noon" only l, u, n, c, h, a space, a, t
        // and a second space survive.
        assertEquals("lunch at ", ((EditText) host.find("edit_search")).getText().toString());
        search(host, "lunch");
        // "lunch" hits the first and third messages but not bring the map.
        assertTrue(host.describe(), host.find("\"bring the map\"") == null && host.find("\"lunch was great\"") != null);
        // A hit in context.
        host.tap("\"lunch at noon?\"");
        // Opening a hit shows it in context, so the neighbouring message bring the map becomes
        // visible.
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof SearchChatHistoryDetailActivity && host.find("\"bring the map\"") != null, 3000));
    }
}
