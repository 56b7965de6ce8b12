package com.dralario.weilian;

import static com.dralario.weilian.Host.befriend;
import static com.dralario.weilian.Host.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.ui.chat.activity.ApplyJoinGroupActivity;
import com.dralario.weilian.ui.chat.activity.ComplainActivity;
import com.dralario.weilian.ui.chat.activity.CreateGroupActivity;
import com.dralario.weilian.ui.chat.activity.EditGroupNickActivity;
import com.dralario.weilian.ui.chat.activity.EditGroupNoticeActivity;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.activity.GroupManagerActivity;
import com.dralario.weilian.ui.chat.activity.GroupNoticeActivity;
import com.dralario.weilian.ui.chat.activity.GroupPageActivity;
import com.dralario.weilian.ui.chat.activity.GroupQrCodeActivity;
import com.dralario.weilian.ui.contact.activity.ChangeGroupOwnerActivity;
import com.dralario.weilian.ui.contact.activity.ContactSelectActivity;
import com.dralario.weilian.ui.contact.activity.GroupActivity;
import com.dralario.weilian.ui.contact.activity.GroupMemberActivity;
import com.dralario.weilian.ui.contact.activity.NewFriendActivity;
import com.dralario.weilian.ui.contact.activity.ScanActivity;
import com.dralario.weilian.ui.contact.activity.SearchChatHistoryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Making and running groups on Ann's phone; the other members act from their own. */
@RunWith(AppRunner.class)
public class GroupJobsTest extends GroupFixture {

