/*
 * Shows the signed-in user's list of conversations, one row per ChatWindow, and keeps it in step
 * with server results and incoming message payloads. onLazyLoad wires the view-model observers.
 * The chat-list result replaces mItems wholesale and updates the unread badge on MainActivity. The
 * pin result reorders mItems locally through parseTopResult, using topChatWindow, which toTop must
 * set first. The host calls refreshNewestMsg, addFriend and clearList to patch mItems in place,
 * keeping pinned windows (isTop 1) as a block at the head of the list, and a successful account
 * switch reloads the header and the list.
 */
package com.dralario.weilian.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.dralario.weilian.MainActivity;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewFragment;
import com.dralario.weilian.ui.chat.activity.ChatActivity;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.adapter.ChatItemViewBinder;
import com.dralario.weilian.ui.chat.adapter.GroupChatItemViewBinder;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.ui.chat.viewModel.ChatViewModel;
import com.dralario.weilian.ui.contact.activity.AddContactActivity;
import com.dralario.weilian.ui.contact.activity.ContactSelectActivity;
import com.dralario.weilian.ui.contact.activity.ScanActivity;
import com.dralario.weilian.ui.contact.activity.SearchCommonActivity;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.ui.mine.activity.LoginActivity;
import com.dralario.weilian.ui.mine.activity.SafeLockActivity;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.CircleImageView;
import com.dralario.weilian.widget.CommonRationale;
import com.dralario.weilian.widget.popup.ChangeAccountPopup;
import com.dralario.weilian.widget.popup.ChatItemMenuPopup;
import com.dralario.weilian.widget.popup.ChatPopup;
import com.yanzhenjie.permission.AndPermission;
import com.veldetor.statelayout.StateLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatFragment extends BaseRecyclerViewFragment {
    @BindView(R.id.iv_change_account)
    CircleImageView ivChangeAccount;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Popup currently opened from the add button; the click handler uses it to toggle, dismissing
     * it and setting it to null on a second tap.
     */
    private ChatPopup chatPopup;
    /**
     * Popup currently opened from the avatar, toggled the same way as chatPopup.
     */
    private ChangeAccountPopup changeAccountPopup;
    private UserViewModel userViewModel;
    private ChatViewModel chatViewModel;
    /**
     * Holds only the toolbar's id, added in initViews, and is passed with every loading, empty and
     * error call on mStateLayout.
     */
    private List<Integer> ignoreList = new ArrayList<>();
    private ContactViewModel contactViewModel;
    private GroupViewModel groupViewModel;
    /**
     * Window whose pin state was last requested in toTop; parseTopResult finds its row by chatId
     * when the pin result arrives, so it must be set before commonViewModel.top is called.
     */
    private ChatWindow topChatWindow;
    private CommonViewModel commonViewModel;

    @Override
    protected void onLazyLoad() {
        // All five view models are scoped to this fragment as ViewModelStoreOwner, and each
        // observer below uses the fragment as lifecycle owner.
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        // A null response gets an error screen whose retry re-requests the list. msgCount stays 0
        // on every path except a non-empty successful list, so errors and empty lists also reset
        // the badge.
        chatViewModel.chatListResult().observe(this, chatListResponseBaseResponseBean -> {
            int msgCount = 0;
            if (chatListResponseBaseResponseBean == null) {
                mStateLayout.showError(R.drawable.ic_network_error, getString(R.string.request_fail), null, v -> {
                    chatViewModel.requestChatList();
                }, ignoreList);
            } else {
                if (chatListResponseBaseResponseBean.isOk()) {
                    if (!Utils.isEmpty(chatListResponseBaseResponseBean.getData())) {
                        mItems.clear();
                        // The list is replaced rather than merged, so windows patched in by
                        // refreshNewestMsg or addFriend are overwritten by the server's contents
                        // and order.
                        Collections.addAll(mItems, chatListResponseBaseResponseBean.getData());
                        mAdapter.notifyDataSetChanged();
                        mStateLayout.showContent();
                        // Sums unread counts over all windows; e.g. counts 2, 0 and 5 give a badge
                        // of 7.
                        for (ChatWindow chatWindow : chatListResponseBaseResponseBean.getData()) {
                            msgCount += chatWindow.getCount();
                        }
                    } else {
                        mStateLayout.showEmpty(R.drawable.ic_empty_with_logo, getString(R.string.chat_list_is_empty), ignoreList);
                    }
                } else {
                    // Falls back to the generic failure text when the server message is empty.
                    ToastUtils.showCenter(TextUtils.isEmpty(chatListResponseBaseResponseBean.getMsg()) ? getString(R.string.request_fail) : chatListResponseBaseResponseBean.getMsg());
                    mStateLayout.showEmpty(R.drawable.ic_empty_with_logo, getString(R.string.chat_list_is_empty), ignoreList);
                }
            }
            // Guarded because the result can arrive while the fragment is detached; the host
            // activity is cast to MainActivity.
            if (getActivity() != null)
                ((MainActivity) getActivity()).setRedCount(msgCount, 0);
        });

        userViewModel.observeLoginOutResult().observe(this, s -> {

        });
        // On success the list is reordered locally instead of re-requested, then scrolled to the
        // top, where a newly pinned window lands.
        commonViewModel.topResult().observe(this, stringBaseResponseBean -> {
            if (stringBaseResponseBean != null && stringBaseResponseBean.isOk()) {
                parseTopResult();
                if (mRecyclerView.getLayoutManager() != null) {
                    mRecyclerView.getLayoutManager().scrollToPosition(0);
                }
                Log.w(TAG, "topResult success");
            } else {
                // A failed response that carries a message shows that message; a null response, or
                // one without a message, gets the generic server error.
                if (stringBaseResponseBean != null && !stringBaseResponseBean.isOk() && !TextUtils.isEmpty(stringBaseResponseBean.getMsg())) {
                    ToastUtils.show(stringBaseResponseBean.getMsg());
                } else
                    ToastUtils.show(R.string.toast_server_error);
            }
        });
    }

    /**
     * Toggles the pin of the row whose chatId matches topChatWindow and moves it: pinning moves it
     * to index 0, unpinning moves it to the end of the pinned block. The new flag comes from the
     * row's current isTop, not from the server reply. If no row matches, nothing changes.
     */
    private void parseTopResult() {
        int index = 0;
        for (int i = 0; i < mItems.size(); i++) {
            if (((ChatWindow) mItems.get(i)).getChatId() == topChatWindow.getChatId()) {
                index = i;
                if (((ChatWindow) mItems.get(i)).getIsTop() != 0) {
                    // Index of the first unpinned row, one past the pinned block; it stays 0 when
                    // every row is pinned or when row 0 is itself unpinned.
                    int lastIsTopIndex = 0;
                    for (int j = 0; j < mItems.size(); j++) {
                        if (((ChatWindow) mItems.get(j)).getIsTop() != 1) {
                            lastIsTopIndex = j;
                            break;
                        }
                    }
                    // Example: unpinning A in [A*, B*, C, D] gives lastIsTopIndex 2. Removing A
                    // leaves [B*, C, D], so inserting at 1 yields [B*, A, C, D]; the minus one
                    // accounts for the removal before the insert.
                    if (lastIsTopIndex != 0) {
                        ChatWindow item = (ChatWindow) mItems.remove(index);
                        item.setIsTop(0);
                        mAdapter.notifyItemRemoved(index);
                        mItems.add(lastIsTopIndex - 1, item);
                        mAdapter.notifyItemInserted(lastIsTopIndex - 1);
                    } else {
                        ChatWindow item = (ChatWindow) mItems.remove(index);
                        item.setIsTop(0);
                        mAdapter.notifyItemRemoved(index);
                        mItems.add(item);
                        mAdapter.notifyItemInserted(mItems.size() - 1);
                    }
                } else {
                    // Pinning puts the window at the head, ahead of windows pinned earlier.
                    ChatWindow item = (ChatWindow) mItems.remove(index);
                    item.setIsTop(1);
                    mAdapter.notifyItemRemoved(index);
                    mItems.add(0, item);
                    mAdapter.notifyItemInserted(0);
                }
                break;
            }
        }
    }

    /**
     * Clears the rows and the adapter before requesting, so the previous account's windows are not
     * shown while the new list loads; the chatListResult observer refills it.
     */
    private void refreshMessage() {
        mItems.clear();
        mAdapter.notifyDataSetChanged();
        chatViewModel.requestChatList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading screen appears only on an empty list, so existing rows stay visible while
        // the list is re-requested on every resume.
        if (mItems.size() == 0)
            mStateLayout.showLoading(ignoreList);
        chatViewModel.requestChatList();
        // Lock icon and avatar are re-read on each resume, so they follow the user info currently
        // held by MyApplication.
        initLockIcon();
        if (MyApplication.getApplication().getUserInfo() != null) {
            ImageUtils.loadImageWithCorner(ivChangeAccount, MyApplication.getApplication().getUserInfo().getPortrait(), R.drawable.ic_place_holder_user_header, ResourceUtils.getDimen(R.dimen.size_icon_user_header_chat));
        }
    }

    /**
     * When hasSecurity is 1, the title opens SafeLockActivity and shows a lock drawable at its
     * end. Any other value, or no user info, removes both the listener and the drawable, so this
     * can be re-run after an account switch.
     */
    private void initLockIcon() {
        if (MyApplication.getApplication().getUserInfo() != null && MyApplication.getApplication().getUserInfo().getHasSecurity() == 1) {
            tvTitle.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SafeLockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            });
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawableById(R.drawable.ic_safe_lock_chat_header), null);
        } else {
            tvTitle.setOnClickListener(null);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With no item animator, the remove/insert pairs used for reordering apply without
        // animation.
        mRecyclerView.setItemAnimator(null);
        ignoreList.add(R.id.toolbar);
        // Status bar colour 0 with dark icons and a white navigation bar; keyboard handling in the
        // bar library is turned off.
        ImmersionBar.with(this).keyboardEnable(false).statusBarColorInt(0).statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).init();
        ChatItemViewBinder chatViewBinder = new ChatItemViewBinder();
        chatViewBinder.setOnItemClickListener(new ChatItemViewBinder.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ChatWindow data) {
                // Single chats open ChatActivity by chatId, together with the display name and
                // head image.
                ChatActivity.enterChat(getActivity(), data.getChatId(), data.getDisplayName(), data.getHeadImg());
            }

            @Override
            public void onItemLongClickListener(int position, View v, ChatWindow data) {
                showMenu(position, v, data);
            }
        });
        // Group rows use the same listener interface but open the group screen by toId, the same
        // id sent for group pin and mute requests.
        GroupChatItemViewBinder groupChatItemViewBinder = new GroupChatItemViewBinder();
        groupChatItemViewBinder.setOnItemClickListener(new ChatItemViewBinder.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ChatWindow data) {
                GroupChatActivity.enterGroupChat(getActivity(), data.getToId());
            }

            @Override
            public void onItemLongClickListener(int position, View v, ChatWindow data) {
                showMenu(position, v, data);
            }
        });
        // Both binders are registered for ChatWindow; the linker picks the group binder when
        // chatType is 1 and the single-chat binder for any other value.
        mAdapter.register(ChatWindow.class).to(chatViewBinder, groupChatItemViewBinder
        ).withJavaClassLinker((index, chatWindow) -> {
            if (chatWindow.getChatType() == 1) {
                return GroupChatItemViewBinder.class;
            }
            return ChatItemViewBinder.class;
        });
        // Pull-to-refresh and load-more are off, so refresh() and loadMore() stay empty; updates
        // come from requestChatList and the public methods below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
    }


    /**
     * Builds the long-press menu for one row. position is captured at press time and indexes
     * mItems in every callback, so the list must not be reordered while the menu is open.
     */
    private void showMenu(int position, View v, ChatWindow data) {
        ChatItemMenuPopup popup = new ChatItemMenuPopup(getActivity(), data, new ChatItemMenuPopup.OnMenuClickListener() {
            @Override
            public void changeReadStatus() {
                // unread messages present: mark as read, otherwise mark as unread
                boolean isRead;
                if (data.getCount() > 0)
                    isRead = true;
                else isRead = false;
                ((ChatWindow) mItems.get(position)).setCount(isRead ? 0 : 1);
                // Redraws the row after its count became 0 (read) or 1 (unread marker); the new
                // state is then reported through MainActivity together with the window's msgId.
                mAdapter.notifyItemChanged(position);
                if (getActivity() != null)
                    ((MainActivity) getActivity()).sendMsgReadState(data.getChatType(), data.getChatId(), isRead, data.getMsgId());
            }

            @Override
            public void noDisturb() {
                ((ChatWindow) mItems.get(position)).setMsgState(data.getMsgState() == 1 ? 0 : 1);
                // msgState on the row in mItems is flipped between 0 and 1 and redrawn; the
                // request below sends data's msgState as read at that point.
                mAdapter.notifyItemChanged(position);
                // Groups are muted by toId through the group view model, single chats by chatId
                // through the contact view model.
                if (((ChatWindow) mItems.get(position)).getChatType() == 1) {
                    groupViewModel.groupNoDisturbing(data.getToId(), data.getMsgState());
                } else {
                    contactViewModel.changeUserNoDisturbing(data.getChatId(), data.getMsgState());
                }
            }

            @Override
            public void toTop() {
                // Stored for parseTopResult, which applies the move only when
                // commonViewModel.topResult reports success.
                topChatWindow = data;
                if (data.getChatType() == 1) {
                    // Requests the opposite of the current pin state: isTop 1 sends 0, any other
                    // value sends 1. The second argument is 1 for a group and 0 for a single chat.
                    commonViewModel.top(data.getToId(), 1, data.getIsTop() == 1 ? 0 : 1);
                } else {
                    // For a single chat the peer is whichever side is not the current user; e.g.
                    // with my id 7, toId 7 and fromId 12 sends 12, while toId 12 sends 12
                    // directly.
                    commonViewModel.top(data.getToId() == MyApplication.getApplication().getMyId() ? data.getFromId() : data.getToId(), 0, data.getIsTop() == 1 ? 0 : 1);
                }
            }

            @Override
            public void delete() {
                // The row is removed at once without waiting for the delete result, and the empty
                // screen appears when it was the last row.
                chatViewModel.deleteChat(data.getChatId(), data.getChatType());
                mItems.remove(position);
                mAdapter.notifyItemRemoved(position);
                if (mItems.size() == 0) {
                    mStateLayout.showEmpty(R.drawable.ic_empty_with_logo, getString(R.string.chat_list_is_empty), ignoreList);
                }
            }
        });
        // The menu opens above the row when the row's top edge lies in the lower half of the
        // screen, and below it otherwise; e.g. on a 2000 px screen a row at y 1200 opens upward.
        int[] locations = new int[2];
        v.getLocationOnScreen(locations);
        Log.w(TAG, v.getClass().getSimpleName() + ";" + "locations" + locations[0] + ":" + locations[1] + ";height:" + popup.getBackground().getIntrinsicHeight());
        if (locations[1] > ResourceUtils.getScreenHeight() / 2) {
            popup.showUp(v);
        } else popup.showDown(v);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void refresh() {

    }

    /**
     * A second tap while the popup is showing dismisses it and clears the field instead of opening
     * another popup.
     */
    @OnClick(R.id.iv_add)
    void onClickAdd() {
        Log.w(TAG, "shoEditMenu popup!=null?" + (chatPopup != null) + "；popup.isShowing()？" + (chatPopup != null && chatPopup.isShowing()));
        if (chatPopup != null && chatPopup.isShowing()) {
            chatPopup.dismiss();
            chatPopup = null;
            return;
        }
        chatPopup = new ChatPopup(getActivity(), new ChatPopup.OnMenuClickListener() {
            @Override
            public void onAddFriend() {
                startActivity(new Intent(getActivity(), AddContactActivity.class));
            }

            @Override
            public void onCreateGroup() {
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), ContactSelectActivity.class);
                intent.putExtra("extra_title", getString(R.string.tiitle_select_contact));
                // Title and type extras are read by ContactSelectActivity; the type value is
                // passed as it stands.
                intent.putExtra("extra_type", 3);
                getActivity().startActivity(intent);
            }

            @Override
            public void onScan() {
                // The scanner opens only after CAMERA is granted at runtime, a denial shows a
                // toast, and CommonRationale handles the rationale step.
                AndPermission.with(getActivity()).runtime().permission(android.Manifest.permission.CAMERA)
                        .onGranted(permissions -> startActivity(new Intent(getActivity(), ScanActivity.class)))
                        .onDenied(permissions -> ToastUtils.show(R.string.toast_no_permission_scan))
                        .rationale(new CommonRationale())
                        .start();
            }
        });
        // Anchored top-end on the state layout, offset down by the action bar and status bar
        // heights less 20 dp.
        chatPopup.showAtLocation((StateLinearLayout) mStateLayout, Gravity.TOP | Gravity.END, 0, ImmersionBar.getActionBarHeight(getActivity()) + ImmersionBar.getStatusBarHeight(getActivity()) - ResourceUtils.dp2px(20));
        // The button stays disabled while the popup is open. The dismiss listener re-enables it 50
        // ms later, checking that the view still exists, because the posted runnable can run after
        // the view is destroyed.
        ivAdd.setEnabled(false);
        Log.w(TAG, "shoEditMenu setEnabled false");
        chatPopup.setOnDismissListener(() -> {
            Log.w(TAG, "shoEditMenu setEnabled true");
            ivAdd.postDelayed(() -> {
                if (!isViewDestroyed && ivAdd != null) {
                    ivAdd.setEnabled(true);
                }
            }, 50);
        });
    }

    /**
     * Same toggle-and-disable pattern as the add button, anchored top-start just below the bars,
     * without the 20 dp lift.
     */
    @OnClick(R.id.iv_change_account)
    void onClickChangeAccount() {
        Log.w(TAG, "shoEditMenu popup!=null?" + (changeAccountPopup != null) + "；popup.isShowing()？" + (changeAccountPopup != null && changeAccountPopup.isShowing()));
        if (changeAccountPopup != null && changeAccountPopup.isShowing()) {
            changeAccountPopup.dismiss();
            changeAccountPopup = null;
            return;
        }
        changeAccountPopup = new ChangeAccountPopup(getActivity(), new ChangeAccountPopup.OnMenuClickListener() {
            @Override
            public void onChangeAccount(UserInfo userInfo) {
                changeAccount(userInfo);
            }

            @Override
            public void onAddAccount() {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isAddAccount", true);
                startActivity(intent);
            }
        });
        changeAccountPopup.showAtLocation((StateLinearLayout) mStateLayout, Gravity.TOP | Gravity.START, 0, ImmersionBar.getActionBarHeight(getActivity()) + ImmersionBar.getStatusBarHeight(getActivity()));
        ivChangeAccount.setEnabled(false);
        Log.w(TAG, "shoEditMenu setEnabled false");
        changeAccountPopup.setOnDismissListener(() -> {
            Log.w(TAG, "shoEditMenu setEnabled true");
            ivChangeAccount.postDelayed(() -> {
                if (!isViewDestroyed && ivChangeAccount != null) {
                    ivChangeAccount.setEnabled(true);
                }
            }, 50);
        });
    }

    @Override
    protected void onSecondResume() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    /**
     * Hands the switch to MainActivity.checkToken. Only on success are the avatar (from the chosen
     * user's portrait), lock icon and list reloaded; on failure the screen stays as it was.
     */
    private void changeAccount(UserInfo item) {
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).checkToken(item, new MainActivity.OnCheckTokenListener() {
            @Override
            public void onSuccess() {
                ImageUtils.loadImageWithCorner(ivChangeAccount, item.getPortrait(), R.drawable.ic_place_holder_user_header, ResourceUtils.getDimen(R.dimen.size_icon_user_header_chat));
                initLockIcon();
                refreshMessage();
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Applies one incoming message to the list: a matching window is updated in place and moved to
     * the head, or to just after the pinned block; otherwise a new window is built from the
     * payload. msgType is set on a matched window, while a new one takes msgType from the payload.
     */
    public void refreshNewestMsg(int msgType, JsonObject jsonObject) {
        // Calls made while the view is gone are dropped, not queued.
        if (isViewDestroyed || mRecyclerView == null) {
            Log.w(TAG, "refreshNewestMsg isViewDestroyed || mRecyclerView == null");
            return;
        }
        // With an empty list there is nothing to match or reorder, so the packed payload becomes
        // the only row.
        if (mItems.size() == 0) {
            Log.w(TAG, "refreshNewestMsg mItems.size()== 0");
            ChatWindow chatWindow = packingWindow(jsonObject);
            if (chatWindow == null) {
                Log.w(TAG, "refreshNewestMsg packingWindow fail");
                return;
            }
            mItems.add(chatWindow);
            mAdapter.notifyDataSetChanged();
            mStateLayout.showContent();
            return;
        }
        // Matching needs chatType, fromId and toId; a payload missing any of them is ignored.
        if (jsonObject.getAsJsonPrimitive("chatType") == null || jsonObject.getAsJsonPrimitive("fromId") == null
                || jsonObject.getAsJsonPrimitive("toId") == null)
            return;
        //判断是否中mitem
        int position = -1;
        int index = -1;
        // isExitTop records whether any window scanned before the match, or in the whole list when
        // nothing matches, is pinned.
        boolean isExitTop = false;
        int chatType = jsonObject.getAsJsonPrimitive("chatType").getAsInt();
        int toId = jsonObject.getAsJsonPrimitive("toId").getAsInt();
        int fromId = jsonObject.getAsJsonPrimitive("fromId").getAsInt();
        for (Object data : mItems) {
            index++;
            if (data instanceof ChatWindow) {
                ChatWindow chatWindow = (ChatWindow) data;
                if (chatWindow.getIsTop() == 1) {
                    isExitTop = true;
                }
                //在mItem
                if (chatType == chatWindow.getChatType()) {
                    int currentChatWindowToId = chatWindow.getToId();
                    int currentChatWindowFromId = chatWindow.getFromId();
                    boolean isNewest = false;
                    // && binds tighter than ||. A group matches on toId alone, and a window
                    // matches when from and to agree in either direction; e.g. a message from 5 to
                    // 9 matches a window with fromId 9 and toId 5.
                    if (chatType == 1 && toId == chatWindow.getToId() || toId == currentChatWindowToId && fromId == currentChatWindowFromId || toId == currentChatWindowFromId && fromId == currentChatWindowToId) {
                        isNewest = true;
                    }
                    if (isNewest) {
                        // Only keys present in the payload overwrite the window; absent keys keep
                        // their old values.
                        if (jsonObject.getAsJsonPrimitive("content") != null) {
                            chatWindow.setContent(jsonObject.getAsJsonPrimitive("content").getAsString());
                        }
                        if (jsonObject.getAsJsonPrimitive("sendId") != null) {
                            chatWindow.setSendId(jsonObject.getAsJsonPrimitive("sendId").getAsInt());
                        }
                        if (jsonObject.getAsJsonPrimitive("sendName") != null) {
                            chatWindow.setSendName(jsonObject.getAsJsonPrimitive("sendName").getAsString());
                        }
                        if (jsonObject.getAsJsonPrimitive("at") != null) {
                            chatWindow.setAt(jsonObject.getAsJsonPrimitive("at").getAsString());
                        }
                        if (jsonObject.getAsJsonPrimitive("atNames") != null) {
                            chatWindow.setAtNames(jsonObject.getAsJsonPrimitive("atNames").getAsString());
                        }
                        if (jsonObject.getAsJsonPrimitive("sendTime") != null) {
                            chatWindow.setSendTime(jsonObject.getAsJsonPrimitive("sendTime").getAsLong());
                        }
                        if (jsonObject.getAsJsonPrimitive("count") != null) {
                            chatWindow.setCount(jsonObject.getAsJsonPrimitive("count").getAsInt());
                        }
                        chatWindow.setMsgType(msgType);
                        position = index;
                        break;
                    }
                }
            }
        }
        // With no match, the new window goes to index 0 when it is pinned or no pinned window was
        // seen; otherwise it goes right after the pinned block.
        if (position == -1) {//不在mitem
            ChatWindow chatWindow = packingWindow(jsonObject);
            if (chatWindow == null) return;
            int addPositionStart = 0;
            if (isExitTop && chatWindow.getIsTop() == 0) {
                addPositionStart = getLastTopIndex() + 1;
            }
            mItems.add(addPositionStart, chatWindow);
            mAdapter.notifyItemInserted(addPositionStart);
            mStateLayout.showContent();
        } else {
            // A match already at index 0 is only redrawn, passing the refresh_msg payload to its
            // binder.
            if (position == 0) {
                mAdapter.notifyItemChanged(0, "refresh_msg");
            } else {
                // The window is taken out first, so getLastTopIndex sees the list without it.
                // Example: in [P, P, X, Y], an unpinned matched Y gives index 1 and is reinserted
                // at 2.
                ChatWindow chatWindow = (ChatWindow) mItems.remove(position);
                mAdapter.notifyItemRemoved(position);
                int addPositionStart = 0;
                if (isExitTop && chatWindow.getIsTop() == 0) {
                    addPositionStart = getLastTopIndex() + 1;
                }
                mItems.add(addPositionStart, chatWindow);
                mAdapter.notifyItemInserted(addPositionStart);
            }
        }
        // Scrolls to the head after every change to the list.
        if (mRecyclerView.getLayoutManager() != null)
            mRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Returns the index of the last pinned window in the leading run, stopping at the first
     * unpinned or non-ChatWindow item; e.g. [P, P, N, P] gives 1, and an empty list or an unpinned
     * first row gives -1.
     */
    private int getLastTopIndex() {
        int index = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof ChatWindow && ((ChatWindow) mItems.get(i)).getIsTop() == 1) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * Returns null when chatId, chatType, fromId, nickName or headImg is missing. Optional keys
     * are copied only when present, so absent ones keep ChatWindow's defaults, including isTop.
     */
    private ChatWindow packingWindow(JsonObject jsonObject) {
        ChatWindow chatWindow = new ChatWindow();
        if (jsonObject.getAsJsonPrimitive("chatId") == null || jsonObject.getAsJsonPrimitive("chatType") == null || jsonObject.getAsJsonPrimitive("fromId") == null
                || jsonObject.getAsJsonPrimitive("nickName") == null || jsonObject.getAsJsonPrimitive("headImg") == null) {
            return null;
        }
        int chatType = jsonObject.getAsJsonPrimitive("chatType").getAsInt();
        chatWindow.setChatType(chatType);
        chatWindow.setChatId(jsonObject.getAsJsonPrimitive("chatId").getAsInt());

        int fromId = jsonObject.getAsJsonPrimitive("fromId").getAsInt();
        chatWindow.setFromId(fromId);
        // For chatType 0 the remark comes from the locally stored contact of fromId; for chatType
        // 1 it comes from the contact of sendId further down.
        if (chatType == 0) {
            Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(fromId);
            if(contact!=null)
                chatWindow.setRemark(contact.getRemark());
        }
        if (jsonObject.getAsJsonPrimitive("toId") != null)
            chatWindow.setToId(jsonObject.getAsJsonPrimitive("toId").getAsInt());
        if (jsonObject.getAsJsonPrimitive("sendTime") != null)
            chatWindow.setSendTime(jsonObject.getAsJsonPrimitive("sendTime").getAsLong());
        chatWindow.setNickName(jsonObject.getAsJsonPrimitive("nickName").getAsString());
        if (jsonObject.getAsJsonPrimitive("msgType") != null)
            chatWindow.setMsgType(jsonObject.getAsJsonPrimitive("msgType").getAsInt());
        if (jsonObject.getAsJsonPrimitive("content") != null) {
            chatWindow.setContent(jsonObject.getAsJsonPrimitive("content").getAsString());
        }
        chatWindow.setHeadImg(jsonObject.getAsJsonPrimitive("headImg").getAsString());
        if (jsonObject.getAsJsonPrimitive("isTop") != null)
            chatWindow.setIsTop(jsonObject.getAsJsonPrimitive("isTop").getAsInt());
        if (jsonObject.getAsJsonPrimitive("count") != null) {
            chatWindow.setCount(jsonObject.getAsJsonPrimitive("count").getAsInt());
        }
        if (jsonObject.getAsJsonPrimitive("messageStatus") != null) {
            chatWindow.setMessageStatus(jsonObject.getAsJsonPrimitive("messageStatus").getAsInt());
        }
        if (jsonObject.getAsJsonPrimitive("sendId") != null) {
            int sendId = jsonObject.getAsJsonPrimitive("sendId").getAsInt();
            chatWindow.setSendId(sendId);
            if (chatType == 1) {
                Contact contact2 = DbController.getInstance(MyApplication.getApplication()).queryContactById(sendId);
                if(contact2!=null)
                    chatWindow.setRemark(contact2.getRemark());
            }
        }
        if (jsonObject.getAsJsonPrimitive("sendName") != null)
            chatWindow.setSendName(jsonObject.getAsJsonPrimitive("sendName").getAsString());
        if (jsonObject.getAsJsonPrimitive("atNames") != null)
            chatWindow.setAtNames(jsonObject.getAsJsonPrimitive("atNames").getAsString());
        if (jsonObject.getAsJsonPrimitive("at") != null)
            chatWindow.setAt(jsonObject.getAsJsonPrimitive("at").getAsString());
        return chatWindow;
    }

    public void addFriend(JsonObject jsonObject) {
        ChatWindow chatWindow = packingWindow(jsonObject);
        if (chatWindow == null) return;
        int addPositionStart = 0;
        int lastTopIndex = getLastTopIndex();
        // The pinned block is found here with getLastTopIndex, where -1 means there is no pinned
        // row at the head.
        if (lastTopIndex != -1 && chatWindow.getIsTop() == 0) {
            addPositionStart = lastTopIndex + 1;
        }
        mItems.add(addPositionStart, chatWindow);
        mAdapter.notifyItemInserted(addPositionStart);
        mStateLayout.showContent();
    }

    /**
     * Empties the rows without requesting a new list or changing the state layout; it returns
     * early when the view is gone or the list is already empty.
     */
    public void clearList() {
        if (isViewDestroyed || mRecyclerView == null || mItems.size() == 0) return;
        mItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.search)
    public void onClick() {
        // Opens the search screen with this fragment's context.
        SearchCommonActivity.enter(getContext());
    }
}
