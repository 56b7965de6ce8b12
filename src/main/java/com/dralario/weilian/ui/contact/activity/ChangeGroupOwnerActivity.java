/*
 * Lets the user pick a new owner for a group from its member list. enter() passes the group id as
 * an extra; initView reads it and registers a row binder whose click opens a confirmation dialog,
 * and initData creates GroupViewModel and observes both the member list and the transfer result.
 * The list reloads in onResume, a confirmed choice calls transferRole, and a successful transfer
 * closes the screen. Pull-to-refresh and load-more are turned off, so refresh() and loadMore() do
 * nothing.
 */
package com.dralario.weilian.ui.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.contact.adapter.ChangeGroupOwnerItemViewBinder;
import com.dralario.weilian.ui.contact.model.GroupMember;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.ChangeGroupOwnerDialog;

/**
 * 转让群主
 */
public class ChangeGroupOwnerActivity extends BaseRecyclerViewActivity {

    private static final String EXTRA_ID = "extra_id";
    GroupViewModel viewModel;
    /**
     * Zero means no id was passed, and both initView and initData treat it as a missing group and
     * finish.
     */
    int groupId;

    public static void enter(Context context, int id) {
        Intent intent = new Intent(context, ChangeGroupOwnerActivity.class);
        intent.putExtra(EXTRA_ID, id);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a new
        // one; a non-Activity context has no task to join, so Android requires NEW_TASK there.
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(ChangeGroupOwnerActivity.this, RecyclerView.VERTICAL, false);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(ResourceUtils.getString(R.string.title_change_group_owner));
        groupId = getIntent().getIntExtra(EXTRA_ID, 0);
        if (groupId == 0) {
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
        } else {
            ChangeGroupOwnerItemViewBinder viewBinder = new ChangeGroupOwnerItemViewBinder();
            // Confirming the dialog sends the transfer for the tapped member's user id, and
            // cancelling does nothing; the member's nickname is set on the dialog right after it
            // is shown.
            viewBinder.setMemberClickListener((position, member) -> {
                ChangeGroupOwnerDialog dialog = new ChangeGroupOwnerDialog(ChangeGroupOwnerActivity.this);
                dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        viewModel.transferRole(groupId, member.getUserId());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
                dialog.setMember2Owner(member.getNickName());
            });
            mAdapter.register(GroupMember.class, viewBinder);
        }
        // These run after the if/else, so refresh and load-more are turned off even when the
        // screen is finishing.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the member list current after the user returns from
        // another screen.
        viewModel.requestGroupMember(groupId);
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void refresh() {

    }


    @Override
    protected void initData() {
        super.initData();
        // groupId only holds a real id here if initView has already read it from the intent;
        // otherwise it is still 0 and the screen finishes.
        if (groupId == 0) {
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
        } else {
            viewModel = new ViewModelProvider(ChangeGroupOwnerActivity.this).get(GroupViewModel.class);
            viewModel.groupMemberResult().observe(ChangeGroupOwnerActivity.this, groupMemberResponseBaseResponse -> {
                // A response counts as usable when it has data and is OK or carries a message; any
                // other response shows the server's message, if any, and the error state with a
                // retry that reloads the members.
                if (groupMemberResponseBaseResponse != null && groupMemberResponseBaseResponse.getData() != null && (groupMemberResponseBaseResponse.isOk() || !TextUtils.isEmpty(groupMemberResponseBaseResponse.getMsg()))) {
                    // When both the manager and user lists are empty, the list is left unchanged
                    // and only the server message is shown.
                    if (Utils.isEmpty(groupMemberResponseBaseResponse.getData().getManager()) && Utils.isEmpty(groupMemberResponseBaseResponse.getData().getUsers())) {
                        ToastUtils.showCenter(groupMemberResponseBaseResponse.getMsg());
                    } else {
                        // mItems is cleared before refilling, so repeated loads from onResume
                        // don't duplicate rows; managers come first, then each user group in
                        // order.
                        mItems.clear();
                        if (!Utils.isEmpty(groupMemberResponseBaseResponse.getData().getManager())) {
                            for (GroupMember groupMember : groupMemberResponseBaseResponse.getData().getManager()) {
                                if (groupMember.getRoleType() != 1) {//过滤群主,群管理这里只显示普通群管理
                                    mItems.add(groupMember);
                                }
                            }
                        }
                        if (!Utils.isEmpty(groupMemberResponseBaseResponse.getData().getUsers())) {
                            // getUsers() holds groups, each with its own member list, and every
                            // group's members are appended; for example, two groups of 3 and 2
                            // members add 5 rows.
                            for (int i = 0; i < groupMemberResponseBaseResponse.getData().getUsers().size(); i++) {
                                mItems.addAll(groupMemberResponseBaseResponse.getData().getUsers().get(i).getList());//普通成员
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (groupMemberResponseBaseResponse == null || TextUtils.isEmpty(groupMemberResponseBaseResponse.getMsg())) ToastUtils.showCenter(R.string.request_fail);
                    else ToastUtils.showCenter(groupMemberResponseBaseResponse.getMsg());
                    mStateLayout.showError((View v) -> {
                        viewModel.requestGroupMember(groupId);
                    });
                }
            });
            viewModel.transferRoleResult().observe(ChangeGroupOwnerActivity.this, response -> {
                // A failure that carries a message shows that message and keeps the screen open;
                // only an OK result toasts success and finishes.
                if (response != null && (response.isOk() || !TextUtils.isEmpty(response.getMsg()))) {
                    if (response != null && response.isOk()) {
                        ToastUtils.showCenter(R.string.tip_transfer_success);
                        finish();
                    } else {
                        ToastUtils.showCenter(response.getMsg());
                    }
                } else {
                    ToastUtils.showCenter(R.string.request_fail);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_group_owner;
    }
}
