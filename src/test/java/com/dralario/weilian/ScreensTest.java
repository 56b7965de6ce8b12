/*
 * Smoke-starts every activity the manifest lists under Robolectric and runs each through one full
 * lifecycle; any exception fails the test. First, one user, a friend and a group are created on
 * the stub server, and the app's UserInfo is set directly so that screens see a logged-in user. A
 * map from activity class to intent supplier gives each screen the extras its callers would pass,
 * and classes without an entry start from an empty Intent. Between start and teardown, settle lets
 * server replies and posted work run on the main looper.
 */
package com.dralario.weilian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.dradanex.upgrade.NewVersionActivity;
import com.dradanex.upgrade.UpdateResult;
import com.dralario.weilian.ui.chat.ImageViewerActivity;
import com.dralario.weilian.ui.chat.activity.*;
import com.dralario.weilian.ui.chat.audiocall.TRTCAudioCallActivity;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.chat.model.JoinGroupEntity;
import com.dralario.weilian.ui.chat.model.PreViewMediaMessage;
import com.dralario.weilian.ui.contact.activity.*;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.mine.activity.*;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.tencent.liteav.trtccalling.model.impl.base.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Every activity of the manifest starts, logged in against the replacement server, with
 * the extras its callers give it (through their own enter/createIntent where they have one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    /**
     * Shared application context; its shadow also records the activities that the callers' enter
     * methods start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Test
    public void everyActivityOfTheManifestStarts() throws Exception {
        new Host(); // the server, and ImService for the screens that bind it
        String myPhone = Host.phone();
        // A user with a known password and a friend made through Host.someone; their ids feed
        // every intent below.
        int myId = Host.server().addUser(myPhone, "86", "123456", "me"), friendId = Host.someone("friend");
        String token = Host.server().tokenOf(myId);
        // The group is created through the API as this user, with the friend as a member; data in
        // the reply is the new group's id.
        int groupId = Host.other(token, "POST", "api/chat-group/create",
                "{\"userIds\":[" + friendId + "],\"createUserId\":" + myId + ",\"groupName\":\"g\"}").get("data").getAsInt();
        UserInfo userInfo = new UserInfo();
        userInfo.setId((long) myId);
        userInfo.setToken(token);
        userInfo.setNickName("me");
        // Logs in without the UI: the app is given this user's id and server token directly.
        MyApplication.getApplication().setUserInfo(userInfo);

        Contact contact = new Contact(friendId, "friend", "");
        // A single message parsed from JSON, whose content is an image URL, serves the image
        // viewer and the forward and history screens.
        ChatMessage message = gson.fromJson("{\"msgId\":1,\"msgType\":10001,\"content\":\"http://127.0.0.1/a.png\",\"fromId\":" + friendId + "}", ChatMessage.class);
        NoteCategories category = gson.fromJson("{\"id\":1,\"category\":\"c\",\"color\":\"#2196F3\"}", NoteCategories.class);
        UserModel callee = new UserModel();
        callee.userId = String.valueOf(friendId);
        callee.userName = "friend";

        // Callers start screens from an activity
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        // The map holds suppliers, not intents, so each enter method runs only when its screen's
        // turn comes in the loop, just before its intent is read back.
        Map<Class<?>, Supplier<Intent>> callers = new HashMap<>();
        // Screens with a createIntent return their intent directly; screens that only have an
        // enter method, which starts them itself, are wrapped in started.
        callers.put(NewVersionActivity.class, () -> NewVersionActivity.createIntent(caller, gson.fromJson("{\"latestVersion\":\"2.0\",\"downloadUrl\":\"http://127.0.0.1/a.apk\"}", UpdateResult.class)));
        callers.put(ImageViewerActivity.class, started(() -> ImageViewerActivity.enter(caller, new ArrayList<PreViewMediaMessage>(Collections.singletonList(message)), 0)));
        callers.put(ApplyJoinGroupActivity.class, started(() -> ApplyJoinGroupActivity.enter(caller, gson.fromJson("{\"groupId\":" + groupId + ",\"groupName\":\"g\"}", JoinGroupEntity.class), "me", 0)));
        callers.put(ChatActivity.class, started(() -> ChatActivity.enterChat(caller, friendId, "friend", "")));
        callers.put(ComplainActivity.class, started(() -> ComplainActivity.complainGroup(caller, groupId, "reason")));
        callers.put(ComplainGroupActivity.class, started(() -> ComplainGroupActivity.enter(caller, groupId)));
        callers.put(ComplainUserActivity.class, started(() -> ComplainUserActivity.enter(caller, friendId)));
        callers.put(CreateGroupActivity.class, started(() -> {
            SparseArray<Contact> selected = new SparseArray<>();
            selected.put(friendId, contact);
            CreateGroupActivity.createGroup(caller, selected);
        }));
        // There is no builder to call here, so the extras are put in by hand under the keys given.
        callers.put(EditGroupNoticeActivity.class, () -> new Intent().putExtra("extra_notice_hint", "notice").putExtra("extra_id", groupId));
        callers.put(EditRemarkNameActivity.class, () -> new Intent().putExtra("extra_user_id", (long) friendId).putExtra("extra_remark", "friend"));
        callers.put(FileDetailActivity.class, started(() -> FileDetailActivity.enter(caller, gson.fromJson("{\"fileName\":\"a.txt\",\"fileUrl\":\"http://127.0.0.1/a.txt\",\"fileSize\":1,\"md5\":\"x\"}", FileBean.class))));
        callers.put(GroupChatActivity.class, started(() -> GroupChatActivity.enterGroupChat(caller, groupId)));
        callers.put(GroupManagerActivity.class, started(() -> GroupManagerActivity.enter(caller, groupId, 1, 0)));
        callers.put(GroupNoticeActivity.class, started(() -> GroupNoticeActivity.enter(caller, groupId, "notice", "", "g", 0L, 1)));
        callers.put(GroupPageActivity.class, started(() -> GroupPageActivity.enter(caller, groupId)));
        callers.put(GroupQrCodeActivity.class, started(() -> GroupQrCodeActivity.enter(caller, groupId, "", "g", 0)));
        callers.put(SelectAtMemberActivity.class, () -> SelectAtMemberActivity.enter(caller, groupId, "g", 2, 1));
        callers.put(UserInfoActivity.class, started(() -> UserInfoActivity.enter(caller, String.valueOf(friendId))));
        callers.put(VideoPlayerActivity.class, started(() -> VideoPlayerActivity.playVideo(caller, "http://127.0.0.1/a.mp4")));
        callers.put(TRTCAudioCallActivity.class, () -> TRTCAudioCallActivity.startCallSomeone(caller, Collections.singletonList(callee)));
        callers.put(ChangeGroupOwnerActivity.class, started(() -> ChangeGroupOwnerActivity.enter(caller, groupId)));
        callers.put(ContactSelectActivity.class, () -> new Intent().putExtra(ContactSelectActivity.EXTRA_TYPE, 3));
        callers.put(ForwardActivity.class, started(() -> ForwardActivity.enter(caller, new ArrayList<>(Collections.singletonList(message)))));
        callers.put(GroupMemberActivity.class, started(() -> GroupMemberActivity.enter(caller, groupId, 1)));
        callers.put(SearchChatHistoryActivity.class, started(() -> SearchChatHistoryActivity.enter(caller, friendId, 0)));
        callers.put(SearchChatHistoryDetailActivity.class, started(() -> SearchChatHistoryDetailActivity.enter(caller, 0, friendId, message, "a")));
        callers.put(SearchFilesActivity.class, started(() -> SearchFilesActivity.enter(caller, friendId, 0)));
        callers.put(SearchPhotoVideoActivity.class, started(() -> SearchPhotoVideoActivity.enter(caller, friendId, 0)));
        callers.put(NoteEditActivity.class, started(() -> NoteEditActivity.enter(caller, category, null)));
        callers.put(NoteListActivity.class, started(() -> NoteListActivity.enter(caller, category, new ArrayList<>(Collections.singletonList(category)), 1)));
        callers.put(OldSafePasswordActivity.class, () -> OldSafePasswordActivity.createIntent(caller, OldSafePasswordActivity.TYPE_VALIDATE_FOR_RESULT));
        callers.put(PhoneRegisterActivity.class, started(() -> PhoneRegisterActivity.enter(caller, Host.phone(), "123456", false)));
        callers.put(ResetPasswordActivity.class, started(() -> ResetPasswordActivity.enter(caller, myPhone, "123456")));
        callers.put(ScanLoginActivity.class, started(() -> ScanLoginActivity.enter(caller, "{\"qmtPcLogin\":{\"uuid\":\"u1\"}}")));
        callers.put(SetSafePasswordActivity.class, () -> SetSafePasswordActivity.createIntent(caller, null, 0));
        callers.put(SmsCodeActivity.class, started(() -> SmsCodeActivity.enter(caller, SmsCodeActivity.TO_LOGIN, "+86", myPhone, false)));

        // The activity list comes from the package manager, that is, the manifest as Robolectric
        // parsed it.
        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A lower bound, so an empty or truncated list cannot pass without starting anything.
        assertTrue(activities.length > 60);
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            // For started suppliers, the intent is whatever the enter method started; if it
            // started nothing, the supplier yields null and setClass below throws.
            Intent intent = callers.containsKey(cls) ? callers.get(cls).get() : new Intent();
            // setClass points the intent at exactly this class, whatever component the supplier
            // had set.
            intent.setClass(app, cls);
            // setup runs create, start, post-create and resume, then makes the window visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            settle();
            // Teardown runs in lifecycle order; the main looper is then idled so that work posted
            // during destroy runs before the next screen starts.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The intent that the caller's own enter method starts. */
    private Supplier<Intent> started(Runnable enter) {
        // Runs the enter method, then pops the next intent the application shadow recorded as
        // started.
        return () -> {
            enter.run();
            return shadowOf(app).getNextStartedActivity();
        };
    }

    /** Lets the server's answers arrive and the screen's delayed work run. */
    private static void settle() throws InterruptedException {
        // Five rounds: a 40 ms real sleep lets background threads such as server replies finish,
        // then the main looper's clock moves 100 ms to run what they posted along with delayed
        // tasks, 500 ms of looper time in all.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
