package com.dralario.weilian;

import static com.dralario.weilian.Host.str;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** A group of the logged-in user (Ann) and her friend Bob, who acts from his own phone; helpers of the group tests. */
abstract class GroupFixture {
    protected Host host;
    protected int me, bob, group;
    protected String myToken, bobToken;

    /** Logs in as Ann with Bob as her friend. */
    protected void meet() {
        host = new Host();
        me = host.logIn(Host.phone(), "secret12", "Ann");
        myToken = Host.server().tokenOf(me);
        bob = Host.befriend(Host.someone("Bob"), true);
        bobToken = Host.server().tokenOf(bob);
    }

    /** The owner's phone makes a group of Ann and Bob; returns its id. */
    protected int newGroup(boolean annOwns, String name) {
        return Host.other(annOwns ? myToken : bobToken, "POST", "api/chat-group/create", "{\"userIds\":[" + (annOwns ? bob : me)
                + "],\"createUserId\":" + (annOwns ? me : bob) + ",\"groupName\":\"" + name + "\"}").get("data").getAsInt();
    }

    /** Ann and Bob, and their group Hikers made on the owner's phone (then Bob's lines). */
    protected void makeGroup(boolean annOwns, String... bobSays) {
        meet();
        group = newGroup(annOwns, "Hikers");
        for (String s : bobSays) bobSays(s);
    }

    /** Ann opens the group's chat as a row of her chat list does. */
    protected void open() {
        GroupChatActivity.enterGroupChat(host.current(), group);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof GroupChatActivity
                && host.describe().contains("tv_members_and_online"), 5000));
        host.settle(500);
    }

    protected void openGroup(boolean annOwns, String... bobSays) {
        makeGroup(annOwns, bobSays);
        open();
    }

    protected void bobSays(String text) {
        Host.other(bobToken, "POST", "api/group-message", "{\"toId\":" + group + ",\"content\":\"" + text + "\",\"msgType\":10000}");
    }

    /** The group's messages as a member's phone loads them, newest first. */
    protected JsonArray record(String token) {
        return Host.other(token, "GET", "api/chatUser/record?toId=" + group + "&chatType=1&pageType=1&msgId=0", null)
                .getAsJsonObject("data").getAsJsonArray("list");
    }

    protected JsonObject newest() {
        return record(bobToken).get(0).getAsJsonObject();
    }

    /** The group's info as the member's phone loads it. */
    protected JsonObject groupInfo(String token) {
        return Host.other(token, "GET", "api/chat-group/info?groupId=" + group, null).getAsJsonObject("data");
    }

    protected boolean shows(String text) {
        return host.waitFor(() -> host.describe().contains(text), 5000);
    }

    /** The last toast shows the string, in the screens' language or in the app's own (ToastUtils.show). */
    protected static void toastIs(int id) {
        String t = Host.toast();
        assertTrue(t, str(id).equals(t) || MyApplication.getApplication().getString(id).equals(t));
    }

    /** The text view on the current screen whose text starts with text. */
    protected TextView bubble(String text) {
        TextView v = find(host.current().getWindow().getDecorView(), text);
        assertNotNull(host.describe(), v);
        return v;
    }

    protected static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view with the id in the same list row as the text. */
    protected View inRow(String text, int id) {
        View v = bubble(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    protected void append(String text) {
        ((EditText) host.find("edit_chat")).append(text);
        host.settle(200);
    }
}
