/*
 * Turns BaseActivity into a list screen on the activity_recycler_view layout. initView attaches a
 * MultiTypeAdapter backed by mItems and forwards pull-to-refresh and load-more gestures to the
 * abstract refresh and loadMore. The show methods switch the StateLayout between loading, empty,
 * content and error views. They pass ignoreIds so the toolbar stays visible.
 */
package com.dralario.weilian.base;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dralario.weilian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.veldetor.statelayout.StateLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewActivity extends BaseActivity {

    /**
     * The adapter holds this same list, so subclasses change mItems and then notify mAdapter to
     * update the screen.
     */
    protected List<Object> mItems = new ArrayList<>();
    protected List<Integer> ignoreIds = new ArrayList<>();

    @BindView(R.id.refresh_layout)
    protected SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.state_layout_base_recycler_view_activity)
    protected StateLayout mStateLayout;
    @BindView(R.id.recyclerView_base)
    protected RecyclerView mRecyclerView;
    protected MultiTypeAdapter mAdapter;

    @Override
    protected void initView() {
        // Runs after ButterKnife binding in BaseActivity.onCreate, so the three bound views are
        // set here.
        mRecyclerView.setLayoutManager(initLayoutManager());
        mAdapter = new MultiTypeAdapter();
        mAdapter.setItems(mItems);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        // Added on each initView call; since onCreate calls initView once, the toolbar id appears
        // a single time.
        ignoreIds.add(R.id.toolbar);
    }

    protected void showLoading() {
        mStateLayout.showLoading(ignoreIds);
    }

    protected void showEmpty() {
        mStateLayout.showEmpty(ignoreIds);
    }

    protected void showContent() {
        mStateLayout.showContent();
    }

    protected void showContent(Integer... ids) {
        mStateLayout.showContent(ids);
    }

    protected void showError(View.OnClickListener listener) {
        // Only the retry listener and ignoreIds are supplied; the three null arguments are left to
        // StateLayout.
        mStateLayout.showError(null, null, null, listener, ignoreIds);
    }

    @Override
    protected void initData() {

    }

    protected abstract void refresh();

    protected abstract void loadMore();

    protected abstract RecyclerView.LayoutManager initLayoutManager();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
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
