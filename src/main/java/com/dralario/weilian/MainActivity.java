/*
 * Hosts the three main tabs in a ViewPager and ties them to the IM socket service. initData wires
 * the ViewModel observers, binds ImService and requests a socket URL; when that URL arrives, the
 * service is started or reconnected. Socket messages reach messageListener, move to the UI thread
 * and are routed by code to the chat or contact fragment. Unread and new-friend counts come from
 * the server or the socket and go through setRedCount, which stores them in MMKV and updates the
 * badges. The startup profile fetch and checkToken's account switch share one user-info result
 * stream; onCheckTokenResult tells them apart by whether a listener is pending.
 */
package com.dralario.weilian;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.branezo.keyborad.StickerManager;
import com.google.gson.JsonObject;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.service.ImService;
import com.dralario.weilian.ui.chat.ChatFragment;
import com.dralario.weilian.ui.chat.viewModel.ChatViewModel;
import com.dralario.weilian.ui.contact.ContactFragment;
import com.dralario.weilian.ui.mine.MineFragment;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.model.AssociatedAccount;
import com.dralario.weilian.ui.mine.model.LoginResponse;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.model.UserSettings;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.LoginUtil;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastChangeAccountUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.UserUtil;
import com.dralario.weilian.widget.dialog.GuidelinesDialog;

import java.util.List;

/**
 * 首页：会话、通讯录、我的三个标签；启动 ImService 并把长连接消息分发给各标签
 */
public class MainActivity extends BaseActivity {
    /**
     * Intent extra key carrying a LoginResponse after another account has logged in; linkAccount
     * reads it and then removes it.
     */
    public static final String EXTRA_IS_ADD_ACCOUNT = "extra_is_add_account";

    private ViewPager viewPager;
    private TextView[] tabs;
    private TextView[] badges;

    private ChatViewModel chatViewModel;
    private UserViewModel userViewModel;
    private CommonViewModel commonViewModel;
    private ImService imService;
    /**
     * Stops requestSocketUrl from sending overlapping requests; it is cleared whenever a URL
     * result arrives, empty or not.
     */
    private boolean requestingUrl;

    /**
     * The account checkToken is testing, kept so that its mobile number can prefill the login page
     * if its token is no longer valid.
     */
    private UserInfo checkingUser;
    /**
     * Pending switch callback. It is non-null only between checkToken and its result, which is how
     * onCheckTokenResult tells a switch from the startup fetch.
     */
    private OnCheckTokenListener checkTokenListener;

