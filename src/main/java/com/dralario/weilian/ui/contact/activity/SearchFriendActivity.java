/*
 * Looks up a user by the typed keyword. toSearch hands the keyword to the profile screen with the
 * SEARCH add type instead of listing results, so the view model, refresh and paging hooks are left
 * empty.
 */
package com.dralario.weilian.ui.contact.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;

/**
 * 添加好友：输入账号/手机号后打开该用户的资料页
 */
public class SearchFriendActivity extends BaseSearchActivity {

    @Override
    protected void toSearch() {
        UserInfoActivity.enterByCode(this, mKeyword, ContactViewModel.AddFriendType.SEARCH.getValue());
    }

    @Override
    protected boolean isShowSearchButton() {
        return true;
    }

    @Override
    protected void initViewModel() {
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
