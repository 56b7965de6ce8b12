/*
 * Shows a bottom sheet holding a vertical RecyclerView driven by a MultiTypeAdapter, with a cancel
 * text that dismisses it and an optional header view placed first in the menu layout. The base
 * class inflates the layout and calls initContentViews during construction, so the list, adapter
 * and empty item list exist as soon as the constructor returns. Callers reach the adapter through
 * getAdapter() and pass data through setItems.
 */
package com.dralario.weilian.widget.bottompopumenu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.dralario.weilian.R;

import java.util.ArrayList;
import java.util.List;

public class BottomListPopupWindow extends BottomPopupMenu {
    
    /**
     * None of these fields may get an initializer: Java runs field initializers after the
     * superclass constructor, which has already called initContentViews, so an initializer would
     * overwrite the views and adapter set there.
     */
    private MultiTypeAdapter mAdapter;
    private List<Object> items;
    private RecyclerView mRecyclerView;
    private LinearLayout llMenu;
    private TextView tvCancel;
    private int titleId;
    
    public BottomListPopupWindow(Context context) {
        super(context);
    }
    
    public BottomListPopupWindow(Context context, int theme) {
        super(context, theme);
    }
    
    public BottomListPopupWindow(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    @Override
    protected void initContentViews() {
        llMenu=findViewById(R.id.ll_menu);
        mRecyclerView = findViewById(R.id.recyclerView_bottom_menu);
        tvCancel = findViewById(R.id.tv_cancel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MultiTypeAdapter();
        items = new ArrayList<>();
        mAdapter.setItems(items);
        mRecyclerView.setAdapter(mAdapter);
        tvCancel.setOnClickListener(view -> dismiss());
    }
    
    @Override
    protected View createView() {
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied; the
        // base class adds the result to its frame with default layout params.
        return LayoutInflater.from(context).inflate(R.layout.list_bottom_popup_menu, null);
    }
    
    public MultiTypeAdapter getAdapter() {
        return mAdapter;
    }
    
    /**
     * The new adapter is attached but is not given the items list, and getItems keeps returning
     * the list held before.
     */
    public void setAdapter(MultiTypeAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
    }
    
    public List<Object> getItems() {
        return items;
    }
    
    /**
     * Keeps the caller's list rather than a copy and redraws every row; later changes to that same
     * list need a notify call on the adapter before they show.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * 设置抬头
     * @param titleView 抬头视图
     */
    public void setTitleView(View titleView){
        // The first call gives the header a generated id and inserts it at position 0. Later calls
        // reuse that id and replace whatever child sits at position 0, which relies on nothing
        // else having been inserted ahead of the header.
        if(titleId==0){
            titleView.setId(titleId=View.generateViewId());
            llMenu.addView(titleView,0);
        }else {
            titleView.setId(titleId);
            llMenu.removeViewAt(0);
            llMenu.addView(titleView,0);
        }
    }
}
