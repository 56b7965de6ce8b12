/*
 * Shows a list of note categories, with pull-to-refresh and load-more, and reports which category
 * was picked. The constructor copies the given list into mItems. init then inflates and binds the
 * layout, sets the width from ResourceUtils.getScreenWidth() and builds a vertical RecyclerView
 * whose MultiTypeAdapter shares mItems with this class. setData appends later pages to that same
 * list and finishes the refresh or load-more state. Tapping an item, the collapse entry or the
 * root view dismisses, and destroy unbinds the views.
 */
package com.dralario.weilian.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dralario.weilian.R;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.mine.adapter.NoteCategoriesPopupViewBinder;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.ui.mine.model.NoteCategoriesResponse;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 笔记分类列表弹窗
 **/
public class NoteCategoryListPopupMenu extends PopupWindow {

    protected Context context;
    @BindView(R.id.tv_collapse)
    TextView tvCollapse;
    
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    /**
     * Shared by reference with the adapter through setItems, so every addition here must be
     * followed by a notify call.
     */
    private List<NoteCategories> mItems = new ArrayList<>();
    /**
     * Null while the constructor runs, so initRefreshLayout installs null;
     * setRefreshLayoutListener supplies the real listener later.
     */
    private OnRefreshLoadMoreListener refreshLayoutListener;

    private Unbinder mBinder;

    private NoteCategoryListPopupMenu.OnItemClickListener onItemClickListener;

    public NoteCategoryListPopupMenu(Context context,ArrayList<NoteCategories> categoriesList,int index ) {
        super(context);
        this.context = context;
        this.mItems.addAll(categoriesList);
        init(index);
    }

    private void init(int index) {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_note_category_list, null);
        mBinder = ButterKnife.bind(NoteCategoryListPopupMenu.this, v);
        this.setContentView(v);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setWidth(ResourceUtils.getScreenWidth());
        this.setOutsideTouchable(true);


        // A tap on the root view, outside the list's own clickable rows, dismisses the popup.
        v.setOnClickListener(v1 -> {
            dismiss();
        });

        // Must follow ButterKnife.bind, because both helpers use the bound mRefreshLayout and
        // mRecyclerView.
        initRefreshLayout();
        initRecyclerView(index);

    }

    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this.refreshLayoutListener);
    }

    private void initRecyclerView(int index) {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        this.mAdapter = new MultiTypeAdapter();
        this.mAdapter.setItems(mItems);

        this.mRecyclerView.setAdapter(this.mAdapter);
        NoteCategoriesPopupViewBinder binder = new NoteCategoriesPopupViewBinder();
        binder.setSelectedIndex(index);
        // The steps run in this order: report the tapped position to the outside listener, move
        // the highlight, redraw every row, then dismiss. For example, tapping position 2 while 0
        // is highlighted reports 2 and highlights 2.
        binder.setOnItemClickListener((position, noteCategories) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position, noteCategories);
            }
            binder.setSelectedIndex(position);
            mAdapter.notifyDataSetChanged();
            dismiss();
        });
        binder.setEditState(true);
        this.mAdapter.register(NoteCategories.class, binder);
    }

    @OnClick(R.id.tv_collapse)
    public void OnClickCollapse(){
        dismiss();
    }

    public void setRefreshLayoutListener(OnRefreshLoadMoreListener refreshLayoutListener) {
        this.refreshLayoutListener = refreshLayoutListener;
        // the layout is already set up by the constructor, so hand the listener over now
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshLoadMoreListener(refreshLayoutListener);
        }
    }


    /**
     * Unbinding nulls mRefreshLayout, mRecyclerView and tvCollapse. dismiss does not call this, so
     * the owner calls destroy when it is done with the popup.
     */
    public void destroy() {
        if (mBinder != null) {
            mBinder.unbind();
        }
    }

    public void setNoMoreData(boolean state) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(state);
        }
    }


    public void setData(BaseResponseBean<NoteCategoriesResponse> response) {
        // A page counts only if the response, its body and a non-empty category list are all
        // present. New items go after the existing ones: 5 existing plus 3 new gives
        // notifyItemRangeInserted(5, 3). Whichever of refresh or load-more is running is finished
        // as successful.
        if (response != null && response.getData() != null && !Utils.isEmpty(response.getData().getCategories())) {
            int start = mItems.size();
            mItems.addAll(response.getData().getCategories());
            mAdapter.notifyItemRangeInserted(start, mItems.size() - start);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(true);
            }

            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(true);
            }
            // A getNext() of 1 means another page exists. Any other value, such as 0, turns on
            // no-more-data.
            mRefreshLayout.setNoMoreData(response.getData().getNext() != 1);
        } else {
            // For an empty or missing page, an active refresh is marked failed. Otherwise
            // load-more is marked failed and no-more-data is set.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
                mRefreshLayout.setNoMoreData(true);
            }
        }
    }

    //--- 点击事件
    public void setOnItemClickListener(NoteCategoryListPopupMenu.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    public interface OnItemClickListener {
        void onItemClickListener(int itemIndex,NoteCategories group);
    }
}
