/*
 * Lists the groups the user belongs to, loaded through GroupViewModel, with a search box that
 * narrows the list by group name and highlights the typed word. initData creates the view model
 * and observes its result. onResume and pull-to-refresh both call requestMyGroup, and a successful
 * non-empty response replaces mItems. Otherwise the empty state is shown. Typing builds a filtered
 * copy for the adapter while mItems keeps the full list, so clearing the search restores it.
 * Tapping a row opens that group's chat. Scrolling or a margin click hides the keyboard.
 */
package com.dralario.weilian.ui.contact.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.chat.activity.GroupChatActivity;
import com.dralario.weilian.ui.contact.adapter.GroupItemViewBinder;
import com.dralario.weilian.ui.contact.model.Group;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.RecyclerMarginClickHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的群组页面
 */
public class GroupActivity extends BaseRecyclerViewActivity {
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.iv_clear_input)
    ImageView ivClear;
    /**
     * Created in initData. refresh and onResume call it directly, so they depend on initData
     * having run first.
     */
    private GroupViewModel groupViewModel;
    @Override
    protected void refresh() {
        groupViewModel.requestMyGroup();
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.group);
        // Only pull-to-refresh stays enabled, which matches the empty loadMore below.
        mRefreshLayout.setEnableLoadMore(false);
        GroupItemViewBinder groupItemViewBinder = new GroupItemViewBinder();
        groupItemViewBinder.setOnItemClickListener((position, item) -> {
            GroupChatActivity.enterGroupChat(this, item);
        });
        mAdapter.register(Group.class, groupItemViewBinder);
        // Blocks typed single spaces; see emptyFilter below.
        editSearch.setFilters(new InputFilter[]{emptyFilter});
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query removes the highlight and points the adapter back at the full
                // mItems list.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                    groupItemViewBinder.setHighLightWord("");
                    mAdapter.setItems(mItems);
                    mAdapter.notifyDataSetChanged();
                } else {
                    String searchWord = editSearch.getText().toString();
                    ivClear.setVisibility(View.VISIBLE);
                    List<Group> data = new ArrayList<>();
                    // The raw cast is needed because mItems is not typed as List<Group>. The match
                    // is a case-sensitive substring test, so "ab" matches "Cabin" but not "AB".
                    for (Group item : (List<Group>) (List) mItems) {
                        if (item.getGroupName().contains(searchWord)){
                            data.add(item);
                        }
                    }
                    groupItemViewBinder.setHighLightWord(searchWord);
                    // The adapter now holds the filtered copy. mItems is left untouched, so the
                    // empty-query branch can restore every group.
                    mAdapter.setItems(data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The toolbar id is added to ignoreIds, which both showEmpty calls in initData receive.
        ignoreIds.add(R.id.toolbar);
        Utils.editCursorHideDefault(editSearch);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling hides the keyboard. Reaching the idle state does not.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) KeyboardUtil.hide(GroupActivity.this, editSearch);
            }
        });
        // A click reported by RecyclerMarginClickHelper hides the keyboard and takes focus off the
        // search box, so the cursor goes away too.
        RecyclerMarginClickHelper.setOnMarginClickListener(mRecyclerView, view -> {
            KeyboardUtil.hide(this,editSearch);
            editSearch.clearFocus();
        });

    }
    /**
     * Runs on each inserted chunk of text. If the chunk is exactly one space, returning "" drops
     * it. Returning null keeps the input unchanged, so pasted text such as "a b" still gets
     * through.
     */
    private InputFilter emptyFilter = (source, start, end, dest, dstart, dend) -> {
        if (" ".contentEquals(source))
            return "";
        else
            return null;
    };
    @Override
    protected void initData() {
        super.initData();
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        groupViewModel.myGroupResult().observe(this, groupBeanBaseResponseBean -> {
            // A null or failed response shows the empty state. So does a successful response whose
            // data is null or empty, in the inner else.
            if (groupBeanBaseResponseBean!=null&&groupBeanBaseResponseBean.isOk()){
                if (groupBeanBaseResponseBean.isOk()&&!Utils.isEmpty(groupBeanBaseResponseBean.getData())){
                    mItems.clear();
                    // The data arrives as an array and replaces the whole list rather than being
                    // merged into it.
                    mItems.addAll(Arrays.asList(groupBeanBaseResponseBean.getData()));
                    mAdapter.notifyDataSetChanged();
                }else {
                    mStateLayout.showEmpty(R.drawable.ic_chat_groups_no_result,
                            ResourceUtils.getString(R.string.group_is_empty), ignoreIds);
                }
            }else {
                mStateLayout.showEmpty(R.drawable.ic_chat_groups_no_result,
                        ResourceUtils.getString(R.string.group_is_empty), ignoreIds);
            }
        });
    }

    @Override
    protected void onResume() {
        // Requests on every resume, so coming back from another screen reloads the list as well.
        super.onResume();
        //网络请求
        groupViewModel.requestMyGroup();
    }

    @Override
    protected void loadMore() {
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput(){
        // Setting empty text runs afterTextChanged's empty branch, which hides the clear icon and
        // restores the full list.
        editSearch.setText("");
        editSearch.setSelection(0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group;
    }
}
