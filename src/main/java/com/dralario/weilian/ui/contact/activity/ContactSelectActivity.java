/*
 * Lets the user pick contacts from a list grouped under letter headers, then acts on the picks
 * according to the type extra: return them to the caller, add or delete them as group members, or
 * open group creation. Contacts come either from the selected-contacts extra, which is grouped and
 * sorted locally, or, when that is empty, from a friends-list request to the contact view model.
 * Both paths fill mItems with a letter string followed by that letter's contacts. Row binders
 * report checkbox changes by position to setOnSelectChangeListener, which keeps selectedList keyed
 * by contact id and updates the confirm button. Typing in the search box swaps the adapter to a
 * filtered list and back, and selection positions then index that list.
 */
package com.dralario.weilian.ui.contact.activity;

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

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.chat.activity.CreateGroupActivity;
import com.dralario.weilian.ui.contact.adapter.ContactSelectAddMemberViewBinder;
import com.dralario.weilian.ui.contact.adapter.ContactSelectViewBinder;
import com.dralario.weilian.ui.contact.adapter.InitialItemViewBinder;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.ContactFiendsResponse;
import com.dralario.weilian.ui.contact.model.ContactGroup;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ContactSelectActivity extends BaseRecyclerViewActivity {

    /**
     * Parcelable contact list key. On input it holds the contacts to show instead of requesting
     * friends. On output, for type 0, it holds the chosen contacts.
     */
    public static final String EXTRA_SELECTED = "extra_selected";
    /**
     * Group id sent with the friends request and with the add and delete member calls; read as 0
     * when the extra is absent.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    //已加入的成员，列表中标记为已加入，确认时一并返回。
    public static final String EXTRA_FILTER = "extra_filter";

    public static final String EXTRA_TYPE = "extra_type"; //0 成员选择 1 添加群成员 2 删除群成员 3 创建群
    public static final String EXTRA_TITLE = "extra_title";

    /**
     * Same value as the create-group type in EXTRA_TYPE, though the code below compares actionType
     * with the literal 3.
     */
    public static final int CREATE_GROUP = 3;
    public static final int RQ_ADD = 1112;
    public static final int RQ_DELETE = 1113;


    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_search)
    EditText etSearch;
    @BindView(R.id.iv_clear_input)
    ImageView ivClearInput;

    /**
     * Chosen contacts keyed by contact id, so selecting the same contact again overwrites its
     * entry instead of duplicating it. Its size drives the confirm button text and whether a
     * confirm click does anything.
     */
    private SparseArray<Contact> selectedList = new SparseArray<>();
    /**
     * May be null when the caller passes no filter extra; every use goes through Utils.isEmpty
     * first.
     */
    private ArrayList<Contact> filterList;
    /**
     * Cleared on every search edit and filled only with matches. setOnSelectChangeListener uses
     * its emptiness to decide which list a position indexes.
     */
    private List<Contact> searchResultList = new ArrayList<>();
    /**
     * Letters in group order. It is sized to the group count on the request path but to the
     * contact count on the local path, so trailing slots may stay null.
     */
    private String[] initial;
    private ContactViewModel contactViewModel;
    private GroupViewModel groupViewModel;
    private int groupId;
    /**
     * 0 plain selection, 1 add members, 2 delete members, 3 create group. It picks the row binder
     * and the confirm behaviour.
     */
    private int actionType;
    private String title;

    /**
     * Only one of these two binders is created, depending on whether actionType is 1.
     */
    private ContactSelectAddMemberViewBinder addMemberViewBinder;
    private ContactSelectViewBinder removeMemberViewBinder;


    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    @Override
    protected void initData() {
        super.initData();
        ArrayList<Contact> list = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED);
        filterList = getIntent().getParcelableArrayListExtra(EXTRA_FILTER);
        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        // With no passed contacts, the friends list is fetched; otherwise only the passed contacts
        // are shown and no request is made.
        if (Utils.isEmpty(list)) {
            requestContactsList();
        } else {
            initContactsList(list);
        }
    }

    /**
     * Subscribes to the friends result, then fires the request for groupId. Each successful
     * response clears mItems and, for every letter bucket, adds the letter then its contacts.
     * Contacts found in filterList, matched by Contact.equals, are marked as joined.
     */
    private void requestContactsList() {
        contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        contactViewModel.requestFriendsListResult().observe(this, responseBean -> {
            // Handles a response that is ok or that carries a message. A null response, or a
            // failure with no message, gets the generic failure toast and the no-contact state.
            if (responseBean != null && (responseBean.isOk() || !TextUtils.isEmpty(responseBean.getMsg()))) {
                if (responseBean.isOk()) {
                    mItems.clear();
                    if (responseBean.getData() != null && !Utils.isEmpty(responseBean.getData())) {
                        initial = new String[responseBean.getData().size()];
                        int position = 0;
                        for (ContactFiendsResponse.ListBean listBean : responseBean.getData()) {
                            if (!Utils.isEmpty(filterList)) {
                                //标记已加入的成员
                                for (Contact contact : listBean.getRelationList()) {
                                    if (filterList.contains(contact)) {
                                        contact.setHasJoin(1);
                                    }
                                }
                            }

                            String letter = listBean.getLetter();
                            initial[position] = letter;
                            mItems.add(initial[position]);
                            // The next statement flags the bucket's final contact as last; it
                            // assumes each bucket holds at least one contact, or the last item is
                            // the letter string and the cast fails.
                            mItems.addAll(listBean.getRelationList());
                            ((Contact) mItems.get(mItems.size() - 1)).setLast(true);
                            position++;
                        }
                        mAdapter.notifyDataSetChanged();
                        mStateLayout.showContent();
                    }
                } else {
                    showNoContact();
                    ToastUtils.showCenter(responseBean.getMsg());
                }

            } else {
                ToastUtils.showCenter(R.string.toast_request_contact_list_fail);
                showNoContact();
            }
        });
        contactViewModel.requestFriendsList(groupId);
        // The confirm button starts dimmed with no count; setOnSelectChangeListener returns it to
        // this look whenever the selection empties.
        tvRight.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
        tvRight.setAlpha(0.5f);
        tvRight.setText(actionType == 3 ? R.string.create : R.string.confirm);
    }

    private void initContactsList(ArrayList<Contact> list) {
        initial = new String[list.size()];
        // Groups the passed contacts by letter, then orders the groups by the first pinyin
        // character of each group's letter.
        List<ContactGroup> groups = Utils.groupingContact(list);
        Collections.sort(groups, (o1, o2) -> Utils.ToPinyinAndGetFirstChar(o1.getLetter()).compareTo(Utils.ToPinyinAndGetFirstChar(o2.getLetter())));
        int index = 0;
        for (ContactGroup group : groups) {
            String letter = group.getLetter();
            initial[index] = letter;
            mItems.add(initial[index]);
            for (Contact contact : group.getRelationList()) {
                // Clears any selection flag carried in from the caller, because selectedList
                // starts empty and the checkboxes must agree with it.
                contact.setSelected(false);
                mItems.add(contact);
            }
            ((Contact) mItems.get(mItems.size() - 1)).setLast(true);
            index++;
        }
        mAdapter.notifyDataSetChanged();
        mStateLayout.showContent();
    }

    @Override
    protected void initView() {
        super.initView();
        actionType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Type 1 uses the add-member binder and every other type uses ContactSelectViewBinder.
        // Both report (position, selected) to the same handler.
        if (actionType == 1) {
            addMemberViewBinder = new ContactSelectAddMemberViewBinder();
            addMemberViewBinder.setOnSelectChangeListener((id, selected) -> setOnSelectChangeListener(id, selected));
            mAdapter.register(Contact.class, addMemberViewBinder);
        } else {
            removeMemberViewBinder = new ContactSelectViewBinder();
            removeMemberViewBinder.setOnSelectChangeListener((id, selected) -> setOnSelectChangeListener(id, selected));
            mAdapter.register(Contact.class, removeMemberViewBinder);
        }

        // Letter headers are the String items in the list.
        mAdapter.register(String.class, new InitialItemViewBinder());

        // Paging is off, matching the empty refresh and loadMore.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        tvRight.setOnClickListener(v -> {
            if (selectedList.size() > 0) {
                // For type 0, the result is the selected contacts in ascending id order, which is
                // SparseArray key order, followed by every filterList contact. Example: picking
                // ids 42 and 7 with filter [3] returns [7, 42, 3].
                if (actionType == 0) {
                    ArrayList<Contact> list = new ArrayList<>();
                    Intent intent = new Intent();
                    for (int i = 0; i < selectedList.size(); i++) {
                        list.add(selectedList.valueAt(i));
                    }
                    if (!Utils.isEmpty(filterList)) {
                        list.addAll(filterList);
                    }
                    intent.putParcelableArrayListExtra(EXTRA_SELECTED, list);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (actionType == 1) {
                    initMemberAddSubscribe();
                } else if (actionType == 2) {
                    initMemberDeleteSubscribe();
                } else if (actionType == 3) {
                    if (selectedList.size() == 0) {
                        ToastUtils.showCenter(R.string.toast_select_contact_first);
                        return;
                    }
                    // Hands the whole selection to group creation and closes this screen.
                    CreateGroupActivity.createGroup(this, selectedList);
                    finish();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying this first means a cleared or unmatched search leaves selection
                // positions indexing mItems again.
                searchResultList.clear();
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivClearInput.setVisibility(View.VISIBLE);
                    String text = etSearch.getText().toString();
                    // Always scans the full mItems, not the current adapter items, so each
                    // keystroke searches every contact.
                    for (Object object : mItems) {
                        if (object instanceof Contact) {
                            Contact relationBean = (Contact) object;
                            // Case-sensitive substring match on the nickname, or on a non-empty
                            // remark. Example: "an" matches nickname "Dan" but not "DAN".
                            if (relationBean.getNickName().contains(text) ||
                                    (!TextUtils.isEmpty(relationBean.getRemark()) && relationBean.getRemark().contains(text))) {
                                searchResultList.add(relationBean);
                            }
                        }
                    }
                    if (searchResultList.size() == 0) {
                        // With no matches, the empty state keeps the toolbar and search bar
                        // visible, and the adapter items are not replaced.
                        mStateLayout.showEmpty(R.drawable.ic_search_no_result, ResourceUtils.getString(R.string.search_no_result), new Integer[]{R.id.toolbar, R.id.rl_search});
                    } else {
                        setHighLightWord(text);
                        // The adapter now shows only matching contacts, without letter headers.
                        mAdapter.setItems(searchResultList);
                        showContent();
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ivClearInput.setVisibility(View.GONE);
                    setHighLightWord(null);
                    // Restores the full grouped list and clears the highlight.
                    mAdapter.setItems(mItems);
                    mAdapter.notifyDataSetChanged();
                    showContent();

                }
            }
        });
    }

    /**
     * Forwards to whichever binder exists; a null word removes the highlight.
     */
    private void setHighLightWord(String word) {
        if (addMemberViewBinder != null) {
            addMemberViewBinder.setHighLightWord(word);
        }
        if (removeMemberViewBinder != null) {
            removeMemberViewBinder.setHighLightWord(word);
        }
    }

    /**
     * id is an adapter position, not a contact id. It indexes searchResultList while that has
     * matches, else mItems, so the flag set here is on the same object the row shows.
     */
    private void setOnSelectChangeListener(int id, boolean selected) {
        Contact contact;
        if (searchResultList.size() != 0) {
            searchResultList.get(id).setSelected(selected);
            contact = searchResultList.get(id);
        } else {
            ((Contact) mItems.get(id)).setSelected(selected);
            contact = (Contact) mItems.get(id);
        }
        if (selected) {
            selectedList.put(contact.getId(), contact);
        } else {
            selectedList.remove(contact.getId());
        }

        if (selectedList.size() == 0) {
            tvRight.setText(actionType == 3 ? R.string.create : R.string.confirm);
            tvRight.setAlpha(0.5f);
        } else {
            // The count is formatted into the label. Example: after a second pick the button shows
            // the confirm text with 2, at full alpha.
            tvRight.setText(getString(actionType == 3 ? R.string.confrim_create : R.string.confirm, selectedList.size()));
            tvRight.setAlpha(1f);
        }


    }

    /**
     * Observes the delete result before sending the request. Any non-null response finishes the
     * screen, with a toast of the message unless it is ok with data 1; a null response finishes
     * silently.
     */
    private void initMemberDeleteSubscribe() {
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.groupMemberDeleteResult().observe(this, responseBean -> {
            if (responseBean != null && responseBean.isOk() && responseBean.getData() == 1) {

            } else if (responseBean != null) {
                ToastUtils.showCenter(responseBean.getMsg());
            }
            finish();
        });
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedList.size(); i++) {
            // Ids go into the JSON array in ascending id order.
            jsonArray.put(selectedList.valueAt(i).getId());
        }
        groupViewModel.deleteGroupMember(groupId, jsonArray);
    }

    /**
     * Same flow as the delete call, with the add endpoint.
     */
    private void initMemberAddSubscribe() {
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.groupMemberAddResult().observe(this, responseBean -> {
            if (responseBean != null && responseBean.isOk() && responseBean.getData() == 1) {

            } else if (responseBean != null) {
                ToastUtils.showCenter(responseBean.getMsg());
            }
            finish();
        });
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedList.size(); i++) {
            jsonArray.put(selectedList.valueAt(i).getId());
        }
        groupViewModel.addGroupMember(groupId, jsonArray);
    }


    private void showNoContact() {
        // Offers a button that opens AddContactActivity and closes this screen; the toolbar stays
        // visible.
        mStateLayout.showError(R.drawable.ic_no_data, getString(R.string.no_contact_to_add), getString(R.string.to_add),
                v -> {
                    startActivity(new Intent(this, AddContactActivity.class));
                    finish();
                }, new Integer[]{R.id.toolbar});
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void refresh() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_select;
    }


    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Setting empty text fires afterTextChanged, which hides the clear icon and restores the
        // full list.
        etSearch.setText("");
        etSearch.setSelection(0);
    }

}