    /** Ann opens the group's info page, as the group chat's icon does. */
    private void openPage() {
        GroupPageActivity.enter(host.current(), group);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof GroupPageActivity && host.describe().contains("tv_count"), 5000));
    }

    private boolean on(Class<?> screen) {
        return host.waitFor(() -> screen.isInstance(host.current()), 5000);
    }

    /** A member's entry as the group's member list gives it to Ann. */
    private JsonObject member(int id) {
        JsonObject data = Host.other(myToken, "GET", "api/chat-group/user/list?groupId=" + group, null).getAsJsonObject("data");
        JsonArray all = data.getAsJsonArray("manager");
        for (com.google.gson.JsonElement l : data.getAsJsonArray("users")) all.addAll(l.getAsJsonObject().getAsJsonArray("list"));
        for (com.google.gson.JsonElement m : all) if (m.getAsJsonObject().get("userId").getAsInt() == id) return m.getAsJsonObject();
        return null;
    }

    /** A picture in the phone's gallery. */
    private static File png(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        return f;
    }

    /** The "+" menu starts a group of ticked friends. Check: "create" does nothing until a friend is ticked. */
    @Test
    public void createGroup() throws IOException {
        meet();
        host.tap("iv_add");
        host.tap("tv_create_group");
        assertTrue(host.describe(), on(ContactSelectActivity.class) && shows("Bob"));
        assertEquals(0.5f, host.find("tv_right").getAlpha(), 0.01);
        host.tap("tv_right");
        assertTrue(host.current() instanceof ContactSelectActivity);
        inRow("Bob", R.id.iv_check).performClick();
        assertEquals(1f, host.find("tv_right").getAlpha(), 0.01);
        host.tap("tv_right");
        assertTrue(host.describe(), on(CreateGroupActivity.class));
        host.tap("ll_group_icon");
        host.answer(StartRunner.picked(png("trip.png").getPath()));
        assertTrue(host.waitFor(() -> !host.describe().contains("-- dialog"), 5000));
        host.type("edit_group_name", "Trip");
        host.tap("tv_right");
        assertTrue(host.describe(), on(GroupChatActivity.class) && shows("Trip"));
        JsonObject made = Host.other(bobToken, "GET", "api/chat-group/join", null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Trip", made.get("groupName").getAsString());
        assertTrue(made.get("groupImg").getAsString().endsWith("trip.png"));
        assertEquals(2, made.get("total").getAsInt());
    }

    /** A member sees the group's name, size, notice and members; no manager rows. */
    @Test
    public void viewGroupInfo() {
        makeGroup(false);
        Host.other(bobToken, "POST", "api/chat-group/updateNotice", "{\"groupId\":" + group + ",\"notice\":\"Bring water\",\"userId\":" + bob + "}");
        openPage();
        assertEquals(str(R.string.args_count_group_members, 2), ((TextView) host.find("tv_count")).getText().toString());
        assertTrue(host.describe(), shows("Bring water"));
        assertEquals(2, ((RecyclerView) host.find("rv_members")).getAdapter().getItemCount());
        assertEquals(View.GONE, host.find("disable_send_msg").getVisibility());
        assertEquals(str(R.string.leave_group), ((TextView) host.find("tv_delete_group")).getText().toString());
        // The row 我在本群的昵称 opens the nick screen; its result stays on the page after the page reloads.
        host.tap("setting_item_nick_in_group");
        assertTrue(host.describe(), on(EditGroupNickActivity.class));
        host.type("edit_nick", "Trail Ann");
        host.tap("tv_right");
        host.settle(500);
        assertTrue(host.describe(), on(GroupPageActivity.class) && shows("Trail Ann"));
    }

    /** A member adds a friend to the group. Check: confirming with nobody ticked does nothing. */
    @Test
    public void addMember() {
        makeGroup(false);
        int carl = befriend(Host.someone("Carl"), true);
        openPage();
        host.tap("iv_add");
        assertTrue(host.describe(), on(ContactSelectActivity.class) && shows("Carl"));
        host.tap("tv_right");
        assertTrue(host.current() instanceof ContactSelectActivity);
        inRow("Carl", R.id.iv_check).performClick();
        host.tap("tv_right");
        assertTrue(host.describe(), on(GroupPageActivity.class));
        assertNotNull(member(carl));
        assertTrue(host.describe(), shows(str(R.string.args_count_group_members, 3)));
        // The chat list's row shows the group's last message, the tip.
        host.back();
        assertTrue(host.describe(), host.current() instanceof MainActivity && shows("Ann 邀请 Carl 加入了群聊"));
    }

    /** The owner removes a member. */
    @Test
    public void removeMember() {
        makeGroup(true);
        openPage();
        host.tap("iv_remove");
        assertTrue(host.describe(), on(ContactSelectActivity.class) && shows("Bob"));
        assertFalse(host.describe().contains("Ann"));
        inRow("Bob", R.id.iv_check).performClick();
        host.tap("tv_right");
        assertTrue(host.describe(), on(GroupPageActivity.class));
        assertEquals(1, groupInfo(myToken).get("total").getAsInt());
    }

    /** Browse and search the members. Checks: a search without a hit shows the empty state; removed by the owner
     *  meanwhile, the list reloaded as Ann comes back to it shows the server's word. */
    @Test
    public void browseMembers() {
        makeGroup(false);
        openPage();
        host.tap("tv_count");
        assertTrue(host.describe(), on(GroupMemberActivity.class) && shows("Ann") && shows("Bob"));
        host.type("edit_search", "Zed");
        assertTrue(host.describe(), shows(str(R.string.search_no_result)));
        host.type("edit_search", "Bo");
        assertTrue(host.describe(), shows("Bob") && !host.describe().contains("Ann"));
        Host.other(bobToken, "POST", "api/chat-group/user/delete", "{\"groupId\":" + group + ",\"userIds\":[" + me + "]}");
        host.away(1000);
        assertTrue(host.describe(), host.waitFor(() -> "你不在该群聊中".equals(Host.toast()), 3000));
    }

    /** The owner mutes a member from the member list, then lets him speak again. */
    @Test
    public void muteMember() {
        makeGroup(true);
        GroupMemberActivity.enter(host.current(), group, 1);
        assertTrue(host.describe(), on(GroupMemberActivity.class) && shows("Bob"));
        host.swipe("\"Bob\"");
        host.tap("tv_disable_speak");
        assertTrue(host.waitFor(() -> member(bob).get("hasSpeaking").getAsInt() == 0, 3000));
        host.swipe("\"Bob\"");
        host.tap("tv_disable_speak");
        assertTrue(host.waitFor(() -> member(bob).get("hasSpeaking").getAsInt() == 1, 3000));
    }

    /** The owner makes a member an admin from the group manager screen. */
    @Test
    public void setAdmin() {
        makeGroup(true);
        openPage();
        host.tap("group_manager");
        assertTrue(host.describe(), on(GroupManagerActivity.class));
        host.tap("tv_set_group_manager");
        assertTrue(host.describe(), on(GroupMemberActivity.class) && shows("Bob"));
        host.swipe("\"Bob\"");
        host.tap("tv_set_manager");
        assertTrue(host.waitFor(() -> member(bob).get("roleType").getAsInt() == 2, 3000));
    }

    /** The owner hands the group to a member. Checks: a list refused once the group is gone shows the
     *  server's word; without a group id the screen says the group does not exist. */
    @Test
    public void transferOwner() {
        makeGroup(true);
        openPage();
        host.tap("group_manager");
        host.tap("tv_title_change_group_owner");
        assertTrue(host.describe(), on(ChangeGroupOwnerActivity.class) && shows("Bob"));
        host.tap("\"Bob\"");
        host.tap("tv_confirm");
        assertTrue(host.waitFor(() -> groupInfo(myToken).get("master").getAsInt() == bob, 3000));
        ChangeGroupOwnerActivity.enter(host.current(), group);
        assertTrue(host.describe(), on(ChangeGroupOwnerActivity.class));
        Host.other(bobToken, "POST", "api/chat-group/delete", "{\"groupId\":" + group + "}");
        host.away(1000);
        assertTrue(host.describe(), host.waitFor(() -> "群聊不存在".equals(Host.toast()), 3000));
        host.back();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeGroupOwnerActivity.class));
        toastIs(R.string.toast_group_is_no_exit);
        assertFalse(host.current() instanceof ChangeGroupOwnerActivity);
    }

    /** The owner makes joining need approval. Check: when the server refuses a change, the switch goes back. */
    @Test
    public void requireApproval() {
        makeGroup(true);
        openPage();
        host.tap("group_manager");
        host.flip("tv_title_join_need_check");
        assertTrue(host.waitFor(() -> groupInfo(myToken).get("hasCheck").getAsInt() == 1, 3000));
        host.back();
        host.tap("group_manager");
        assertTrue(host.switchOn("tv_title_join_need_check"));
        // Meanwhile Ann hands the group to Bob on her other device.
        Host.other(Host.server().tokenOf(me), "POST", "api/chat-group/transferRole", "{\"groupId\":" + group + ",\"userId\":" + bob + "}");
        host.flip("tv_title_join_need_check");
        toastIs(R.string.toast_operation_fail);
        assertTrue(host.switchOn("tv_title_join_need_check"));
        assertEquals(1, groupInfo(myToken).get("hasCheck").getAsInt());
    }

    /** The owner mutes the whole group after confirming. Check: cancelling puts the switch back. */
    @Test
    public void muteAll() {
        makeGroup(true);
        openPage();
        host.flip("disable_send_msg");
        host.tap("tv_cancel");
        assertFalse(host.switchOn("disable_send_msg"));
        assertEquals(1, groupInfo(myToken).get("chatStatus").getAsInt());
        host.flip("disable_send_msg");
        host.tap("tv_confirm");
        assertTrue(host.waitFor(() -> groupInfo(myToken).get("chatStatus").getAsInt() == 0, 3000));
        assertTrue(host.switchOn("disable_send_msg"));
    }

    /** The owner writes the notice. Check: with none yet the field starts empty; it stops at 200 characters, as the counter shows. */
    @Test
    public void editNotice() {
        makeGroup(true);
        openPage();
        host.tap("rl_group_notice");
        assertTrue(host.describe(), on(EditGroupNoticeActivity.class) && shows("0/200"));
        host.type("edit_notice", new String(new char[250]).replace('\0', 'x'));
        assertTrue(host.describe(), shows("200/200"));
        host.type("edit_notice", "Bring water");
        host.tap("tv_right");
        assertTrue(host.describe(), on(GroupPageActivity.class) && shows("Bring water"));
        assertEquals("Bring water", groupInfo(bobToken).get("notice").getAsString());
    }

    /** A member reads the notice. Check: with no notice yet, a toast says so. */
    @Test
    public void readNotice() {
        makeGroup(false);
        openPage();
        host.tap("rl_group_notice");
        toastIs(R.string.group_notice_default);
        assertTrue(host.current() instanceof GroupPageActivity);
        Host.other(bobToken, "POST", "api/chat-group/updateNotice", "{\"groupId\":" + group + ",\"notice\":\"Bring water\",\"userId\":" + bob + "}");
        host.back();
        openPage();
        host.tap("rl_group_notice");
        assertTrue(host.describe(), on(GroupNoticeActivity.class) && shows("Bring water") && shows("Bob"));
    }

    /** The owner picks a new group picture. Check: a picture that is gone is refused. */
    @Test
    public void changeGroupPicture() throws IOException {
        makeGroup(true);
        openPage();
        host.tap("iv_edit_group_icon");
        host.answer(StartRunner.picked(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath()));
        toastIs(R.string.toast_user_icon_cut_fail);
        host.tap("iv_edit_group_icon");
        host.answer(StartRunner.picked(png("team.png").getPath()));
        assertTrue(host.waitFor(() -> groupInfo(bobToken).get("groupImg").getAsString().endsWith("team.png"), 5000));
    }

    /** Do not disturb for the group, and its chat pinned to the top. */
    @Test
    public void doNotDisturbAndPin() {
        makeGroup(false);
        openPage();
        host.flip("no_disturbing");
        host.flip("tv_top");
        assertTrue(host.waitFor(() -> groupInfo(myToken).getAsJsonObject("user").get("messageStatus").getAsInt() == 1
                && groupInfo(myToken).getAsJsonObject("user").get("hasTop").getAsInt() == 1, 3000));
    }

    /** Clear the group's history on this account; the open chat empties too. */
    @Test
    public void clearHistory() {
        makeGroup(false, "Old news");
        GroupChatActivity.enterGroupChat(host.current(), group);
        assertTrue(host.describe(), on(GroupChatActivity.class) && shows("Old news"));
        host.tap("iv_icon");
        assertTrue(host.describe(), on(GroupPageActivity.class));
        host.tap("clear_chat_records");
        host.tap("tv_confirm");
        host.back();
        assertTrue(host.describe(), on(GroupChatActivity.class) && !host.describe().contains("Old news"));
        assertEquals(0, Host.other(myToken, "GET", "api/chatUser/record?toId=" + group + "&chatType=1&pageType=1&msgId=0", null)
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }

    /** A member leaves a group, the owner dissolves another; each chat closes; the chat tab counts no chat that is gone. */
    @Test
    public void leaveAndDissolve() {
        makeGroup(false);
        int mine = newGroup(true, "Climbers");
        Host.other(bobToken, "POST", "api/chat-group/delete", "{\"groupId\":" + newGroup(false, "Sailors") + "}");
        GroupChatActivity.enterGroupChat(host.current(), group);
        assertTrue(on(GroupChatActivity.class));
        host.tap("iv_icon");
        host.tap("tv_delete_group");
        host.tap("tv_confirm");
        assertTrue(host.describe(), host.waitFor(() -> !(host.current() instanceof GroupChatActivity || host.current() instanceof GroupPageActivity), 5000));
        assertEquals(1, groupInfo(bobToken).get("total").getAsInt());
        group = mine;
        openPage();
        assertEquals(str(R.string.ungroup), ((TextView) host.find("tv_delete_group")).getText().toString());
        host.tap("tv_delete_group");
        host.tap("tv_confirm");
        assertTrue(host.describe(), host.waitFor(() -> !(host.current() instanceof GroupPageActivity), 5000));
        JsonArray left = Host.other(bobToken, "GET", "api/chat-group/join", null).getAsJsonArray("data");
        assertEquals(left.toString(), 1, left.size());
        assertTrue(host.describe(), host.waitFor(() -> host.find("tv_red_count_chat").getVisibility() == View.GONE, 3000));
    }

    /** In the chat list (loaded as the app comes back), a notice and a member's leaving show the name once. */
    @Test
    public void tipsInChatList() {
        makeGroup(true);
        Host.other(myToken, "POST", "api/chat-group/updateNotice", "{\"groupId\":" + group + ",\"notice\":\"Meet at the north gate\"}");
        host.away(1000);
        assertTrue(host.describe(), host.waitFor(() -> host.find("\"" + str(R.string.args_msg_type_group_notice) + "Ann：Meet at the north gate\"") != null, 5000));
        Host.other(bobToken, "POST", "api/chat-group/user/return", "{\"groupId\":" + group + "}");
        host.away(1000);
        assertTrue(host.describe(), host.waitFor(() -> host.find("\"Bob 退出了群聊\"") != null, 5000));
    }

    /** Search the group's history for a word. */
    @Test
    public void searchHistory() {
        makeGroup(false, "Granite peak at nine", "Lake after");
        openPage();
        host.tap("search_history");
        assertTrue(host.describe(), on(SearchChatHistoryActivity.class));
        host.type("edit_search", "peak");
        host.tap("rl_search_result");
        assertTrue(host.describe(), shows("Granite peak at nine") && !host.describe().contains("Lake after"));
    }

    /** The group's QR code carries its join link. Check: without storage permission saving does nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupQrCode() throws IOException {
        makeGroup(true);
        openPage();
        host.tap("setting_item_qr");
        assertTrue(host.describe(), on(GroupQrCodeActivity.class));
        host.settle(500);
        Bitmap qr = ((BitmapDrawable) ((ImageView) host.find("iv_qr_code")).getDrawable()).getBitmap();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] text = new String[1];
        CodeUtils.analyzeBitmap(png.getPath(), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap b, String result) {
                text[0] = result;
            }

            @Override
            public void onAnalyzeFailed() {
            }
        });
        assertEquals(stubserver.Server.QR_URL + "/group?id=" + group + "&nickName=Ann&hasCheck=0", text[0]);
        String before = Host.toast();
        host.tap("tv_save_qr_code");
        host.answerPrompt(false);
        assertEquals(before, Host.toast());
        host.tap("tv_save_qr_code");
        host.answerPrompt(true);
        assertTrue(host.describe(), host.waitFor(() -> str(R.string.qr_code_saved).equals(Host.toast()), 3000));
    }

    /** Join a group by scanning its QR code (on a fresh login: no QR screen opened yet); with approval on, ask and then wait. Checks: no code in sight or in the picked photo. */
    @Test
    public void joinByQr() throws IOException {
        meet();
        int dan = Host.someone("Dan");
        String danToken = Host.server().tokenOf(dan);
        int open = Host.other(danToken, "POST", "api/chat-group/create", "{\"userIds\":[" + bob + "],\"groupName\":\"Open\"}").get("data").getAsInt();
        int closed = Host.other(danToken, "POST", "api/chat-group/create", "{\"userIds\":[" + bob + "],\"groupName\":\"Closed\"}").get("data").getAsInt();
        Host.other(danToken, "POST", "api/chat-group/updateGroupHasCheck", "{\"groupId\":" + closed + ",\"hasCheck\":1}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        scan(null);
        assertEquals(View.VISIBLE, host.find("tv_scan_no_result").getVisibility());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        host.tap("tv_right");
        host.answer(StartRunner.picked(photo.getPath()));
        toastIs(R.string.scan_no_result);
        host.back();
        scan(stubserver.Server.QR_URL + "/group?id=" + open + "&nickName=Dan&hasCheck=0");
        assertTrue(host.describe(), on(ApplyJoinGroupActivity.class) && shows("Open"));
        host.tap("tv_join_group");
        assertTrue(host.describe(), on(GroupChatActivity.class) && shows("Open"));
        group = open;
        assertEquals(3, groupInfo(danToken).get("total").getAsInt());
        host.back();
        scan(stubserver.Server.QR_URL + "/group?id=" + closed + "&nickName=Dan&hasCheck=1");
        assertTrue(host.describe(), on(ApplyJoinGroupActivity.class));
        host.tap("tv_join_group");
        toastIs(R.string.tip_join_request_success);
        host.back();
        scan(stubserver.Server.QR_URL + "/group?id=" + closed + "&nickName=Dan&hasCheck=1");
        toastIs(R.string.tip_join_request_checking);
    }

    /** Opens the scanner from the "+" menu and shows it the code's text (null: no code in sight). */
    private void scan(String text) {
        host.tap("tv_tab_chat");
        host.tap("iv_add");
        host.tap("tv_scan");
        assertTrue(host.describe(), on(ScanActivity.class));
        host.scan(text);
    }

    /** The owner lets in someone who asked to join and turns away another; each row shows its answer. */
    @Test
    public void approveJoin() {
        makeGroup(true);
        Host.other(myToken, "POST", "api/chat-group/updateGroupHasCheck", "{\"groupId\":" + group + ",\"hasCheck\":1}");
        int eve = Host.someone("Eve"), dan = Host.someone("Dan");
        Host.other(Host.server().tokenOf(eve), "POST", "api/chat-group/groupApplyFor/" + group, "{}");
        Host.other(Host.server().tokenOf(dan), "POST", "api/chat-group/groupApplyFor/" + group, "{}");
        host.tap("tv_tab_contact");
        host.tap("\"" + str(R.string.new_friend) + "\"");
        assertTrue(host.describe(), on(NewFriendActivity.class) && shows("Eve") && shows("Dan"));
        inRow("Eve", R.id.tv_accept).performClick();
        host.settle(500);
        toastIs(R.string.state_friend_request_accepted);
        assertNotNull(member(eve));
        inRow("Dan", R.id.tv_refuse).performClick();
        host.settle(500);
        assertEquals(str(R.string.state_friend_request_accepted), ((TextView) inRow("Eve", R.id.tv_state)).getText().toString());
        assertEquals(str(R.string.state_friend_request_refused), ((TextView) inRow("Dan", R.id.tv_state)).getText().toString());
    }

    /** Complain about a group with a reason and a description. Check: an empty description is refused. */
    @Test
    public void complainGroup() {
        makeGroup(false);
        openPage();
        host.tap("complain");
        host.tap("siv_eroticism");
        assertTrue(host.describe(), on(ComplainActivity.class));
        host.tap("tv_right");
        assertTrue(Host.toast(), Host.toast().contains("违规描述"));
        host.type("edit_detail", "Spam links");
        host.tap("tv_right");
        assertTrue(host.describe(), host.waitFor(() -> str(R.string.toast_complain_success).equals(Host.toast()), 5000));
    }

    /** The group list of the contacts tab, filtered by name, opens a group's chat. */
    @Test
    public void myGroups() {
        makeGroup(false);
        newGroup(true, "Climbers");
        host.tap("tv_tab_contact");
        host.tap("\"" + str(R.string.group_chat) + "\"");
        assertTrue(host.describe(), on(GroupActivity.class) && shows("Hikers") && shows("Climbers"));
        host.type("edit_search", "Cli");
        assertTrue(host.describe(), !host.describe().contains("Hikers"));
        host.tap("\"Climbers\"");
        assertTrue(host.describe(), on(GroupChatActivity.class) && shows("Climbers"));
    }
}
