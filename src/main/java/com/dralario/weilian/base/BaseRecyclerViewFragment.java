/*
 * Turns BaseFragment into a list page on the fragment_recyclerview layout. initViews attaches a
 * MultiTypeAdapter backed by mItems and forwards refresh and load-more gestures to the abstract
 * refresh and loadMore. The adapter goes with the view in onDestroyView, while mItems lives until
 * onDestroy. Data therefore survives a view rebuild, and the next initViews creates a new adapter
 * over the same list.
 */
package com.dralario.weilian.base;

import android.util.Log;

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

public abstract class BaseRecyclerViewFragment extends BaseFragment {
    @BindView(R.id.state_layout_recycler_view)
    protected StateLayout mStateLayout;
    @BindView(R.id.refresh_layout_recyclerview)
    protected SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    protected MultiTypeAdapter mAdapter;
    /**
     * Shared with the adapter and cleared only in onDestroy.
     */
    protected List<Object> mItems = new ArrayList<>();

    @Override
    protected void initViews() {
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
    }

    protected abstract void refresh();

    protected abstract void loadMore();

    protected abstract RecyclerView.LayoutManager initLayoutManager();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            Log.w(TAG, "mAdapter clear");
            // Detaching and releasing the adapter lets the destroyed view go, while mItems stays
            // for a later view.
            mAdapter.onDetachedFromRecyclerView(mRecyclerView);
            mAdapter = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "mItems clear");
        mItems.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }
}
