/*
 * Lets the user pick one group member, or the whole group, to mention, and returns the choice to
 * the caller as an AtEntity result under EXTRA_AT before finishing. initView reads the intent
 * extras and registers one row binder per item class. initData observes the group member request
 * and fills the shared mItems list. The search box then swaps what the adapter shows without ever
 * changing mItems, so clearing the search brings the full list back.
 */
package com.dralario.weilian.ui.chat.activity;

import android.content.Context;
import android.content.Intent;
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
import com.dralario.weilian.ui.chat.adapter.AtAllViewBinder;
import com.dralario.weilian.ui.chat.model.AtEntity;
import com.dralario.weilian.ui.contact.adapter.GroupMemberCutLineItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.GroupMemberItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.InitialItemViewBinder;
import com.dralario.weilian.ui.contact.model.GroupMember;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectAtMemberActivity extends BaseRecyclerViewActivity {

    private GroupViewModel viewModel;

    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_GROUP_NAME = "extra_group_name";
    private static final String EXTRA_ROLE_TYPE = "extra_role_type";
    private static final String EXTRA_COUNT = "extra_count";
    public static final String EXTRA_AT = "extra_at";
    private int groupId;
    private int count;
    private int roleType;

    @BindView(R.id.edit_search)
    EditText editSearch;

    @BindView(R.id.iv_clear_input)
    ImageView ivClear;

    /**
     * Only builds the intent. groupName feeds the title, count is shown beside it and passed to
     * the all-members row, and roleType decides whether that row appears.
     */
    public static Intent enter(Context context, int groupId, String groupName, int count, int roleType) {
        Intent intent = new Intent(context, SelectAtMemberActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.putExtra(EXTRA_ROLE_TYPE, roleType);
        intent.putExtra(EXTRA_COUNT, count);

        return intent;
    }

    @Override
    protected void initView() {
        super.initView();

        // Both pulls are off because the member list loads once from initData; refresh and
        // loadMore are left empty to match.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        // 0 is the default for a missing extra, so an intent without a group id shows a toast and
        // closes the screen here.
        if (groupId == 0) {
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
            return;
        }

        String groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        count = getIntent().getIntExtra(EXTRA_COUNT, 0);
        roleType = getIntent().getIntExtra(EXTRA_ROLE_TYPE, 0);

        // The title reads as the name followed by the member count in brackets, e.g. "Team(12)".
        tvTitle.setText(groupName + "(" + count + ")");

        GroupMemberItemViewBinder itemViewBinder = new GroupMemberItemViewBinder();
        // Tapping a member returns its nick name and user id as the result and closes the screen.
        itemViewBinder.setMemberClickListener((i, groupMember) -> {
            AtEntity atEntity = new AtEntity();
            atEntity.setUserName(groupMember.getNickName());
            atEntity.setUserId(groupMember.getUserId());
            Intent intent = new Intent();
            intent.putExtra(EXTRA_AT, atEntity);
            setResult(RESULT_OK, intent);
            finish();
        });
        // The adapter picks a row type by item class: GroupMember rows here, Integer spacers,
        // String letter headers and the AtBean all-members row.
        mAdapter.register(GroupMember.class, itemViewBinder);


        GroupMemberCutLineItemViewBinder groupMemberCutLineItemViewBinder = new GroupMemberCutLineItemViewBinder(ResourceUtils.getColorById(R.color.colorPrimaryBg));
        mAdapter.register(Integer.class, groupMemberCutLineItemViewBinder);

        InitialItemViewBinder initialItemViewBinder = new InitialItemViewBinder();
        mAdapter.register(String.class, initialItemViewBinder);

        // The all-members row returns an AtEntity named by the all_member string with user id -1.
        AtAllViewBinder atAllViewBinder = new AtAllViewBinder((view) -> {
            AtEntity atEntity = new AtEntity();
            atEntity.setUserName(getString(R.string.all_member));
            atEntity.setUserId(-1);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_AT, atEntity);
            setResult(RESULT_OK, intent);
            finish();

        });
        mAdapter.register(AtAllViewBinder.AtBean.class, atAllViewBinder);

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
                // An empty box restores the full mItems list and clears the highlight word.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                    itemViewBinder.setHighLightWord("");
                    mAdapter.setItems(mItems);
                    mAdapter.notifyDataSetChanged();
                } else {
                    String name = editSearch.getText().toString();
                    ivClear.setVisibility(View.VISIBLE);
                    // Only GroupMember entries are kept, so letter headers, spacers and the
                    // all-members row drop out of search results. Matching uses String.contains
                    // and is case sensitive: typing "An" keeps a member nicknamed "Anna" while
                    // "an" does not. A member also matches through a non-empty remark.
                    List contentList = new ArrayList();
                    for (Object object : mItems) {
                        if (object instanceof GroupMember) {
                            GroupMember groupMember = (GroupMember) object;
                            if (groupMember.getNickName().contains(name) || (!TextUtils.isEmpty(groupMember.getRemark()) && groupMember.getRemark().contains(name))) {
                                contentList.add(groupMember);
                            }
                        }
                    }
                    itemViewBinder.setHighLightWord(name);
                    mAdapter.setItems(contentList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // Drops a typed single space
    private InputFilter emptyFilter = (source, start, end, dest, dstart, dend) -> {
        if (" ".contentEquals(source)) {
            return "";
        }
        // Null tells the EditText to keep the input unchanged.
        return null;
    };

    @Override
    protected void initData() {
        super.initData();

        // groupId is read from the intent again here for the request and for the retry action.
        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);

        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);

        viewModel.groupMemberResult().observe(this, (groupMemberResponseBaseResponseBean -> {
            // A missing response, one without data, or a failed one with no message, shows the
            // error state, and its retry sends the same member request again. A failed response
            // that carries both a message and data goes on to the checks below.
            if (groupMemberResponseBaseResponseBean == null || groupMemberResponseBaseResponseBean.getData() == null || (!groupMemberResponseBaseResponseBean.isOk() && TextUtils.isEmpty(groupMemberResponseBaseResponseBean.getMsg()))) {
                ToastUtils.showCenter(R.string.request_fail);
                mStateLayout.showError(v -> viewModel.requestGroupMember(groupId));
                return;
            }
            // With no managers and no users, the server message is shown and the current items are
            // left as they were.
            if (Utils.isEmpty(groupMemberResponseBaseResponseBean.getData().getManager()) && Utils.isEmpty(groupMemberResponseBaseResponseBean.getData().getUsers())) {
                ToastUtils.showCenter(groupMemberResponseBaseResponseBean.getMsg());
                return;
            }
            // Rebuilds the list in order: the all-members row only for roleType 1 or 2, then the
            // managers followed by a 10dp spacer, then each user group as its first-letter header
            // followed by its members.
            mItems.clear();
            if (roleType == 1 || roleType == 2) {
                mItems.add(new AtAllViewBinder.AtBean(count));
            }
            if (!Utils.isEmpty(groupMemberResponseBaseResponseBean.getData().getManager())) {
                mItems.addAll(groupMemberResponseBaseResponseBean.getData().getManager());
                // The spacer is an Integer pixel value, so it is drawn by the cut-line binder
                // registered for Integer.
                mItems.add(ResourceUtils.dp2px(10.0F));
            }
            if (!Utils.isEmpty(groupMemberResponseBaseResponseBean.getData().getUsers())) {
                for (int i = 0; i < groupMemberResponseBaseResponseBean.getData().getUsers().size(); i++) {
                    mItems.add(groupMemberResponseBaseResponseBean.getData().getUsers().get(i).getFistLetters());
                    mItems.addAll(groupMemberResponseBaseResponseBean.getData().getUsers().get(i).getList());
                }
            }
            mAdapter.notifyDataSetChanged();
        }));

        // The request is sent after the observer is attached, so its result arrives in the
        // callback above.
        viewModel.requestGroupMember(groupId);
    }

    /**
     * Left empty because pull refresh and load more are disabled in initView.
     */
    @Override
    protected void refresh() {

    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_at_member;
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Setting empty text runs afterTextChanged, which hides the clear icon and restores the
        // full list; the selection then puts the cursor at the start.
        editSearch.setText("");
        editSearch.setSelection(0);
    }
}
