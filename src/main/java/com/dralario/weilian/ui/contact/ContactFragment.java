/*
 * Shows the contacts tab as one mixed list: two header rows (new friends, groups), a letter row
 * per group followed by that group's contacts, and a trailing Integer row with the contact count.
 * onLazyLoad attaches observers for two ContactViewModel results and then calls queryContactList.
 * With no cached contacts, that method fetches the full list, or shows bare headers when offline.
 * With cached contacts, it requests a change set or renders the cache offline. Server data is
 * written into the local database through DbController before or while rendering. Public refresh
 * methods patch the unread badge and online flags in place.
 */
package com.dralario.weilian.ui.contact;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.framework.common.NetworkUtil;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewFragment;
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.contact.activity.AddContactActivity;
import com.dralario.weilian.ui.contact.activity.ContactSelectActivity;
import com.dralario.weilian.ui.contact.activity.GroupActivity;
import com.dralario.weilian.ui.contact.activity.NewFriendActivity;
import com.dralario.weilian.ui.contact.activity.ScanActivity;
import com.dralario.weilian.ui.contact.activity.SearchCommonActivity;
import com.dralario.weilian.ui.contact.adapter.ContactCountFooterItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.ContactHeaderItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.ContactItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.InitialItemViewBinder;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.ContactAllListResponse;
import com.dralario.weilian.ui.contact.model.ContactGroup;
import com.dralario.weilian.ui.contact.model.ContactHeader;
import com.dralario.weilian.ui.contact.model.InitContactResponse;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.CommonRationale;
import com.dralario.weilian.widget.popup.ChatPopup;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.yanzhenjie.permission.AndPermission;
import com.veldetor.statelayout.StateLinearLayout;

import java.util.Collections;
import java.util.List;

