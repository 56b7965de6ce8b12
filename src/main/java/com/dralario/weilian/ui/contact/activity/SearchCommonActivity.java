/*
 * Searches the user's contacts and joined groups by keyword and shows the hits in one list, under
 * a contacts heading and a groups heading. Contacts are read from the local database on every
 * search. Groups come from one network request made in initViewModel and cached in the groups
 * field, so groups appear in results only after that answer has arrived. Tapping a hit opens a
 * group chat or a user profile, depending on the item type.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.contact.adapter.SearchCatalogItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.SearchContactItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.SearchDivideItemViewBinder;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.Group;
import com.dralario.weilian.ui.contact.model.SearchBean;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索：按名称/备注搜索联系人与群聊
 */
public class SearchCommonActivity extends BaseSearchActivity {
    private static final int TYPE_CONTACT = 0;
    private static final int TYPE_GROUP = 1;

    /**
     * Starts empty, so a search made before the group request returns finds no groups instead of
     * failing on null.
     */
    private Group[] groups = new Group[0];

    public static void enter(Context context) {
        context.startActivity(new Intent(context, SearchCommonActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        SearchContactItemViewBinder contactBinder = new SearchContactItemViewBinder();
        // Items built in toSearch carry TYPE_CONTACT or TYPE_GROUP, and that type decides whether
        // a tap opens a chat or a profile.
        contactBinder.setOnItemClick((position, item) -> {
            if (item.getType() == TYPE_GROUP) {
                GroupChatActivity.enterGroupChat(this, item.getUserId());
            } else {
                UserInfoActivity.enter(this, String.valueOf(item.getUserId()));
            }
        });
        mAdapter.register(SearchBean.class, contactBinder);
        // Headings are plain Strings and the gap between sections is an Integer, so the adapter
        // picks each binder by the item's class.
        mAdapter.register(String.class, new SearchCatalogItemViewBinder());
        mAdapter.register(Integer.class, new SearchDivideItemViewBinder());
        // One toSearch call produces all results, so pull-to-refresh and paging are turned off.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initViewModel() {
        GroupViewModel groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.myGroupResult().observe(this, bean -> {
            // A failed or empty answer keeps the previous array, which at start is the empty one.
            if (bean != null && bean.isOk() && bean.getData() != null) {
                groups = bean.getData();
            }
        });
        groupViewModel.requestMyGroup();
    }

    @Override
    protected void toSearch() {
        // Matching ignores case because both the keyword and each name are lowercased. An empty
        // keyword would match every non-null name, since every string contains the empty string.
        String keyword = mKeyword.toLowerCase();
        List<Object> contacts = new ArrayList<>();
        for (Contact contact : DbController.getInstance(this).queryContactList(MyApplication.getApplication().getMyId())) {
            // A contact matches on nickname or remark, so "ann" finds a contact whose remark is
            // "Anna" even when the nickname differs.
            if (matches(contact.getNickName(), keyword) || matches(contact.getRemark(), keyword)) {
                contacts.add(new SearchBean(contact.getId(), null, null, contact.getId(), 0, TYPE_CONTACT,
                        mKeyword, contact.getHeadImg(), contact.getNickName(), contact.getRemark()));
            }
        }
        List<Object> groupItems = new ArrayList<>();
        for (Group group : groups) {
            if (matches(group.getGroupName(), keyword)) {
                groupItems.add(new SearchBean(group.getId(), null, null, group.getId(), 0, TYPE_GROUP,
                        mKeyword, group.getGroupImg(), group.getGroupName(), null));
            }
        }
        // Rebuilds the list from scratch in this order: the contacts heading and contacts, then an
        // 8dp gap only if contacts were added, then the groups heading and groups. With 2 contact
        // hits and 1 group hit the list holds 6 items: heading, 2 contacts, gap, heading, 1 group.
        mItems.clear();
        if (!contacts.isEmpty()) {
            mItems.add(getString(R.string.ls_search_catalog_contact));
            mItems.addAll(contacts);
        }
        if (!groupItems.isEmpty()) {
            if (!mItems.isEmpty()) {
                mItems.add(ResourceUtils.dp2px(8));
            }
            mItems.add(getString(R.string.group));
            mItems.addAll(groupItems);
        }
        mAdapter.notifyDataSetChanged();
        if (mItems.isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    /**
     * A null name never matches.
     */
    private static boolean matches(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword);
    }

    @Override
    protected boolean isShowSearchButton() {
        return true;
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
