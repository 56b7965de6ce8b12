/*
 * Shows a vertical list of friend groups filled with ten sample entries built in code, and turns
 * the header's right-hand text into a button that opens the group-creation screen. initView
 * registers a binder for FriendGroup items on the inherited adapter. initData then appends the
 * entries to the inherited item list. Refresh and load-more do nothing.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.contact.adapter.FriendGroupItemViewBinder;
import com.dralario.weilian.ui.contact.model.FriendGroup;

public class FriendGroupActivity extends BaseRecyclerViewActivity {
    @BindView(R.id.tv_right)
    TextView tvRight;

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    @Override
    protected void initView() {
        super.initView();
        FriendGroupItemViewBinder friendGroupItemViewBinder = new FriendGroupItemViewBinder();
        // Without this registration the adapter has no binder for the FriendGroup items that
        // initData adds.
        mAdapter.register(FriendGroup.class, friendGroupItemViewBinder);
        tvTitle.setText(R.string.friend_group);
        tvRight.setText(R.string.create_group);
        tvRight.setOnClickListener(v->{
            startActivity(new Intent(this, CreateFriendGroupActivity.class));
        });
    }

    @Override
    protected void initData() {
        super.initData();
        for (int i = 0; i < 10; i++) {
            FriendGroup friendGroup = new FriendGroup();
            friendGroup.setName("群组"+i);
            // Count and id grow with the index: for i = 0 the count is 102 and the id 2040, and
            // for i = 9 they are 1020 and 11220.
            friendGroup.setCount((i+1)*102);
            friendGroup.setId((i+2)*1020);
            friendGroup.setDesc("半打啤酒，可爱的狗，威廉詹姆斯，世界很大…");
            mItems.add(friendGroup);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_group;
    }

    /**
     * Left empty, so a refresh does not rebuild or reload the sample entries.
     */
    @Override
    protected void refresh() {

    }

    @Override
    protected void loadMore() {

    }
}
