package com.dralario.weilian;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.dralario.weilian.ui.SplashActivity;
import com.dralario.weilian.ui.chat.ImageViewerActivity;
import com.dralario.weilian.ui.chat.activity.ComplainGroupActivity;
import com.dralario.weilian.ui.chat.activity.ComplainUserActivity;
import com.dralario.weilian.ui.chat.activity.CreateGroupActivity;
import com.dralario.weilian.ui.chat.audiocall.TRTCAudioCallActivity;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.PreViewMediaMessage;
import com.dralario.weilian.ui.contact.activity.*;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.NoteBookActivity;
import com.dralario.weilian.ui.mine.activity.SetSafePasswordActivity;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.tencent.liteav.trtccalling.model.impl.base.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensScratchTmpTest {
    private void start(Class<? extends Activity> c, Intent i) {
        System.out.println("START " + c.getSimpleName());
        i.setClass(RuntimeEnvironment.getApplication(), c);
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("OK " + c.getSimpleName() + " finishing=" + a.isFinishing());
    }

    @Test
    public void screens() {
        start(SplashActivity.class, new Intent());
        start(LoginActivity.class, new Intent());
        UserInfo u = new UserInfo();
        u.setId(7L);
        u.setToken("tok");
        u.setNickName("me");
        MyApplication.getApplication().setUserInfo(u);
        start(SplashActivity.class, new Intent());
        start(MainActivity.class, new Intent());
        start(NoteBookActivity.class, new Intent());
        start(SetSafePasswordActivity.class, SetSafePasswordActivity.createIntent(RuntimeEnvironment.getApplication(), null, 0));
        start(SetSafePasswordActivity.class, SetSafePasswordActivity.createIntent(RuntimeEnvironment.getApplication(), "123456", 0));
        start(SetSafePasswordActivity.class, SetSafePasswordActivity.createIntent(RuntimeEnvironment.getApplication(), null, 1));
        start(ComplainUserActivity.class, new Intent().putExtra("extra_id", 8));
        start(ComplainGroupActivity.class, new Intent().putExtra("extra_id", 8));
        ArrayList<Contact> members = new ArrayList<>();
        members.add(new Contact(8, "friend", ""));
        start(CreateGroupActivity.class, new Intent().putParcelableArrayListExtra("extra_members", members));
        start(SearchCommonActivity.class, new Intent());
        start(SearchFriendActivity.class, new Intent());
        start(SearchPhotoVideoActivity.class, new Intent().putExtra("extra_user_id", 8));
        start(SearchFilesActivity.class, new Intent().putExtra("extra_user_id", 8));
        ChatMessage m = new ChatMessage();
        m.setMsgType(10001);
        m.setContent("http://x/a.png");
        ArrayList<PreViewMediaMessage> list = new ArrayList<>();
        list.add(m);
        ImageViewerActivity.enter(RuntimeEnvironment.getApplication(), list, 0);
        start(ImageViewerActivity.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        UserModel um = new UserModel();
        um.userId = "8";
        um.userName = "friend";
        start(TRTCAudioCallActivity.class, TRTCAudioCallActivity.startCallSomeone(RuntimeEnvironment.getApplication(), Collections.singletonList(um)));
        start(TRTCAudioCallActivity.class, TRTCAudioCallActivity.startBeingCall(RuntimeEnvironment.getApplication(), um, null, false));
    }
}