    public interface OnCheckTokenListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Posts each socket message to the UI thread before routing it, because the handlers touch
     * views and fragments.
     */
    private final ImService.MessageListener messageListener = (code, data) -> runOnUiThread(() -> onSocketMessage(code, data));

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only an ImService.IMBinder yields the service; any other binder leaves imService
            // null, so sending and reconnecting are skipped.
            if (service instanceof ImService.IMBinder) {
                imService = ((ImService.IMBinder) service).getService();
                imService.addMessageListener(messageListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            imService = null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager_main);
        tabs = new TextView[]{findViewById(R.id.tv_tab_chat), findViewById(R.id.tv_tab_contact), findViewById(R.id.tv_tab_mine)};
        badges = new TextView[]{findViewById(R.id.tv_red_count_chat), findViewById(R.id.tv_red_count_contact)};
        // With a limit of 2 and three pages, every tab stays created, so findTab can find any of
        // them in the FragmentManager.
        viewPager.setOffscreenPageLimit(2);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab is resumed and the
        // others stay merely started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is chat, 1 is contacts, and any other value is mine; the adapter
                // calls this only when a page's fragment does not exist yet.
                return position == 0 ? new ChatFragment() : position == 1 ? new ContactFragment() : new MineFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            // index is a copy made on each pass, so every lambda keeps its own tab; false jumps
            // there without the scroll animation.
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(index, false));
        }
        // Colours the first tab up front, because onPageSelected does not fire for the initial
        // page.
        selectTab(0);
    }

    @Override
    protected void initData() {
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // An empty URL only clears the in-flight flag. Otherwise a bound service reconnects at
        // once, and startService is called in either case, passing the URL as the "url" extra.
        chatViewModel.socketEntityResult().observe(this, url -> {
            requestingUrl = false;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (imService != null) {
                imService.reconnect(url);
            }
            startService(new Intent(this, ImService.class).putExtra("url", url));
        });
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Serves both the startup profile fetch and checkToken's results; onCheckTokenResult
        // decides which one a result belongs to.
        userViewModel.observeUserInfoResult().observe(this, this::onCheckTokenResult);
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        // 贴图表情（api/gif）供聊天页表情面板使用
        commonViewModel.expressionResult().observe(this, StickerManager.getInstance()::setStickers);
        // Requested once per activity creation; the URLs that come back replace StickerManager's
        // single category.
        commonViewModel.requestExpression();
        // Updates both badges from the server counts; a failed or empty response leaves them
        // unchanged.
        commonViewModel.countResponseContentResult().observe(this, bean -> {
            if (bean != null && bean.isOk() && bean.getData() != null) {
                setRedCount(bean.getData().getUnreadMsgCount(), 0);
                setNewFriendCount(bean.getData().getNewFriendCount());
            }
        });
        // 本账号的隐私设置存入 MMKV，供隐私设置、加我方式与聊天页读取
        commonViewModel.userSettingsResult().observe(this, bean -> {
            if (bean != null && bean.isOk() && bean.getData() != null) {
                UserSettings settings = bean.getData();
                MMKVUtils.putInt(MMKVUtils.KEY_ADD_FRIEND_SETTING, settings.getAddFriendSetting());
                MMKVUtils.putInt(MMKVUtils.KEY_INPUT_SETTING, settings.getInputSetting());
                MMKVUtils.putInt(MMKVUtils.KEY_ONLINE_SETTING, settings.getOnlineSetting());
                MMKVUtils.putInt(MMKVUtils.KEY_READ_SETTING, settings.getReadSetting());
                MMKVUtils.putInt(MMKVUtils.KEY_QMT_SETTING, settings.getQmtSetting());
                MMKVUtils.putInt(MMKVUtils.KEY_QR_CODE_SETTING, settings.getQrcodeSetting());
            }
        });
        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected then
        // registers messageListener.
        bindService(new Intent(this, ImService.class), connection, Context.BIND_AUTO_CREATE);
        // Runs before the login check below, so for an add-account intent the user-info and socket
        // requests already use the new account's token.
        linkAccount(getIntent());
        if (MyApplication.getApplication().isLogin()) {
            // 登录只保存了 id 与 token：取完整的用户信息（号码、头像、应用锁…）
            userViewModel.requestUserInfo();
        }
        // Does nothing while logged out or while a URL request is already in flight.
        requestSocketUrl();
        // The dialog shows until the user agrees once; the agreement flag is kept in MMKV.
        if (!MMKVUtils.getBoolean(MMKVUtils.KEY_GUIDE_LINE_AGREE, false)) {
            showGuidelines();
        }
    }

    /**
     * 首次进入：同意社区规范后才能使用，不同意则退出
     */
    private void showGuidelines() {
        GuidelinesDialog dialog = new GuidelinesDialog(this);
        // Not cancelable, so the user can leave it only through the agree or disagree button.
        dialog.setCancelable(false);
        dialog.setAgreeListener(new GuidelinesDialog.GuidelineAgreeListener() {
            @Override
            public void agree() {
                MMKVUtils.putBoolean(MMKVUtils.KEY_GUIDE_LINE_AGREE, true);
                dialog.dismiss();
            }

            @Override
            public void disAgree() {
                dialog.dismiss();
                // Finishes every activity and kills the process.
                MyApplication.getApplication().exit();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes both counts every time this screen returns to the front.
        requestCount();
    }

    /**
     * 未读消息数与待处理的好友申请数
     */
    private void requestCount() {
        if (MyApplication.getApplication().isLogin()) {
            commonViewModel.requestCount(1);
        }
    }

    /**
     * Sets the contact badge (index 1) and passes the same count on to the contact tab when it
     * exists.
     */
    private void setNewFriendCount(int count) {
        setRedCount(count, 1);
        ContactFragment contactFragment = findTab(ContactFragment.class);
        if (contactFragment != null) {
            contactFragment.refreshCount(count);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the launching one.
        setIntent(intent);
        // Only an add-account login triggers a new profile fetch and socket URL request; any other
        // new intent changes nothing else.
        if (linkAccount(intent)) {
            userViewModel.requestUserInfo();
            requestSocketUrl();
        }
    }

    /**
     * 添加账号登录成功：与已有账号互相关联，并切换为新账号
     */
    private boolean linkAccount(Intent intent) {
        LoginResponse response = intent.getParcelableExtra(EXTRA_IS_ADD_ACCOUNT);
        if (response == null) {
            return false;
        }
        // Removing the extra ensures the same intent is linked only once, even if it is handled
        // again later.
        intent.removeExtra(EXTRA_IS_ADD_ACCOUNT);
        List<UserInfo> users = UserUtil.getUserList();
        boolean linked = false;
        // linked becomes true when any saved user already has the new id; with |=, the whole list
        // is still scanned.
        for (UserInfo user : users) {
            linked |= user.getId().equals(response.getUserId());
        }
        // For a new account, one AssociatedAccount row pairs each saved user's id with the new id;
        // an account that is already saved adds no rows.
        if (!linked) {
            for (UserInfo user : users) {
                DbController.getInstance(this).updateOrSave(new AssociatedAccount(null, user.getId(), response.getUserId()));
            }
        }
        // Only the id and token are known at this point; the full profile comes later from
        // requestUserInfo.
        UserInfo userInfo = new UserInfo();
        userInfo.setId(response.getUserId());
        userInfo.setToken(response.getToken());
        MyApplication.getApplication().setUserInfo(userInfo);
        ChatFragment chatFragment = findTab(ChatFragment.class);
        if (chatFragment != null) {
            // Empties the conversation list, so the previous account's chats are not shown under
            // the new one.
            chatFragment.clearList();
        }
        return true;
    }

    private void requestSocketUrl() {
        if (requestingUrl || !MyApplication.getApplication().isLogin()) {
            return;
        }
        requestingUrl = true;
        chatViewModel.requestSocketUrl();
    }

    /**
     * Code 90001 only asks for a new socket URL and needs no data; for every other code, a null
     * payload is dropped.
     */
    private void onSocketMessage(int code, JsonObject data) {
        if (code == 90001) {
            // 长连接断开：重新获取地址后重连
            requestSocketUrl();
            return;
        }
        if (data == null) {
            return;
        }
        ChatFragment chatFragment = findTab(ChatFragment.class);
        ContactFragment contactFragment = findTab(ContactFragment.class);
        // Codes not listed fall through to default and are ignored.
        switch (code) {
            // These codes update the chat tab's newest message and then refresh the unread counts
            // from the server.
            case 10000:
            case 10001:
            case 10027:
            case 10031:
            case 10035:
            case 10036:
                if (chatFragment != null) {
                    chatFragment.refreshNewestMsg(code, data);
                }
                requestCount();
                break;
            // Also requires the chat fragment's view, so a tab whose view is not created yet is
            // skipped.
            case 10022:
                // 成为好友的系统消息：会话列表新增一条
                if (chatFragment != null && chatFragment.getView() != null) {
                    chatFragment.addFriend(data);
                }
                break;
            // A missing count is treated as 0, which hides the badge.
            case 10015:
                // 待处理的好友申请数 {count}
                setNewFriendCount(data.has("count") ? data.get("count").getAsInt() : 0);
                break;
            // Both fields must be present. Note the call's argument order: onlineState first, then
            // userId.
            case 10026:
                // 好友上下线 {userId, onlineState}
                if (contactFragment != null && data.has("userId") && data.has("onlineState")) {
                    contactFragment.refreshOnLineState(data.get("onlineState").getAsInt(), data.get("userId").getAsInt());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first attached fragment of the given class, or null if that tab has not been
     * created.
     */
    private <T extends Fragment> T findTab(Class<T> cls) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Marks the given tab selected and colours it primary; all the others are shown in gray.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(ResourceUtils.getColorById(i == index ? R.color.colorPrimary : R.color.colorPrimaryTextGray));
        }
    }

    /**
     * 标签上的未读数：index 0 会话，1 通讯录（新的朋友）
     */
    public void setRedCount(int count, int index) {
        // Any index other than 0 is stored under the new-friend key; only indexes below
        // badges.length (0 and 1) change a badge.
        MMKVUtils.putInt(index == 0 ? MMKVUtils.KEY_UNREAD_MSG_COUNT : MMKVUtils.KEY_NEW_FRIEND_COUNT, count);
        if (index < badges.length) {
            badges[index].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show as "99+", e.g. 120 gives "99+" and 7 gives "7"; 0 or less hides
            // the badge.
            badges[index].setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    /**
     * 会话标为已读/未读，经长连接上报（10017，isRead 1/0）
     */
    public void sendMsgReadState(int chatType, int chatId, boolean isRead, long msgId) {
        // With no bound service, nothing is sent and the counts are not refreshed.
        if (imService == null) {
            return;
        }
        // The JSON is built by concatenation: targetId goes as a string, while msgId, chatType and
        // isRead go as numbers. The count refresh that follows is posted on a badge view, so it
        // runs on the UI thread after 500 ms.
        imService.sendOneMessage("{\"code\":10017,\"data\":{\"accessToken\":\"" + MyApplication.getApplication().getToken()
                + "\",\"targetId\":\"" + chatId + "\",\"msgId\":" + msgId + ",\"chatType\":" + chatType
                + ",\"isRead\":" + (isRead ? 1 : 0) + "}}");
        // 标签上的未读数随之更新：长连接上报先到服务端，再取未读数
        badges[0].postDelayed(this::requestCount, 500);
    }

    /**
     * 切换到已保存的账号：用它的 token 取用户信息，成功则切换并重连长连接
     */
    public void checkToken(UserInfo userInfo, OnCheckTokenListener listener) {
        // Read back in onCheckTokenResult; a second checkToken before the first result arrives
        // overwrites both fields.
        checkingUser = userInfo;
        checkTokenListener = listener;
        showLoadingDialog();
        // Uses the target account's token, not the current user's.
        userViewModel.requestUserInfo(userInfo.getToken());
    }

    private void onCheckTokenResult(BaseResponseBean<UserInfo> bean) {
        dismissLoadingDialog();
        OnCheckTokenListener listener = checkTokenListener;
        // Cleared before dispatch, so the next startup-style result is not mistaken for a switch.
        checkTokenListener = null;
        if (listener == null) {
            // 启动时取的本账号信息
            if (bean != null && bean.isOk() && bean.getData() != null) {
                // Saves the profile as the current user, then fetches that account's privacy
                // settings.
                MyApplication.getApplication().setUserInfo(bean.getData());
                commonViewModel.requestUserSettings();
            }
            return;
        }
        if (bean != null && bean.isOk() && bean.getData() != null) {
            MyApplication.getApplication().setUserInfo(bean.getData());
            commonViewModel.requestUserSettings();
            ToastChangeAccountUtils.show();
            // Fetches a socket URL for the new account; this is skipped if a request is already in
            // flight.
            requestSocketUrl();
            listener.onSuccess();
            return;
        }
        listener.onFail();
        // A login-invalid code reopens login for that account with its phone number prefilled; any
        // other failure shows the server message, or a generic one when the message is empty.
        if (bean != null && LoginUtil.isLoginInvalid(bean.getCode())) {
            // 该账号登录已失效：重新登录它
            startActivity(new Intent(this, LoginActivity.class)
                    .putExtra("isAddAccount", true)
                    .putExtra("phone", checkingUser.getMobile()));
        } else {
            ToastUtils.showCenter(bean == null || TextUtils.isEmpty(bean.getMsg()) ? getString(R.string.request_fail) : bean.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener before unbinding, so the service no longer calls into this finished
        // activity.
        if (imService != null) {
            imService.removeMessageListener(messageListener);
        }
        unbindService(connection);
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }
}
