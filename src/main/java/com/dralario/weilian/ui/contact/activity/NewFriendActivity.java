/*
 * Shows a paged list of incoming requests and lets the user accept or refuse each one. Pages come
 * from ContactViewModel.inviteList, and the observer registered in initData puts them into mItems.
 * Accept and refuse go to ContactViewModel or GroupViewModel, depending on the request's add type.
 * Each result observer finds the matching row by form id, updates its status and redraws it. A
 * successful ContactViewModel result also stores the sender as a local contact.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.contact.adapter.FriendRequestItemViewBinder;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.FriendRequest;
import com.dralario.weilian.ui.contact.model.GroupFriendRes;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class NewFriendActivity extends BaseRecyclerViewActivity {

    /**
     * Current page, counted from 1. refresh resets it to 1, and the list observer clears old rows
     * only when it equals 1.
     */
    private int page = 1;
    private final int pageSize = 10;
    private ContactViewModel viewModel;
    /**
     * Next-page marker copied from the last successful non-empty response. While it is 0, its
     * initial value, loadMore marks no more data instead of sending a request.
     */
    private int mNext;
    private GroupViewModel groupViewModel;
    private int applyUserId;

    @Override
    protected void loadMore() {
        if(mNext==0){
            mRefreshLayout.setNoMoreData(true);
        }else {
            // The pre-increment asks for the following page, so page 1 becomes 2. Because page is
            // then no longer 1, the observer appends rows rather than replacing them.
            viewModel.inviteList(++page,pageSize);
        }
    }

    @Override
    protected void refresh() {
        page = 1;
        viewModel.inviteList(page,pageSize);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.new_friend);
        TextView tvRight = findViewById(R.id.tv_right);
        if(tvRight!=null){
            tvRight.setText(R.string.right_new_friend);
            tvRight.setOnClickListener(v -> startActivity(new Intent(NewFriendActivity.this,AddContactActivity.class)));
        }

        FriendRequestItemViewBinder binder = new FriendRequestItemViewBinder();
        binder.setClickListener(new FriendRequestItemViewBinder.ClickListener() {
            @Override
            public void onAccept(int position, FriendRequest data) {

                // Add type 1 is handled by ContactViewModel. Any other value goes to
                // GroupViewModel with state 2, which the group result observer reports as
                // accepted.
                if(data.getAddType()==1){
                    viewModel.disposeFriendRequest(data.getFormId(), ContactViewModel.DisposeFriendRequest.ACCEPT);
                }else {
                    applyUserId = data.getId();
                    groupViewModel.updateGroupApplyFor(data.getFormId(),2,data.getId());
                }
            }

            @Override
            public void onRefuse(int position, FriendRequest data) {

                if(data.getAddType()==1){
                    viewModel.disposeFriendRequest(data.getFormId(), ContactViewModel.DisposeFriendRequest.REFUSE);
                }
                else {
                    // State 3 matches the observer branch that shows the refused toast.
                    applyUserId = data.getId();
                    groupViewModel.updateGroupApplyFor(data.getFormId(),3,data.getId());
                }


            }

            @Override
            public void onItemClick(int position, FriendRequest data) {

            }

        });
        // FriendRequest is the only registered item type, and that is what the observers rely on
        // when they cast every element of mItems to FriendRequest.
        mAdapter.register(FriendRequest.class,binder);

    }

    @Override
    protected void initData() {
        super.initData();
        viewModel = new ViewModelProvider(NewFriendActivity.this).get(ContactViewModel.class);
        groupViewModel = new ViewModelProvider(NewFriendActivity.this).get(GroupViewModel.class);

        // Group results are matched back to the answered row in notifyItemChange. A state other
        // than 2 or 3 only shows the server message and leaves the list unchanged.
        groupViewModel.updateGroupApplyForResult().observe(this, bean -> {
            if(bean!=null&&bean.isOk()&&bean.getData() !=null){
                if(bean.getData().getState()==2){
                    ToastUtils.showCenter(R.string.state_friend_request_accepted);
                    notifyItemChange(bean);
                }else if(bean.getData().getState()==3){
                    ToastUtils.showCenter(R.string.state_friend_request_refused);
                    notifyItemChange(bean);
                }else {
                    ToastUtils.showCenter(bean.getMsg());
                }
        }else if(bean!=null&&!TextUtils.isEmpty(bean.getMsg())){
                ToastUtils.showCenter(bean.getMsg());
        }else {
            ToastUtils.showCenter(R.string.toast_operation_fail);
        }
        });

        viewModel.inviteListResult().observe(this, bean -> {
            // Runs first so the spinner stops on every outcome, including failures and empty
            // pages.
            finishRefresh();
            // A response counts only if it has a non-empty list. Anything else on page 1 falls
            // through to showEmpty; on a later page it steps the counter back and keeps the rows.
            if(bean!=null&&(bean.isOk()||!TextUtils.isEmpty(bean.getMsg()))&&bean.getData()!=null&&!Utils.isEmpty(bean.getData().getList())){
                if(bean.isOk()){
                    mNext = bean.getData().getNext();
                    if(page==1){
                        // Page 1 replaces the list; later pages append to it.
                        mItems.clear();
                    }
                    mItems.addAll(bean.getData().getList());
                    mAdapter.notifyDataSetChanged();
                }else {
                    if(page>1){
                        page--;
                    }else {
                        showEmpty();
                    }
                    ToastUtils.showCenter(bean.getMsg());
                }
            }else if(page>1){
                page--;
            }else {
                showEmpty();
            }
        });

        viewModel.disposeFriendRequestResult().observe(this, bean -> {
            if(bean!=null&&(bean.isOk()||!TextUtils.isEmpty(bean.getMsg()))){
                if(bean.isOk()){
                    // There is no break, so every row with this form id gets the new status, and a
                    // contact is written once for each match.
                    for (int i = 0; i < mItems.size(); i++) {
                        Object obj = mItems.get(i);
                        FriendRequest friendRequest = (FriendRequest) obj;
                        if(friendRequest.getFormId() == bean.getData().getFormId()){
                            friendRequest.setStatus(bean.getData().getStatus());
                            mAdapter.notifyItemChanged(i);
                            // Builds a contact from the request sender. It is indexed by the first
                            // pinyin letter of the display name, tagged with the current user's
                            // id, and then inserted or updated in the local database.
                            Contact contact = new Contact(friendRequest.getFormId(),friendRequest.getNickName(),friendRequest.getHeadImg());
                            contact.setLetter(Utils.ToPinyinAndGetFirstChar(contact.getDisplayName()));
                            contact.setUserId(MyApplication.getApplication().getMyId());
                            if (friendRequest.getStatus() == 2) DbController.getInstance(MyApplication.getApplication()).insertOrUpdateContact(contact);

                        }
                    }
                }else {
                    ToastUtils.showCenter(bean.getMsg());
                }
            }else {
                ToastUtils.showCenter(R.string.toast_operation_fail);
            }
        });
        viewModel.inviteList(page,pageSize);

    }

    /**
     * Closes whichever indicator is active, pull-to-refresh or load-more, because one observer
     * serves both.
     */
    private void finishRefresh() {
        if(mRefreshLayout.getState() == RefreshState.Refreshing){
            mRefreshLayout.finishRefresh();
        }else if(mRefreshLayout.getState() == RefreshState.Loading){
            mRefreshLayout.finishLoadMore();
        }
    }
    /**
     * Copies the group result's state into the row of the answered applicant to that group, then
     * redraws only that row.
     */
    private void notifyItemChange(BaseResponseBean<GroupFriendRes> bean){
        for (int i = 0; i < mItems.size(); i++) {
            Object obj = mItems.get(i);
            FriendRequest friendRequest = (FriendRequest) obj;
            if(friendRequest.getFormId() == bean.getData().getFormId() && friendRequest.getId() == applyUserId){
                friendRequest.setStatus(bean.getData().getState());
                mAdapter.notifyItemChanged(i);
                break;
            }
        }

    }

    @Override
    protected void showEmpty() {
        mStateLayout.showEmpty(R.drawable.ic_friend_invite_empty, ResourceUtils.getString(R.string.friend_invite_is_empty),ignoreIds);
    }
}