public class ContactFragment extends BaseRecyclerViewFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @BindView(R.id.index)
    IndexBar indexBar;
    /**
     * Letter of each group in display order; reallocated with one slot per group on each full
     * render.
     */
    private String[] initial;
    /**
     * The add-menu popup currently in use; a second tap on the add button dismisses it and sets
     * this back to null.
     */
    private ChatPopup chatPopup;
    private ContactViewModel contactViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarColorInt(Color.TRANSPARENT)
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .init();
        tvTitle.setText(R.string.tab_contact);
        ContactItemViewBinder binder = new ContactItemViewBinder();
        binder.setOnItemClick((position, contact) -> {
           UserInfoActivity.enter(getActivity(),String.valueOf(contact.getId()));
        });
        ContactHeaderItemViewBinder headbinder = new ContactHeaderItemViewBinder();
        // Positions 0 and 1 are the two header rows, which each render in this class adds first
        // (new friends) and second (groups).
        headbinder.setOnItemClickListener((position) -> {
            if (position == 0) {
                startActivity(new Intent(getActivity(), NewFriendActivity.class));
            } else if (position == 1) {
                startActivity(new Intent(getActivity(), GroupActivity.class));
            }
        });
        InitialItemViewBinder initialbinder = new InitialItemViewBinder();
        ContactCountFooterItemViewBinder countbinder = new ContactCountFooterItemViewBinder();
        // The adapter picks a binder by item class, which is why mItems can mix Contact, letter
        // String, Integer count and ContactHeader rows.
        mAdapter.register(Contact.class, binder);
        mAdapter.register(String.class, initialbinder);
        mAdapter.register(Integer.class, countbinder);
        mAdapter.register(ContactHeader.class, headbinder);
        // Pure scroll mode keeps the refresh layout from pulling to refresh or load more, matching
        // the empty refresh and loadMore below.
        mRefreshLayout.setEnablePureScrollMode(true);
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void refresh() {

    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void onLazyLoad() {
        // The view model is scoped to this fragment, and both observers are attached before
        // queryContactList fires the first request.
        contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        contactViewModel.contactAllListResult().observe(this, bean ->
        {
            // Full-list path: closes the loading dialog opened by queryContactList, then rebuilds
            // every row from the server's grouped list.
            dismissLoadingDialog();

            if (bean == null || bean.getData() == null) {
                showNoContact();
            } else if (Utils.isEmpty(bean.getData().getContactList())) {
                showNoContact();
            } else {
                initial = new String[bean.getData().getContactList().size()];
                mItems.clear();
                // Here the new-friend badge comes from the response's count rather than from MMKV
                // as on the cached path.
                ContactHeader newFriendHead = new ContactHeader(R.drawable.bg_fa9d3b_corner_4, R.drawable.ic_new_friend_contact, ResourceUtils.getString(R.string.new_friend), bean.getData().getCount(), false);
                mItems.add(newFriendHead);
                ContactHeader groupHeader = new ContactHeader(R.drawable.bg_05c4c1_corner_4, R.drawable.ic_group_contact, ResourceUtils.getString(R.string.group), true);
                mItems.add(groupHeader);
                int index = 0;
                int count = 0;
                for (ContactAllListResponse.ContactListBean contactGroup : bean.getData().getContactList()) {
                    String initialTemp = contactGroup.getLetter();
                    initial[index] = initialTemp;
                    mItems.add(initial[index]);
                    // Each group must have at least one contact: get(size - 1) flags the group's
                    // last contact as last.
                    contactGroup.getRelationList().get(contactGroup.getRelationList().size() - 1).setLast(true);
                    for (Contact contact : contactGroup.getRelationList()) {
                        contact.setLetter(initialTemp);
                        // Stamping each contact with the current user's id is what lets
                        // queryContactList read back only this account's contacts.
                        contact.setUserId(MyApplication.getApplication().getMyId());
                        count++;
                        mItems.add(contact);
                    }
                    index++;
                    // Each group is stored as it is shown, so the next load finds a cache and
                    // takes the change-set path instead.
                    DbController.getInstance(MyApplication.getApplication()).insertOrUpdateContact(contactGroup.getRelationList());
                }
                // Footer count is the total contacts across groups, e.g. groups of 3 and 2
                // contacts give 5.
                mItems.add(count);
                mAdapter.notifyDataSetChanged();
                mStateLayout.showContent();
            }

        });
        // Change-set path: reads the cached contacts first, then applies the server's changes only
        // when the reply is ok and has data; otherwise the cache is shown unchanged.
        contactViewModel.initContactResult().observe(this, bean -> {
            List<Contact> contacts = DbController.getInstance(MyApplication.getApplication()).queryContactList(MyApplication.getApplication().getMyId());
            Log.w(TAG, "contacts::" + contacts.size());
            if (bean == null || !bean.isOk() || bean.getData() == null) {
                showByLocalDbData(contacts, null);
            } else {
                showByLocalDbData(contacts, bean.getData());
            }
        });
        queryContactList();
        // Logs every contact in the local database, across all users, as a check on what is
        // stored.
        testLocalDB();
    }

    private void testLocalDB() {
        List<Contact> contacts = DbController.getInstance(getActivity()).queryAllContactList();
        if (Utils.isEmpty(contacts)) {
            Log.w(TAG, "本地联系人空");
        } else {
            Log.w(TAG, "本地联系人:" + contacts.size());
            for (Contact contact : contacts) {
                Log.w(TAG, "本地联系人:" + contact.toString());
            }
        }
    }

    /**
     * Chooses the load path from cache and network: empty cache plus offline shows headers and a
     * zero count, and empty cache plus online requests the full list. A filled cache plus online
     * requests changes, and a filled cache plus offline renders the cache.
     */
    private void queryContactList() {
        List<Contact> contacts = DbController.getInstance(MyApplication.getApplication()).queryContactList(MyApplication.getApplication().getMyId());
        if (Utils.isEmpty(contacts)) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                mItems.clear();
                ContactHeader newFriendHead = new ContactHeader(R.drawable.bg_fa9d3b_corner_4, R.drawable.ic_new_friend_contact, ResourceUtils.getString(R.string.new_friend), 0, false);
                mItems.add(newFriendHead);
                ContactHeader groupHeader = new ContactHeader(R.drawable.bg_05c4c1_corner_4, R.drawable.ic_group_contact, ResourceUtils.getString(R.string.group), true);
                mItems.add(groupHeader);
                mItems.add(0);
                mAdapter.notifyDataSetChanged();
            } else {
                showLoadingDialog();
                contactViewModel.requestContactAllList();
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                contactViewModel.initContact();

            } else {
                showByLocalDbData(contacts, null);
            }
        }
    }


    /**
     * Renders contacts grouped by letter. With a non-null response it first stores added contacts
     * and deletes removed ids, re-reading the database if either happened. It then reconciles each
     * contact's online flag and remark. With a null response the given list is shown as is.
     */
    private void showByLocalDbData(List<Contact> contacts, InitContactResponse response) {
        if (null != response) {
            boolean contactChange = false;
            if (!Utils.isEmpty(response.getAddInfo())) {
                contactChange = true;
                for (Contact contact : response.getAddInfo()) {
                    contact.setUserId(MyApplication.getApplication().getMyId());
                }
                DbController.getInstance(MyApplication.getApplication()).insertOrUpdateContact(response.getAddInfo());
            }
            if (!Utils.isEmpty(response.getDelIds())) {
                contactChange = true;
                DbController.getInstance(MyApplication.getApplication()).deleteContact(response.getDelIds());
            }
            if (contactChange) {
                // The caller's list object is emptied before the local reference is pointed at a
                // fresh query.
                contacts.clear();
                contacts = DbController.getInstance(MyApplication.getApplication()).queryContactList(MyApplication.getApplication().getMyId());
                Log.w(TAG, "contacts::" + contacts.size());
            }
        }
        List<ContactGroup> result = Utils.groupingContact(contacts);
        // Groups are ordered by comparing Utils.ToPinyinAndGetFirstChar of their letters as
        // strings.
        Collections.sort(result, (o1, o2) -> Utils.ToPinyinAndGetFirstChar(o1.getLetter()).compareTo(Utils.ToPinyinAndGetFirstChar(o2.getLetter())));
        initial = new String[result.size()];
        mItems.clear();
        int newFriendUnRead = MMKVUtils.getInt("key_new_friend_count");
        ContactHeader newFriendHead = new ContactHeader(R.drawable.bg_fa9d3b_corner_4, R.drawable.ic_new_friend_contact, ResourceUtils.getString(R.string.new_friend), newFriendUnRead, false);
        mItems.add(newFriendHead);
        ContactHeader groupHeader = new ContactHeader(R.drawable.bg_05c4c1_corner_4, R.drawable.ic_group_contact, ResourceUtils.getString(R.string.group), true);
        mItems.add(groupHeader);
        int index = 0;

        for (ContactGroup contactGroup : result) {
            String initialTemp = contactGroup.getLetter();
            initial[index] = initialTemp;
            mItems.add(initial[index]);
            contactGroup.getRelationList().get(contactGroup.getRelationList().size() - 1).setLast(true);
            // Without a response the group's contacts are added unchanged, with no online or
            // remark reconciliation and no database writes.
            if (response == null) {
                mItems.addAll(contactGroup.getRelationList());
            } else {
                for (Contact contact : contactGroup.getRelationList()) {
                    boolean onlineChanged = false;
                    boolean remarkChange = false;
                    // A contact counts as online only if its id is in onlineIds; anyone not listed
                    // is set offline, so a null or empty list marks everyone offline.
                    if (!Utils.isEmpty(response.getOnlineIds()) && response.getOnlineIds().contains(contact.getId())) {
                        if (contact.getIsOnline() == 0) {
                            onlineChanged = true;
                        }
                        contact.setIsOnline(1);
                        Log.w(TAG, "在线人：" + contact.getId() + ":" + contact.getDisplayName());
                    } else {
                        if (contact.getIsOnline() == 1) {
                            onlineChanged = true;
                        }
                        contact.setIsOnline(0);
                    }
                    // A remark is replaced only when the map has a non-null entry for this id that
                    // differs from the current remark; a missing entry keeps the old remark.
                    if (null != response.getRemarks() && response.getRemarks().size() > 0) {
                        if (null != response.getRemarks().get(contact.getId()) &&
                                !response.getRemarks().get(contact.getId()).equals(contact.getRemark())) {
                            remarkChange = true;
                            contact.setRemark(response.getRemarks().get(contact.getId()));
                        }
                    }
                    // Only contacts whose online flag or remark actually changed are written back,
                    // e.g. a contact already online and listed again is not rewritten.
                    if (onlineChanged || remarkChange) {
                        DbController.getInstance(MyApplication.getApplication()).updateContactRx(contact);
                    }
                    mItems.add(contact);
                }
            }
            index++;
        }
        // The footer uses the size of the possibly re-read contacts list, which matches the number
        // of contact rows added.
        mItems.add(contacts.size());
        mAdapter.notifyDataSetChanged();
        mStateLayout.showContent();
    }

    /**
     * Empty state: both headers, with the badge read from MMKV, followed by a zero count row.
     */
    private void showNoContact() {
        mItems.clear();
        ContactHeader newFriendHead = new ContactHeader(R.drawable.bg_fa9d3b_corner_4, R.drawable.ic_new_friend_contact, ResourceUtils.getString(R.string.new_friend), MMKVUtils.getInt("key_new_friend_count"), false);
        mItems.add(newFriendHead);
        ContactHeader groupHeader = new ContactHeader(R.drawable.bg_05c4c1_corner_4, R.drawable.ic_group_contact, ResourceUtils.getString(R.string.group), false);
        mItems.add(groupHeader);
        mItems.add(0);
        mAdapter.notifyDataSetChanged();
        mStateLayout.showContent();
    }

    @Override
    protected void onSecondResume() {
        // Three or fewer rows means only the headers and the count row are present, so the full
        // query path runs again. Otherwise only a change set is requested, and its observer
        // re-renders from the database.
        if (mItems.size() <= 3) {
            queryContactList();
        }else{
            contactViewModel.initContact();
        }
    }

    @OnClick(R.id.iv_add)
    public void onAddFriend() {
        Log.w(TAG,"shoEditMenu popup!=null?"+(chatPopup !=null) + "；popup.isShowing()？" + (chatPopup !=null && chatPopup.isShowing()));
        // A tap while the menu is showing closes it and returns instead of opening a second one.
        if (null != chatPopup && chatPopup.isShowing()) {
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
                if (null != getActivity()) {
                    Intent intent = new Intent(getActivity(), ContactSelectActivity.class);
                    intent.putExtra("extra_title", ResourceUtils.getString(R.string.tiitle_select_contact));
                    // The select screen is opened with a title and the type code 3.
                    intent.putExtra("extra_type", 3);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onScan() {
                // The camera permission is requested at runtime; ScanActivity opens only when it
                // is granted, otherwise a toast is shown.
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(Manifest.permission.CAMERA)
                        .onGranted(data -> startActivity(new Intent(getActivity(), ScanActivity.class)))
                        .onDenied(data -> ToastUtils.show(R.string.toast_no_permission_scan))
                        .rationale(new CommonRationale())
                        .start();
            }
        });
        // The menu is anchored at the top end with a y offset of action bar height plus status bar
        // height minus 20dp.
        chatPopup.showAtLocation((StateLinearLayout) mStateLayout, Gravity.TOP | Gravity.END, 0, ImmersionBar.getActionBarHeight(getActivity()) + ImmersionBar.getStatusBarHeight(getActivity()) - ResourceUtils.dp2px(20));
        // The add button stays disabled while the menu is open and is re-enabled 50 ms after the
        // menu is dismissed.
        ivAdd.setEnabled(false);
        Log.w(TAG, "shoEditMenu setEnabled false");

        chatPopup.setOnDismissListener(() -> {
            Log.w(TAG,"shoEditMenu setEnabled true");
            ivAdd.postDelayed(() -> {
                // The delayed action can run after the view is gone, so both the destroyed flag
                // and the field are checked before re-enabling.
                if (!isViewDestroyed) {
                    if (null != ivAdd) {
                        ivAdd.setEnabled(true);
                    }
                }
            }, 50);
        });
    }

    /**
     * Relies on row 0 being the new-friend ContactHeader; the "refresh_count" payload asks for a
     * partial rebind of that row only.
     */
    public void refreshCount(int newFriendUnReadCount) {
        if (mItems.size() == 0) {
            return;
        }
        ((ContactHeader) mItems.get(0)).setUnRead(newFriendUnReadCount);
        mAdapter.notifyItemChanged(0, "refresh_count");
    }

    /**
     * Scans every row while counting positions, so index stays equal to the adapter position even
     * across headers and letter rows. Only the first contact with contactId is updated, redrawn
     * with the "refresh_online_state" payload, and stored.
     */
    public void refreshOnLineState(int onlineState, int contactId) {
        Log.w(TAG,"在线状态刷新 Fragment received");
        if (mItems.size() == 0) {
            return;
        }
        int index=0;
        for(Object obj:mItems){
            if(obj instanceof  Contact){
                Contact contact = (Contact) obj;
                if(contact.getId() == contactId){
                    contact.setIsOnline(onlineState);
                    mAdapter.notifyItemChanged(index,"refresh_online_state");
                    Log.w(TAG,"在线状态刷新 find Item");
                    DbController.getInstance(MyApplication.getApplication()).updateContactRx(contact);
                    break;
                }
            }
            index++;
        }
    }

    @OnClick(R.id.fl_search)
    public void onClick() {
        SearchCommonActivity.enter(getContext());
    }
}
