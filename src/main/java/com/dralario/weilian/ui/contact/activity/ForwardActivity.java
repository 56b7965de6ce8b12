/*
 * Lets the user pick recent chats, groups or friends as targets. It then forwards chat messages to
 * them, sends one local image to a single target, or returns the picks to the caller. Selections
 * made through ForwardSelectViewBinder land in selectedList, which drives the confirm button's
 * label and the action it takes. The recent tab fills mItems from the chat list. The contact tab
 * chains a group request into a friends request, staging both sections in mItems_temps before
 * copying them into mItems. Typing in the search box swaps the adapter between mItems and a
 * filtered searchResultList, and the select listener reads whichever list is showing.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.chat.viewModel.ChatViewModel;
import com.dralario.weilian.ui.chat.viewModel.GroupChatViewModel;
import com.dralario.weilian.ui.contact.adapter.ForwardSelectViewBinder;
import com.dralario.weilian.ui.contact.adapter.ForwardTitleViewBinder;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.ContactFiendsResponse;
import com.dralario.weilian.ui.contact.model.Group;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.dialog.ForwardDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForwardActivity extends BaseRecyclerViewActivity {

    /**
     * When true, only one target can be selected and confirm uploads the image at EXTRA_LOCAL_PATH
     * instead of forwarding messages.
     */
    public static final String EXTRA_SINGLE_TYPE = "extra_single_type";
    public static final String EXTRA_MSG = "extra_msg";
    public static final String EXTRA_SELECTED = "extra_selected";
    public static final String EXTRA_MERGE_FORWARD = "extra_isMergeForward";

    /**
     * Private keys read only inside this activity; they are set by sendLocalMedia and the
     * three-argument enter.
     */
    private static final String EXTRA_LOCAL_PATH = "extra_local_message";
    private static final String EXTRA_MSG_TYPE = "extra_msg_type";
    private static final String EXTRA_TO_NAME = "extra_to_name";

    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_recent)
    TextView tvRecent;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_search)
    EditText etSearch;
    @BindView(R.id.iv_clear_input)
    ImageView ivClearInput;

    private CommonViewModel commonViewModel;

    private boolean singleType = false;

    /**
     * Messages to forward, taken from EXTRA_MSG; startSend reads every entry.
     */
    private ArrayList<ChatMessage> chatMessageList;

    private ChatViewModel chatViewModel;

    private ContactViewModel contactViewModel;

    /**
     * Staging list for the contact tab. The group section is written first and the friends section
     * appended, and only then is it copied into mItems so both sections appear together.
     */
    protected List<Object> mItems_temps = new ArrayList<>();

    /**
     * Current targets keyed by selectionKey. SparseArray keeps keys sorted, so negative group keys
     * come before friend keys when iterated with valueAt.
     */
    private SparseArray<Contact> selectedList = new SparseArray<>();

    /**
     * When true, confirm returns the selected contacts in EXTRA_SELECTED via setResult instead of
     * sending anything; it is checked before singleType.
     */
    public static final String EXTRA_GET_RESULT = "extra_get_result";

    private int groupId;

    private boolean getResult;
    private GroupViewModel groupViewModel;

    private ForwardSelectViewBinder contactSelectViewBinder;
    /**
     * Filtered rows shown while the search box has hits; while non-empty, adapter positions refer
     * to this list rather than mItems.
     */
    private List<Object> searchResultList = new ArrayList<>();
    /**
     * True while the recent tab is active; search inserts Group and Contact section titles only
     * when it is false.
     */
    private boolean isRecent = true;
    private boolean isMergeForward;
    private String toName;
    private GroupChatViewModel groupChatViewModel;

    /**
     * Opens the picker to forward messageList as a merged forward, also passing a display name
     * that initData reads back.
     */
    public static void enter(Context context, ArrayList<ChatMessage> messageList, String toName) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MSG, messageList);
        intent.putExtra(EXTRA_MERGE_FORWARD,true);
        intent.putExtra(EXTRA_TO_NAME,toName);
        context.startActivity(intent);
    }

    /**
     * Opens the picker in multi-select mode to forward messageList; confirm then asks through
     * ForwardDialog.
     */
    public static void enter(Context context, ArrayList<ChatMessage> messageList) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MSG, messageList);
        context.startActivity(intent);
    }

    /**
     * Opens the picker in single-select mode so that confirm uploads the file at localPath as an
     * image and sends it to the one chosen target.
     */
    public static void sendLocalMedia(Context context, String localPath, int msgType){
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra(EXTRA_LOCAL_PATH, localPath);
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
        intent.putExtra(EXTRA_SINGLE_TYPE, true);
        context.startActivity(intent);
    }

    @Override
    protected void loadMore() {
        // Re-requests friends; the result appends to mItems_temps and copies it into mItems.
        contactViewModel.requestFriendsList(groupId);
    }

    @Override
    protected void refresh() {
        // Re-requests groups, whose observer in initGroupList then requests friends in turn.
        groupViewModel.requestMyGroup();
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }


    @Override
    protected void initView() {
        super.initView();
        singleType = getIntent().getBooleanExtra(EXTRA_SINGLE_TYPE, false);
        getResult = getIntent().getBooleanExtra(EXTRA_GET_RESULT, false);

        View tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(v -> onBackPressed());

        tvTitle.setText(ResourceUtils.getString(R.string.send_to));
        tvRecent.setSelected(true);
        contactSelectViewBinder = new ForwardSelectViewBinder();
        // position indexes the list the adapter currently shows: searchResultList while a search
        // has hits, otherwise mItems.
        contactSelectViewBinder.setOnSelectChangeListener((position, select) -> {
            Contact contact;
            if (searchResultList.size() != 0) {
                // In single mode, picking a row first unchecks every other checked row, with a
                // payload so only its check state is rebound.
                if (singleType && select) {
                    int i = 0;
                    for (Object item : searchResultList) {
                        if (item instanceof Contact) {
                            if (((Contact) item).isSelected()) {
                                ((Contact) item).setSelected(false);
                                mAdapter.notifyItemChanged(i, "refresh_check_state");
                            }
                        }
                        i++;
                    }
                }
                ((Contact) searchResultList.get(position)).setSelected(select);
                contact = (Contact) searchResultList.get(position);
            } else {
                if (singleType && select) {
                    int i = 0;
                    for (Object item : mItems) {
                        if (item instanceof Contact) {
                            if (((Contact) item).isSelected()) {
                                ((Contact) item).setSelected(false);
                                mAdapter.notifyItemChanged(i, "refresh_check_state");
                            }
                        }
                        i++;
                    }
                }
                ((Contact) mItems.get(position)).setSelected(select);
                contact = (Contact) mItems.get(position);
            }
            if (select) {
                // In single mode the map is cleared before the put, so it holds at most one entry
                // and a later valueAt(0) is that entry.
                if (singleType) {
                    selectedList.clear();
                }
                selectedList.put(selectionKey(contact), contact);
            } else {
                selectedList.remove(selectionKey(contact));
            }

            // Button label follows the count: with three targets in multi mode it shows
            // confirm_num formatted with 3; with none it is dimmed to half opacity.
            if (selectedList.size() == 0) {
                tvRight.setText(R.string.confirm);
                tvRight.setAlpha(0.5f);
            } else {
                if (singleType) {
                    tvRight.setText(R.string.confirm);
                } else {
                    tvRight.setText(ResourceUtils.getString(R.string.confirm_num, selectedList.size()));
                }
                tvRight.setAlpha(1f);
            }
        });
        mAdapter.register(Contact.class, contactSelectViewBinder);

        mAdapter.register(String.class, new ForwardTitleViewBinder());

        // Confirm picks one of three actions: return the selection to the caller, upload the local
        // image, or ask for confirmation before forwarding messages.
        tvRight.setOnClickListener(v -> {
            if (selectedList.size() == 0) {
                ToastUtils.showCenter(R.string.picture_please_select);
                return;
            }
            if (getResult) {
                ArrayList<Contact> selectedData = new ArrayList<Contact>();
                // Copies values in key order into a list for the parcelable extra, so groups come
                // before friends.
                for (int i = 0; i < selectedList.size(); i++) {
                    selectedData.add(selectedList.valueAt(i));
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(EXTRA_SELECTED, selectedData);
                setResult(RESULT_OK, intent);
                finish();
            } else if (singleType){
                showLoadingDialog();
                String localPath = getIntent().getStringExtra(EXTRA_LOCAL_PATH);
                // The upload result is handled by the observer registered in initData, which sends
                // the image to the selected target.
                commonViewModel.uploadPics(new LocalImageMessage(System.currentTimeMillis(), localPath));
            }else {
                if (selectedList.size() > 0) {

                    // The dialog gets the selection and the messages; only onConfirm continues to
                    // startSend, and cancel keeps the selection.
                    ForwardDialog dialog = new ForwardDialog(this);
                    dialog.setSelectedList(selectedList);
                    dialog.setChatMessageList(chatMessageList);

                    dialog.setOnClickListener(new ForwardDialog.OnClickListener() {

                        @Override
                        public void onConfirm() {
                            startSend();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }
            }
        });
        // Initial state matches an empty selection: plain confirm label at half opacity.
        tvRight.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
        tvRight.setAlpha(0.5f);
        tvRight.setText(R.string.confirm);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Results are rebuilt from scratch on every edit by filtering mItems of the
                // current tab.
                searchResultList.clear();
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    ivClearInput.setVisibility(View.GONE);
                    setHighLightWord(null);
                    // Empty text restores the full tab list and turns highlighting off, so
                    // positions refer to mItems again.
                    mAdapter.setItems(mItems);
                    mAdapter.notifyDataSetChanged();
                    showContent();
                } else {
                    ivClearInput.setVisibility(View.VISIBLE);
                    String key = etSearch.getText().toString();
                    for (Object item : mItems) {
                        if (!(item instanceof Contact)) {
                            continue;
                        }
                        Contact contact = (Contact) item;
                        // A hit is a substring test on the nickname or, if one is set, the remark;
                        // the key "an" matches a nickname that contains "an" anywhere.
                        if (contact.getNickName().contains(key) || (!TextUtils.isEmpty(contact.getRemark()) && contact.getRemark().contains(key))) {
                            // On the contact tab a title goes before the first hit (Group if it is
                            // a group, Contact otherwise), and a Contact title goes where hits
                            // move from groups to friends. This relies on mItems listing groups
                            // before friends.
                            if (!isRecent) {
                                if (searchResultList.size() == 0) {
                                    if (contact.getChatType() == 1) {
                                        searchResultList.add(ResourceUtils.getString(R.string.group));
                                    } else {
                                        searchResultList.add(ResourceUtils.getString(R.string.tab_contact));
                                    }
                                } else {
                                    // The last element is always a Contact here, because every
                                    // title added is followed at once by its contact.
                                    if (contact.getChatType() == 0 && ((Contact) searchResultList.get(searchResultList.size() - 1)).getChatType() == 1) {
                                        searchResultList.add(ResourceUtils.getString(R.string.tab_contact));
                                    }
                                }
                            }
                            searchResultList.add(contact);
                        }
                    }
                    if (searchResultList.size() != 0) {
                        setHighLightWord(key);
                        mAdapter.setItems(searchResultList);
                        showContent();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // No hits shows the search-empty state, passing the toolbar and search bar
                        // ids to the state layout.
                        mStateLayout.showEmpty(R.drawable.ic_search_no_result, ResourceUtils.getString(R.string.search_no_result), new Integer[]{R.id.toolbar, R.id.rl_search});
                    }
                }

            }
        });

        // Pull-to-refresh and load-more are off; the lists reload through tab clicks and the
        // requests made in initData.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Groups map to the bitwise complement of their id so they never collide with a friend of the
     * same id: for non-negative ids, group 5 becomes -6 while friend 5 stays 5.
     */
    private static int selectionKey(Contact contact) {
        return contact.getChatType() == 1 ? ~contact.getId() : contact.getId();
    }

    private void setHighLightWord(String keyWord) {
        // Passes the search key to the row binder; null turns highlighting off.
        if (contactSelectViewBinder != null) {
            contactSelectViewBinder.setHighLightWord(keyWord);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Launched through sendLocalMedia, which sets no EXTRA_MSG, this list is null; only
        // startSend iterates it.
        chatMessageList = getIntent().getParcelableArrayListExtra(EXTRA_MSG);
        isMergeForward = getIntent().getBooleanExtra(EXTRA_MERGE_FORWARD,false);
        if(isMergeForward){
            toName = getIntent().getStringExtra(EXTRA_TO_NAME);
        }
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        // Upload and image-send observers are registered only in single mode, since only that
        // mode's confirm path uploads.
        if (singleType) {
            commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
            commonViewModel.uploadPicsResult().observe(this, localImageMessage -> {
                if (localImageMessage == null || TextUtils.isEmpty(localImageMessage.getUrl())) {
                    dismissLoadingDialog();
                    ToastUtils.showCenter(R.string.forward_fail);
                    return;
                }
                // Single mode leaves exactly one entry here. The target id is chatId when
                // non-zero, else the contact id, and chatType 1 routes to the group chat model.
                Contact contact = selectedList.valueAt(0);
                int toId;
                if(contact.getChatId()!=0){
                    toId = contact.getChatId();
                }else{
                    toId = contact.getId();
                }
                if (contact.getChatType() == 1) {
                    getGroupChatViewModel().sendImageMessage(toId,localImageMessage);
                } else {
                    chatViewModel.sendImageMessage(toId, localImageMessage);
                }
            });
            // Success shows a toast and closes the activity; failure shows the server message or a
            // generic one; the loading dialog is dismissed in every case.
            chatViewModel.sendImageMessageResult().observe(this, bean -> {
                if(bean!=null&&bean.isOk()){
                    ToastUtils.showCenter(R.string.have_forward);
                    finish();
                }else if(bean!=null&&!TextUtils.isEmpty(bean.getMsg())){
                    ToastUtils.showCenter(bean.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.forward_fail);
                }
                dismissLoadingDialog();
            });
        }

        // Result of startSend's forward request: any non-null value counts as success and closes
        // the screen.
        chatViewModel.observerTranspondMsgResult().observe(this, success -> {
            dismissLoadingDialog();
            if (success != null) {
                ToastUtils.showCenter(R.string.have_forward);
                finish();
            } else {
                ToastUtils.showCenter(R.string.forward_fail);
            }
        });

        // Observers are registered before requests go out. requestContactsList assigns
        // contactViewModel, which the group observer calls, so that call must be made before a
        // group result is delivered.
        initRecentList();
        initGroupList();
        requestContactsList();

        chatViewModel.requestChatList();

    }

    /**
     * Creates the group chat model and its result observer lazily on the first group image send,
     * so the observer is registered once.
     */
    private GroupChatViewModel getGroupChatViewModel() {
        if(groupChatViewModel==null){
            groupChatViewModel = new ViewModelProvider(this).get(GroupChatViewModel.class);
            groupChatViewModel.sendImageMessageResult().observe(this, bean -> {
                if(bean!=null&&bean.isOk()){
                    ToastUtils.showCenter(R.string.have_forward);
                    finish();
                }else if(bean!=null&&!TextUtils.isEmpty(bean.getMsg())){
                    ToastUtils.showCenter(bean.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.forward_fail);
                }
                dismissLoadingDialog();
            });
        }
        return groupChatViewModel;
    }

    private void initGroupList() {
        // Clears the staging list and writes the group section, building each group as a chatType
        // 1 Contact whose id is also its chatId. It then requests friends even if the group
        // request failed.
        groupViewModel.myGroupResult().observe(this, groupListResponse -> {
            mItems_temps.clear();
            if (groupListResponse != null && groupListResponse.isOk() && !Utils.isEmpty(groupListResponse.getData())) {
                mItems_temps.add(ResourceUtils.getString(R.string.group));
                for (Group group : groupListResponse.getData()) {
                    Contact contact = new Contact(group.getId(), group.getGroupName(), group.getGroupImg(), 1, group.getId());
                    mItems_temps.add(contact);
                }
            }
            contactViewModel.requestFriendsList(groupId);
        });
    }

    private void initRecentList() {
        // Fills mItems for the recent tab. Each chat becomes a Contact whose id is the chat id and
        // whose chatId is the other party: fromId when toId is the current user, toId otherwise.
        chatViewModel.chatListResult().observe(this, responseBean -> {
            if (responseBean == null) {
                mStateLayout.showError(R.drawable.ic_network_error, ResourceUtils.getString(R.string.request_fail), null, view -> {
                    chatViewModel.requestChatList();
                });
            } else if (responseBean.isOk()) {
                if (Utils.isEmpty(responseBean.getData())) {
                    mStateLayout.showEmpty();
                } else {
                    mItems.clear();
                    for (ChatWindow chatWindow : responseBean.getData()) {
                        Contact contact = new Contact(chatWindow.getChatId(), chatWindow.getDisplayName(), chatWindow.getHeadImg(), chatWindow.getChatType(),
                                chatWindow.getToId() == MyApplication.getApplication().getMyId() ? chatWindow.getFromId() : chatWindow.getToId());
                        mItems.add(contact);
                    }
                    // The final row is flagged as last; this branch only runs with a non-empty
                    // list, so the index is valid.
                    Contact contact = (Contact) mItems.get(mItems.size() - 1);
                    contact.setLast(true);
                    mAdapter.notifyDataSetChanged();
                    mStateLayout.showContent();
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                ToastUtils.showCenter(TextUtils.isEmpty(responseBean.getMsg()) ? ResourceUtils.getString(R.string.request_fail) : responseBean.getMsg());
                mStateLayout.showEmpty();
            }
        });
    }

    private void requestContactsList() {
        contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        contactViewModel.requestFriendsListResult().observe(this, contactFiendsResponseBaseResponseBean -> {
            // A null response, or a failure without a message, shows a generic toast; a failure
            // with a message shows that message instead in the last branch.
            if (contactFiendsResponseBaseResponseBean == null || (!contactFiendsResponseBaseResponseBean.isOk() && TextUtils.isEmpty(contactFiendsResponseBaseResponseBean.getMsg()))) {
                ToastUtils.showCenter(R.string.toast_request_contact_list_fail);
                showNoContact();
            } else if (contactFiendsResponseBaseResponseBean.isOk()) {
                if (contactFiendsResponseBaseResponseBean.getData() != null && !Utils.isEmpty(contactFiendsResponseBaseResponseBean.getData())) {
                    mItems_temps.add(ResourceUtils.getString(R.string.tab_contact));
                    for (ContactFiendsResponse.ListBean listBean : contactFiendsResponseBaseResponseBean.getData()) {
                        // Each relation list is appended as one block, and the last element
                        // appended is flagged last.
                        mItems_temps.addAll(listBean.getRelationList());
                        Contact contact = (Contact) mItems_temps.get(mItems_temps.size() -1);
                        contact.setLast(true);
                    }
                }
                if (mItems_temps.isEmpty()) {
                    showNoContact();
                } else {
                    // mItems is replaced only after both sections are staged, so the contact tab
                    // shows groups and then friends.
                    mItems.clear();
                    mItems.addAll(mItems_temps);
                    mAdapter.notifyDataSetChanged();
                    mStateLayout.showContent();
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                showNoContact();
                ToastUtils.showCenter(contactFiendsResponseBaseResponseBean.getMsg());
            }
        });
    }

    private void showNoContact() {
        // The error state's button opens AddContactActivity and closes this picker.
        mStateLayout.showError(R.drawable.ic_no_data, ResourceUtils.getString(R.string.no_contact_to_add), ResourceUtils.getString(R.string.to_add), view -> {
            startActivity(new Intent(ForwardActivity.this, AddContactActivity.class));
            finish();
        }, new Integer[]{R.id.toolbar});
    }

    /**
     * Switching tabs drops the selection and resets the button, then reloads the chosen tab's
     * data, which replaces mItems when it arrives.
     */
    private void selectTab() {
        tvRight.setText(R.string.confirm);
        tvRight.setAlpha(0.5f);
        selectedList.clear();
        tvRecent.setSelected(isRecent);
        tvContact.setSelected(!isRecent);
        if (isRecent) {
            chatViewModel.requestChatList();
        } else {
            groupViewModel.requestMyGroup();
        }
    }

    /**
     * Sends targets and messages in one transpond request. Each target is chatType plus toId,
     * where toId is chatId when non-zero and id otherwise. Each message is content, msgType,
     * source name and source id. A selected group with id 7 gives chatType 1 and toId 7, because
     * groups are built with chatId equal to id.
     */
    final void startSend() {
        showLoadingDialog(R.string.forwarding);
        final JSONArray targetArray = new JSONArray();
        JSONArray msgArray = new JSONArray();
        for (int i = 0; i < selectedList.size(); i++) {
            Contact target = selectedList.valueAt(i);
            final JSONObject targetItem = new JSONObject();
            try {
                targetItem.put("chatType", target.getChatType());
                if(target.getChatId()!=0){
                    targetItem.put("toId", target.getChatId());
                }else{
                    targetItem.put("toId", target.getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            targetArray.put(targetItem);
        }

        for (int i = 0; i < chatMessageList.size(); i++) {
            ChatMessage chatMessage = chatMessageList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content", chatMessage.getContent());
                jsonObject.put("msgType", chatMessage.getMsgType());
                jsonObject.put("msgSource", chatMessage.getFromName());
                jsonObject.put("msgSourceId", chatMessage.getFromId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msgArray.put(jsonObject);
        }
        chatViewModel.transpondMsg(msgArray, targetArray);
    }


    @OnClick({R.id.tv_recent, R.id.tv_contact})
    public void onClick(View v) {
        // Both tabs share this handler; isRecent is set before selectTab reads it.
        switch (v.getId()) {
            case R.id.tv_recent:
                isRecent = true;
                selectTab();
                break;
            case R.id.tv_contact:
                isRecent = false;
                selectTab();
                break;
        }
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Clearing the text fires afterTextChanged, which restores the full list and hides the
        // clear icon.
        etSearch.setText("");
        etSearch.setSelection(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward;
    }
}
