/*
 * Shows one user's profile and the actions allowed on it. initData reads the user from the intent
 * in one of three forms: a parcelled UserInfo, a numeric id string, or a number code. A parcelled
 * user is shown at once; the other two are loaded through ContactViewModel, whose LiveData results
 * are observed here. setInfo then picks one of three layouts (yourself, a friend, or a
 * non-friend), and the friend and non-friend layouts also update the local contact table through
 * DbController. Sharing the user as a card uploads a saved image and then sends it through chat
 * view models that are created on first use, and finish() passes clear and delete outcomes back to
 * the caller as an activity result.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.chat.viewModel.ChatViewModel;
import com.dralario.weilian.ui.chat.viewModel.GroupChatViewModel;
import com.dralario.weilian.ui.contact.activity.ForwardActivity;
import com.dralario.weilian.ui.contact.activity.SearchChatHistoryActivity;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.SettingItem;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;
import com.dralario.weilian.widget.dialog.UserInfoCardDialog;
import com.veldetor.statelayout.StateLinearLayout;

import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_online_state)
    TextView tvOnlineState;
    @BindView(R.id.user_id)
    SettingItem userIdItem;
    @BindView(R.id.remark_name)
    SettingItem remarkName;
    @BindView(R.id.no_disturbing)
    SettingItem noDisturbing;
    @BindView(R.id.clear_chat_records)
    SettingItem clearChatRecords;
    @BindView(R.id.complain)
    SettingItem complain;
    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(R.id.share_friend)
    SettingItem shareFriend;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    @BindView(R.id.tv_delete_friend_double_sided)
    TextView tvDeleteFriendDoubleSide;
    @BindView(R.id.tv_delete_friend_one_sided)
    TextView tvDeleteFriendOneSide;
    @BindView(R.id.state_layout)
    StateLinearLayout mStateLayout;
    @BindView(R.id.search_chat_history)
    SettingItem searchHistory;
    @BindView(R.id.tv_top)
    SettingItem tvTop;
    private ContactViewModel viewModel;
    private UserInfo userInfo;
    private CommonViewModel commonViewModel;
    private ChatViewModel mChatViewModel;
    private GroupChatViewModel mGroupChatViewModel;
    /**
     * Contact picked in ForwardActivity when sharing this user; the upload observer reads it to
     * choose the target chat id and chat type.
     */
    private Contact mContact;
    private static final String EXTRA_USER_INFO = "extra_user_info";
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_NUMBER = "extra_number";
    private static final String EXTRA_ROLE_TYPE = "extra_role_type";
    /**
     * initData treats 0 as no usable id, which sends loading through userNumber instead; setInfo
     * overwrites it with the loaded profile's id.
     */
    private int userId;
    /**
     * Set only when the screen is opened by number code and no id parses; notFriend shows it as a
     * copyable line when it is non-empty.
     */
    private String userNumber;
    /**
     * Passed to queryUserInfoByNumber and addFriend; SEARCH unless EXTRA_TYPE carries a different
     * value, which maps to SCAN.
     */
    private ContactViewModel.AddFriendType source;
    /**
     * Assigned in setInfo; decides whether the send button opens a chat or sends a friend request.
     */
    private boolean isFriend = false;
    /**
     * Read by finish(); set once the user confirms clearing the chat records.
     */
    private boolean clearRecord = false;
    private boolean deleteFriend = false;
    /**
     * Stays -1 unless opened through enterByGroup; in the non-friend layout the value 3 hides the
     * send button.
     */
    private int roleType = -1;//根据群角色判断是否显示发消息

    /**
     * Opens the profile by number code. A Context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void enterByCode(Context context, String code, int type) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(EXTRA_NUMBER, code);
        intent.putExtra(EXTRA_TYPE, type);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Passes a ready UserInfo, so initData renders it without querying; type selects SEARCH or
     * SCAN as the add-friend source.
     */
    public static void enter(Context context, UserInfo userInfo, int type) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_TYPE, type);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The id travels as a string and is parsed in initData. No type extra is set, so the source
     * defaults to SEARCH.
     */
    public static void enter(Context context, String userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(EXTRA_ID, userId);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Same as enter(Context, String) plus the group role, which only affects the send button for
     * non-friends.
     */
    public static void enterByGroup(Context context, String userId, int roleType) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(EXTRA_ID, userId);
        intent.putExtra(EXTRA_ROLE_TYPE, roleType);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
        // Priority is parcel, then id, then number: the number extra is read only when no parcel
        // exists and the id extra parses to 0.
        userInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO);
        if (userInfo == null) {
            userId = Utils.parseSafeStringToInt(getIntent().getStringExtra(EXTRA_ID));
            if (userId == 0)
                userNumber = getIntent().getStringExtra(EXTRA_NUMBER);
        } else
            userId = userInfo.getId().intValue();
        roleType = getIntent().getIntExtra(EXTRA_ROLE_TYPE, -1);
        // A missing EXTRA_TYPE defaults to SEARCH's value, so any caller that sets no type gets
        // SEARCH; every other value becomes SCAN.
        if (getIntent().getIntExtra(EXTRA_TYPE, ContactViewModel.AddFriendType.SEARCH.getValue()) == ContactViewModel.AddFriendType.SEARCH.getValue())
            source = ContactViewModel.AddFriendType.SEARCH;
        else
            source = ContactViewModel.AddFriendType.SCAN;
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // A null response, a failed response or empty data replaces the page with the empty "no
        // result" state.
        viewModel.queryUserInfoResult().observe(this, response -> {
            if (response != null && response.isOk() && response.getData() != null) {
                setInfo(response.getData());
            } else {
                mStateLayout.showEmpty(R.drawable.ic_search_no_result, ResourceUtils.getString(R.string.search_no_result));
            }
        });
        viewModel.addFriendResult().observe(this, response -> {
            if (response != null && response.isOk()) {
                // For the value 130013 the friendship is already in place, so the profile is
                // queried again by id to redraw the friend layout. Any other successful value
                // means a request is pending, and the screen closes.
                if (response.getData() == 130013) {//直接加入
                    ToastUtils.showCenter(R.string.toast_add_friend_success);
                    viewModel.queryUserInfoById(userId);
                } else {
                    ToastUtils.showCenter(R.string.toast_friend_request_sent);
                    finish();
                }
            } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                ToastUtils.showCenter(response.getMsg());
            } else
                ToastUtils.showCenter(R.string.toast_friend_request_not_sent);
        });
        // Shared by the double-sided and one-sided delete actions. deleteFriend is set before
        // finish() so that the override includes it in the result.
        viewModel.deleteFriendResult().observe(this, response -> {
            dismissLoadingDialog();
            if (response != null && response.isOk()) {
                ToastUtils.showCenter(R.string.toast_delete_friend_success);
                deleteFriend = true;
                finish();

            } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                ToastUtils.showCenter(response.getMsg());
            } else
                ToastUtils.showCenter(R.string.toast_delete_friend_fail);
        });
        // With no parcel, the loading state shows until queryUserInfoResult answers; an id of 0
        // queries by number (with source), otherwise by id.
        if (userInfo == null) {
            mStateLayout.showLoading();
            if (userId == 0)
                viewModel.queryUserInfoByNumber(userNumber, source);
            else
                viewModel.queryUserInfoById(userId);
        } else {
            setInfo(userInfo);
        }
        // Launchers are registered during initData, before the activity starts, as the Activity
        // Result API requires. On success the new remark updates the in-memory user, the header
        // text and the local contact row.
        editRemarkResultLaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                String remark = data.getStringExtra("extra_remark");
                userInfo.setRemark(remark);
                setRemarkAndNick(userInfo);
                Contact userContact = DbController.getInstance(MyApplication.getApplication())
                        .queryContactById(userInfo.getId());
                userContact.setRemark(remark);
                // The index letter is recomputed from the display name because a new remark can
                // change which letter the contact sorts under.
                userContact.setLetter(Utils.ToPinyinAndGetFirstChar(userContact.getDisplayName()));
                DbController.getInstance(MyApplication.getApplication()).updateContactRx(userContact);
            }

        });
        // ForwardActivity runs in single-selection mode, so only the first selected contact is
        // kept before the card dialog opens.
        shareFriendResultLaunch = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                ArrayList<Contact> contacts = data.getParcelableArrayListExtra("extra_selected");
                mContact = contacts.get(0);
                showUserInfoCardDialog();
            }

        });
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        // The upload result carries the image URL. The chat id comes from the contact's chatId
        // when it is non-zero, otherwise from its id; for example chatId 0 and id 42 sends to 42.
        // Chat type 1 goes to the group view model, any other type to the one-to-one one.
        commonViewModel.uploadPicsResult().observe(this, response -> {
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                int chatId;
                if (mContact.getChatId() != 0)
                    chatId = mContact.getChatId();
                else
                    chatId = mContact.getId();
                if (mContact.getChatType() == 1) {
                    getGroupChatViewModel().sendImageMessage(chatId, response);
                } else {
                    getChatViewModel().sendImageMessage(chatId, response);
                }
            } else {
                // On upload failure the loading dialog opened by showUserInfoCardDialog is closed
                // here; on success it stays until the send-result observer closes it.
                dismissLoadingDialog();
                ToastUtils.showCenter(R.string.forward_fail);
            }
        });
        // The switch has already moved when the request was sent, so any failure flips it back to
        // match the server state; success only logs.
        commonViewModel.topResult().observe(this, response -> {
            if (response != null && response.isOk()) {
                Log.w(TAG, "topResult success");
            } else if (response != null && !response.isOk() && !TextUtils.isEmpty(response.getMsg())) {
                tvTop.setSwitch(!tvTop.getSwitch());
                ToastUtils.show(response.getMsg());
            } else {
                tvTop.setSwitch(!tvTop.getSwitch());
                ToastUtils.show(R.string.toast_server_error);
            }
        });
    }


    /**
     * Builds the card from the current userInfo. When the dialog saves the card picture, its uri
     * is uploaded as a local image stamped with the current time. The loading dialog shown right
     * after is closed by the upload-failure branch or the send-result observer.
     */
    private void showUserInfoCardDialog() {
        UserInfoCardDialog dialog = new UserInfoCardDialog(UserInfoActivity.this, userInfo);
        dialog.setOnPicSavedListener(uri ->
                commonViewModel.uploadPics(new LocalImageMessage(System.currentTimeMillis(), uri)));
        dialog.show();
        showLoadingDialog();
    }

    /**
     * Created on first use so the send-result observer is attached once; later calls return the
     * same instance.
     */
    private GroupChatViewModel getGroupChatViewModel() {
        if (mGroupChatViewModel == null) {
            mGroupChatViewModel = new ViewModelProvider(UserInfoActivity.this)
                    .get(GroupChatViewModel.class);
            mGroupChatViewModel.sendImageMessageResult().observe(UserInfoActivity.this, response -> {
                if (response != null && response.isOk()) {
                    ToastUtils.showCenter(R.string.complete);
                } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastUtils.showCenter(response.getMsg());
                } else
                    ToastUtils.showCenter(R.string.toast_operation_fail);
                dismissLoadingDialog();
            });
        }
        return mGroupChatViewModel;
    }

    /**
     * Same first-use pattern as getGroupChatViewModel, for one-to-one chats.
     */
    private ChatViewModel getChatViewModel() {
        if (mChatViewModel == null) {
            mChatViewModel = new ViewModelProvider(UserInfoActivity.this)
                    .get(ChatViewModel.class);
            mChatViewModel.sendImageMessageResult().observe(UserInfoActivity.this, response -> {
                if (response != null && response.isOk()) {
                    ToastUtils.showCenter(R.string.complete);
                } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastUtils.showCenter(response.getMsg());
                } else
                    ToastUtils.showCenter(R.string.toast_operation_fail);
                dismissLoadingDialog();
            });
        }
        return mChatViewModel;
    }

    /**
     * Replaces the current user and userId with the given profile, then picks the layout by
     * comparing userId with the signed-in user's id.
     */
    private void setInfo(UserInfo userInfo) {
        mStateLayout.showContent();
        this.userInfo = userInfo;
        userId = userInfo.getId().intValue();
        ImageUtils.loadImageWithCorner(ivIcon, userInfo.getPortrait(), R.drawable.ic_place_holder_user_header,
                ResourceUtils.dp2px(4));
        if (userId == MyApplication.getApplication().getMyId())
            mySelf(userInfo);
        else {
            setRemarkAndNick(userInfo);
            userIdItem.setContent(userInfo.getNumber());
            userIdItem.getTvContent().setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourceUtils.getDrawableById(R.drawable.ic_copy_user_id), null);
            userIdItem.getTvContent().setCompoundDrawablePadding(ResourceUtils.dp2px(8));
            // The assignment inside the condition stores the friend flag for sendMessageOrRequest
            // while it picks the layout.
            if (isFriend = userInfo.isFriend()) {
                isFriend(userInfo);
            } else {
                notFriend();
                // A non-friend must not remain in the local contact list, so any stored row for
                // this id is deleted.
                if (DbController.getInstance(MyApplication.getApplication()).queryContactById(userInfo.getId()) != null)
                    DbController.getInstance(MyApplication.getApplication()).deleteContactById(userInfo.getId());
            }
        }
        // Only an isOnline value of 1 counts as online; every other value shows offline.
        tvOnlineState.setSelected(userInfo.getIsOnline() == 1);
        tvOnlineState.setText(ResourceUtils.getString(userInfo.getIsOnline() == 1 ? R.string.online : R.string.offline));
    }

    /**
     * Without a remark the nickname is the title, and the nick line goes INVISIBLE so it still
     * takes up its space. With a remark, the remark is the title and the nickname moves to the
     * second line.
     */
    private void setRemarkAndNick(UserInfo userInfo) {//判断备注和昵称
        if (TextUtils.isEmpty(userInfo.getRemark())) {
            tvName.setText(userInfo.getNickName());
            tvUserNick.setVisibility(View.INVISIBLE);
            remarkName.setContent("");
        } else {
            remarkName.setContent(userInfo.getRemark());
            tvName.setText(userInfo.getRemark());
            tvUserNick.setVisibility(View.VISIBLE);
            tvUserNick.setText(ResourceUtils.getString(R.string.args_nick, this.userInfo.getNickName()));
        }
    }

    /**
     * Hides every action and row, so nothing can be done to your own profile from here; the title
     * reads as yourself with the nickname beneath.
     */
    private void mySelf(UserInfo userInfo) {//我自己的设置
        Utils.hideView(userIdItem, remarkName, searchHistory, tvTop, noDisturbing, clearChatRecords, complain, shareFriend,
                tvSendMessage, tvDeleteFriendDoubleSide, tvDeleteFriendOneSide);
        tvName.setText(ResourceUtils.getString(R.string.yourself));
        tvUserNick.setVisibility(View.VISIBLE);
        tvUserNick.setText(ResourceUtils.getString(R.string.args_nick, userInfo.getNickName()));
    }

    /**
     * Do-not-disturb sends 1 when switched on and 0 when off; pinning calls top with type 0 and 1
     * or 0.
     */
    private void isFriend(UserInfo userInfo) {//我们是好友的设置
        Utils.showView(noDisturbing, clearChatRecords, complain, tvDeleteFriendDoubleSide,
                tvDeleteFriendOneSide, tvTop, shareFriend);
        tvSendMessage.setText(R.string.send_message);
        noDisturbing.setSwitch(userInfo.getMsgState() == 1);
        noDisturbing.setOnSwitchChangeListener(isOpen -> {
            if (isOpen)
                viewModel.changeUserNoDisturbing(userId, 1);
            else
                viewModel.changeUserNoDisturbing(userId, 0);
        });
        tvTop.setSwitch(userInfo.getHasTop() == 1);//判断置顶情况
        tvTop.setOnSwitchChangeListener(isTop -> commonViewModel.top(userId, 0, isTop ? 1 : 0));
        // Syncs the local contact with the fresh profile. An existing row gets its remark, avatar
        // and nickname updated; otherwise a new row is built with an index letter and the
        // signed-in user as owner.
        Contact userContact = DbController.getInstance(MyApplication.getApplication()).queryContactById(userInfo.getId());
        if (userContact != null) {
            userContact.setRemark(userInfo.getRemark());
            userContact.setHeadImg(userInfo.getPortrait());
            userContact.setNickName(userInfo.getNickName());
            DbController.getInstance(MyApplication.getApplication()).updateContactRx(userContact);
        } else {
            userContact = new Contact(userInfo.getId().intValue(), userInfo.getNickName(), userInfo.getPortrait());
            userContact.setRemark(userInfo.getRemark());
            userContact.setLetter(Utils.ToPinyinAndGetFirstChar(userContact.getDisplayName()));
            userContact.setUserId(MyApplication.getApplication().getMyId());
            DbController.getInstance(MyApplication.getApplication()).insertOrUpdateContact(userContact);
        }
    }

    /**
     * Hides every friend-only item, including the id and remark rows, and turns the send button
     * into an add-friend button.
     */
    private void notFriend() {//不是我的好友的设置
        Utils.hideView(noDisturbing, clearChatRecords, complain, tvDeleteFriendDoubleSide, tvDeleteFriendOneSide,
                userIdItem, remarkName, searchHistory, tvTop, shareFriend);
        if (roleType == 3)
            tvSendMessage.setVisibility(View.GONE);
        else
            tvSendMessage.setVisibility(View.VISIBLE);
        tvSendMessage.setText(R.string.add_friend);
        // userNumber is set only on the number-code path, so the copyable number line appears only
        // when the screen was opened that way.
        if (!TextUtils.isEmpty(userNumber)) {
            tvUserNick.setVisibility(View.VISIBLE);
            tvUserNick.setText(userNumber);
            tvUserNick.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourceUtils.getDrawableById(R.drawable.ic_copy_user_id), null);
            tvUserNick.setCompoundDrawablePadding(ResourceUtils.dp2px(8));
            tvUserNick.setOnClickListener(v -> {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null)
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("copy", userNumber));
                ToastUtils.showCenter(R.string.toast_copied);
            });
        } else
            tvUserNick.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_user_info);
    }

    @OnClick(R.id.complain)
    public void complain() {
        // Reports this user through ComplainUserActivity, keyed by the numeric id.
        ComplainUserActivity.enter(this, userId);
    }

    /**
     * Your own id gives a toast. A friend opens the chat and closes this screen; anyone else gets
     * a friend request, handled by the addFriendResult observer.
     */
    @OnClick(R.id.tv_send_message)
    public void sendMessageOrRequest() {
        if (MyApplication.getApplication().getMyId() == userId)
            ToastUtils.showCenter(R.string.toast_cant_add_self);
        else if (isFriend) {//是好友发消息
            ChatActivity.enterChat(this, userId, userInfo.getDisplayName(), userInfo.getPortrait());
            finish();
        } else
            viewModel.addFriend(userId, source);
    }

    /**
     * Asks for confirmation, then shows loading and calls deleteFriend; the deleteFriendResult
     * observer closes the loading dialog.
     */
    @OnClick(R.id.tv_delete_friend_double_sided)
    public void deleteFriendDoubleSize() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();
        dialog.setTitle(R.string.title_common_tips);
        dialog.setTip(ResourceUtils.getString(R.string.tip_delete_friend, userInfo.getNickName()));
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                viewModel.deleteFriend(userId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Same flow as the double-sided delete but calls deleteOneSideFriend; both report through the
     * same observer.
     */
    @OnClick(R.id.tv_delete_friend_one_sided)
    public void deleteFriendOneSize() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();
        dialog.setTitle(R.string.title_common_tips);
        dialog.setTip(ResourceUtils.getString(R.string.tip_delete_friend, userInfo.getNickName()));
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                viewModel.deleteOneSideFriend(userId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Copies the user's number, not the numeric id, to the clipboard.
     */
    @OnClick(R.id.user_id)
    public void copyId() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null)
            clipboardManager.setPrimaryClip(ClipData.newPlainText("copy", String.valueOf(userInfo.getNumber())));
        ToastUtils.showCenter(R.string.toast_copied);
    }

    /**
     * clearRecord is set as soon as the user confirms, so finish() reports it back whatever the
     * request returns.
     */
    @OnClick(R.id.clear_chat_records)
    public void clearChatRecords() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();
        dialog.setTitle(R.string.title_common_tips);
        dialog.setTip(R.string.tip_confirm_clear_records);
        dialog.setConfirm(R.string.clear);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                clearRecord = true;
                viewModel.clearChatRecords(userId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Pre-fills the editor with the display name; the result comes back through
     * editRemarkResultLaunch.
     */
    @OnClick(R.id.remark_name)
    public void editRemarkName() {
        if (userInfo == null)
            return;
        Intent intent = new Intent(this, EditRemarkNameActivity.class);
        intent.putExtra("extra_user_id", userInfo.getId());
        intent.putExtra("extra_remark", userInfo.getDisplayName());
        editRemarkResultLaunch.launch(intent);
    }

    /**
     * Both launchers are assigned in initData and must exist before any click handler runs.
     */
    ActivityResultLauncher<Intent> editRemarkResultLaunch;
    ActivityResultLauncher<Intent> shareFriendResultLaunch;

    /**
     * Opens chat-history search for this user's id with type 0.
     */
    @OnClick(R.id.search_chat_history)
    public void clickSearchItem() {
        SearchChatHistoryActivity.enter(UserInfoActivity.this, userInfo.getId().intValue(), 0);
    }

    /**
     * Asks ForwardActivity for a single selection returned as a result, not a direct forward.
     */
    @OnClick(R.id.share_friend)
    public void shareFriend() {
        if (userInfo == null)
            return;
        Intent intent = new Intent(this, ForwardActivity.class);
        intent.putExtra("extra_single_type", true);
        intent.putExtra("extra_get_result", true);
        shareFriendResultLaunch.launch(intent);
    }


    /**
     * A result is set only when clearing or deleting happened, and both flags go in it so the
     * caller can refresh the right lists; otherwise the caller gets the default result.
     */
    @Override
    public void finish() {
        if (clearRecord || deleteFriend) {
            Intent intent = new Intent();
            intent.putExtra("delete_friend", deleteFriend);
            intent.putExtra("clear_record", clearRecord);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * A white status bar paired with darkFont below keeps the status icons readable.
     */
    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }
}
