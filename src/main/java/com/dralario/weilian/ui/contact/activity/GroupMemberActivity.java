/*
 * Shows a group's members, lets an owner or manager add, remove, mute or promote them, and filters
 * the list locally as the user types in the search box. enter passes the group id and role type in
 * the intent. initView picks one of two row binders by role and wires the search box, initData
 * subscribes to four view-model results, and onResume asks for the full member list again each
 * time the screen comes back. Loaded rows live in mItems; a non-empty searchResultList means the
 * adapter is showing search hits, and each action observer uses this to choose which list to
 * patch. userId_temp carries the member id from the click that starts an action to the observer
 * that applies its result.
 */
package com.dralario.weilian.ui.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.contact.adapter.GroupMemberCutLineItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.GroupMemberItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.ManagerGroupMemberItemViewBinder;
import com.dralario.weilian.ui.contact.model.GroupMember;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.RecyclerMarginClickHelper;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GroupMemberActivity extends BaseRecyclerViewActivity {

    /**
     * Intent keys shared by enter (writer) and initView (reader).
     */
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_ROLE_TYPE = "extra_role_type";


    @BindView(R.id.edit_search)
    EditText etSearch;
    @BindView(R.id.iv_clear_input)
    ImageView ivClearInput;
    @BindView(R.id.tv_right)
    TextView tvRight;


    /**
     * Zero means the extra was missing, because getIntExtra's default is 0; initView and initData
     * both finish the screen in that case.
     */
    private int groupId;
    /**
     * 1 and 2 get the management binder and the Add button; any other value gets the read-only
     * binder.
     */
    private int roleType;
    public String mKeyword;

    /**
     * Id of the member whose mute, manager or delete request was sent last; the result observers
     * match rows against it.
     */
    private int userId_temp = 0;
    private GroupViewModel viewModel;
    /**
     * Filled on each search keystroke; while non-empty it is the list bound to the adapter, and
     * action results patch it instead of mItems.
     */
    private List<GroupMember> searchResultList = new ArrayList<>();
    /**
     * Only one of these two binders is created, chosen by roleType; the other stays null, which
     * setHighLightWord checks for.
     */
    private GroupMemberItemViewBinder groupMemberItemViewBinder;//普通
    private ManagerGroupMemberItemViewBinder managerGroupMemberItemViewBinder;//房主+管理员


    /**
     * From an Activity, CLEAR_TOP|SINGLE_TOP reuses an instance already on top instead of stacking
     * a second one; any other Context needs NEW_TASK to start an activity at all.
     */
    public static void enter(Context context, int id, int roleType) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ROLE_TYPE, roleType);
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);

        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_member;
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    /**
     * Empty because refresh and load-more are switched off in initView; the list is reloaded from
     * onResume instead.
     */
    @Override
    protected void refresh() {

    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void initView() {
        super.initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, hence the version check; it removes the
            // toolbar shadow.
            toolbar.setElevation(0);
        }
        groupId = getIntent().getIntExtra(EXTRA_ID, 0);
        if (groupId == 0) {//参数错误
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
        } else {
            roleType = getIntent().getIntExtra(EXTRA_ROLE_TYPE, 0);
            // Placeholder count of 0 until the member list arrives; the initData observer rewrites
            // the title with the real total.
            tvTitle.setText(ResourceUtils.getString(R.string.args_group_members, 0));
            //房主/管理员展示
            if (roleType == 1 || roleType == 2) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(R.string.add);
                // Opens the contact picker in type 1 for this group; on return, onResume requests
                // the member list again, so added members appear.
                tvRight.setOnClickListener(v -> {
                    Intent intent = new Intent(this, ContactSelectActivity.class);
                    intent.putExtra("extra_type", 1);
                    intent.putExtra("extra_group_id", groupId);
                    intent.putExtra("extra_title", ResourceUtils.getString(R.string.tiitle_select_contact));
                    startActivity(intent);
                });
                managerGroupMemberItemViewBinder = new ManagerGroupMemberItemViewBinder(roleType);
                managerGroupMemberItemViewBinder.setmListener(new ManagerGroupMemberItemViewBinder.ManagerGroupMemberClickListener() {
                    @Override
                    public void onClickDisableSpeak(int position, GroupMember item) {//禁言
                        // Stored before the request so the speakable observer can find this
                        // member's row when the result arrives.
                        userId_temp = item.getUserId();
                        viewModel.setMemberSpeakable(groupId, item.getUserId());
                    }

                    @Override
                    public void onClickSetManager(int position, GroupMember item) {//设置/取消管理员
                        userId_temp = item.getUserId();
                        viewModel.setMemberManager(groupId, item.getUserId());
                    }

                    @Override
                    public void onClickDelete(int position, GroupMember item) {
                        // Deletion first goes through a confirmation dialog; the request is only
                        // sent on confirm.
                        confirmDelete(position, item.getUserId());
                    }

                    @Override
                    public void onItemClick(int position, GroupMember item) {
                        if (roleType == 1 || roleType == 2)
                            UserInfoActivity.enter(GroupMemberActivity.this, String.valueOf(item.getUserId()));
                    }
                });
                // Binds GroupMember rows only; the Integer divider rows get their own binder
                // below.
                mAdapter.register(GroupMember.class, managerGroupMemberItemViewBinder);

            } else {//普通成员展示
                tvRight.setVisibility(View.GONE);
                groupMemberItemViewBinder = new GroupMemberItemViewBinder();
                groupMemberItemViewBinder.setMemberClickListener((position, item) -> {
                    if (roleType == 1 || roleType == 2)
                        UserInfoActivity.enter(GroupMemberActivity.this, String.valueOf(item.getUserId()));
                });
                mAdapter.register(GroupMember.class, groupMemberItemViewBinder);

            }


            // Integer entries in mItems are divider rows placed between the managers and the
            // ordinary members; this binder draws them in the primary background colour.
            GroupMemberCutLineItemViewBinder groupMemberManagerItemViewBinder = new GroupMemberCutLineItemViewBinder(ResourceUtils.getColorById(R.color.colorPrimaryBg));
            mAdapter.register(Integer.class, groupMemberManagerItemViewBinder);
        }


        // Both gestures are off, so the empty refresh and loadMore hooks are never needed.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);


        //搜索框监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Old hits are dropped on every change, so each keystroke filters from scratch.
                searchResultList.clear();
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    ivClearInput.setVisibility(View.VISIBLE);
                    String keyword = etSearch.getText().toString();

                    Object item;
                    // Always scans mItems, the full list, never the current hits; Integer divider
                    // rows fail the instanceof test and are skipped.
                    for (int i = 0; i < mItems.size(); i++) {
                        item = mItems.get(i);
                        if (item instanceof GroupMember) {
                            GroupMember member = (GroupMember) item;
                            // Case-sensitive substring match on the nickname, or on the remark
                            // when one is set; for example keyword "an" matches nickname "Joann"
                            // but not "Ann".
                            if (member.getNickName().contains(keyword)
                                    || (!TextUtils.isEmpty(member.getRemark()) && member.getRemark().contains(keyword))
                            ) {
                                searchResultList.add(member);
                            }
                        }
                    }
                    // With hits, the binders highlight the keyword and the adapter switches to
                    // searchResultList.
                    if (searchResultList.size() != 0) {
                        setHighLightWord(keyword);
                        mAdapter.setItems(searchResultList);
                        mAdapter.notifyDataSetChanged();
                        showContent();
                    } else {//无结果显示占位图
                        // No hits: the no-result placeholder is shown and the adapter keeps
                        // whatever items it had.
                        mStateLayout.showEmpty(R.drawable.ic_search_no_result,
                                ResourceUtils.getString(R.string.search_no_result),
                                R.id.toolbar, R.id.rl_search);
                    }
                } else {

                    // Empty text: hide the clear button, drop highlighting and bind the full
                    // mItems list again.
                    ivClearInput.setVisibility(View.GONE);
                    setHighLightWord(null);//取消高亮
                    mAdapter.setItems(mItems);
                    mAdapter.notifyDataSetChanged();
                    showContent();

                }
            }
        });

        //默认隐藏输入框光标
        Utils.editCursorHideDefault(etSearch);
        //recyclerView滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard as soon as a drag or fling starts, not only when scrolling
                // stops.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyboardUtil.hide(GroupMemberActivity.this, etSearch);
                }
            }
        });
        //头尾空白区域隐藏键盘
        RecyclerMarginClickHelper.setOnMarginClickListener(mRecyclerView, v -> {
            // Taps on the blank space above or below the list dismiss the keyboard and drop focus
            // from the search box.
            KeyboardUtil.hide(this, etSearch);
            etSearch.clearFocus();
        });
    }

    /**
     * Sends the keyword to whichever binder exists; null clears the highlighting.
     */
    private void setHighLightWord(String word) {
        if (managerGroupMemberItemViewBinder != null) {
            managerGroupMemberItemViewBinder.setHighLightWord(word);
        }
        if (groupMemberItemViewBinder != null) {
            groupMemberItemViewBinder.setHighLightWord(word);
        }

    }

    /**
     * Asks for confirmation, then sends a delete request holding just this member's id.
     */
    private void confirmDelete(int position, final int userId) {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();
        dialog.setTitle(R.string.title_common_tips);
        dialog.setTip(R.string.tip_delete_member);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // Set only on confirm, so cancelling leaves the target of any pending result
                // unchanged.
                userId_temp = userId;
                JSONArray array = new JSONArray();
                array.put(userId);
                viewModel.deleteGroupMember(groupId, array);
            }

            @Override
            public void onCancel() {
                // Cancel rebinds just this row with the close payload instead of doing a full
                // bind.
                mAdapter.notifyItemChanged(position, GroupMemberItemViewBinder.PAYLOAD_CLOSE);
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-requested on every resume so members added through the contact picker show up; needs
        // viewModel, which initData creates.
        viewModel.requestGroupMember(groupId);//请求所有群成员
    }

    @Override
    protected void initData() {
        super.initData();
        if (groupId == 0) {
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
            return;
        }
        // Scoped to this activity, so it survives configuration changes.
        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        viewModel.groupMemberResult().observe(this, response -> {
            // Failure or missing response: toast the server message, or a generic one if it is
            // empty, then show the error state whose retry sends the request again.
            if (response == null || !response.isOk()) {
                if (response == null || TextUtils.isEmpty(response.getMsg())) ToastUtils.showCenter(R.string.request_fail);
                else ToastUtils.showCenter(response.getMsg());
                mStateLayout.showError(v -> viewModel.requestGroupMember(groupId));
                return;
            }
            // Both groups empty: toast the message and keep the current list.
            if (Utils.isEmpty(response.getData().getManager()) && Utils.isEmpty(response.getData().getUsers())) {
                ToastUtils.showCenter(response.getMsg());
                return;
            }
            // Rebuilds mItems as managers, then an Integer divider row, then the members of each
            // user group flattened in order; for 2 managers and user groups of 3 and 4, mItems
            // holds 10 rows and the title shows 9.
            mItems.clear();
            int managerNum = 0;
            int count = 0;
            if (!Utils.isEmpty(response.getData().getManager())) {
                mItems.addAll(response.getData().getManager());
                managerNum = response.getData().getManager().size();
                //两组成员之间添加分隔栏
                mItems.add(ResourceUtils.dp2px(10));
            }
            if (!Utils.isEmpty(response.getData().getUsers())) {
                for (int i = 0; i < response.getData().getUsers().size(); i++) {
                    mItems.addAll(response.getData().getUsers().get(i).getList());
                    count += response.getData().getUsers().get(i).getList().size();
                }
            }
            // Full refresh, because the whole list was replaced.
            mAdapter.notifyDataSetChanged();
            showContent();
            tvTitle.setText(ResourceUtils.getString(R.string.args_group_members, managerNum + count));

        });

        //设置管理员
        initMemberManagerSubscribe();
        //设置禁言
        initMemberSpeakableSubscribe();

        //删除成员
        initMemberDeleteSubscribe();

    }

    /**
     * A result counts as success only when isOk and data equals 1. The member's role is then
     * flipped locally, with 3 becoming 2 and any other value becoming 3, and only that row is
     * rebound with PAYLOAD_ROLE. Only the list the adapter currently shows is searched, so index i
     * is the adapter position.
     */
    private void initMemberManagerSubscribe() {
        viewModel.groupMemberSetManagerResult().observe(this, response -> {
            if (response == null || !response.isOk() || response.getData() != 1) {
                if (response == null) ToastUtils.showCenter(R.string.request_fail);
                else ToastUtils.showCenter(response.getMsg());
                return;
            }

            /**
             * 如果当前列表正在显示搜索中数据，则更新搜索结果列表
             */
            if (searchResultList.size() != 0) {
                // searchResultList holds the same GroupMember objects as mItems, so changing the
                // role here also updates the matching entry in mItems.
                for (int i = 0; i < searchResultList.size(); i++) {
                    if (searchResultList.get(i) instanceof GroupMember &&
                            searchResultList.get(i).getUserId() == userId_temp) {

                        // Example: a member with role 3 becomes 2, and one with role 2 becomes 3.
                        if (searchResultList.get(i).getRoleType() == 3) {
                            searchResultList.get(i).setRoleType(2);
                        } else {
                            searchResultList.get(i).setRoleType(3);
                        }
                        mAdapter.notifyItemChanged(i, GroupMemberItemViewBinder.PAYLOAD_ROLE);
                        return;
                    }
                }
                // Target not among the hits: nothing is rebound.
                return;
            } else {
                //遍历item找到对应成员
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i) instanceof GroupMember &&
                            ((GroupMember) mItems.get(i)).getUserId() == userId_temp) {
                        if (((GroupMember) mItems.get(i)).getRoleType() == 3) {
                            ((GroupMember) mItems.get(i)).setRoleType(2);
                        } else {
                            ((GroupMember) mItems.get(i)).setRoleType(3);
                        }
                        //局部刷新
                        mAdapter.notifyItemChanged(i, GroupMemberItemViewBinder.PAYLOAD_ROLE);
                        return;
                    }
                }
            }
        });

    }

    /**
     * A result counts as success only when isOk and data equals 1. hasSpeaking then flips locally,
     * with 0 becoming 1 and any other value becoming 0, and only that row is rebound with
     * PAYLOAD_SPEAKABLE. The search list is patched when one is shown, otherwise mItems.
     */
    private void initMemberSpeakableSubscribe() {
        viewModel.groupMemberSetSpeakableResult().observe(this, response -> {
            if (response == null || !response.isOk() || response.getData() != 1) {
                if (response == null) ToastUtils.showCenter(R.string.request_fail);
                else ToastUtils.showCenter(response.getMsg());
                return;
            }
            /**
             * 如果当前列表正在显示搜索中数据，则更新搜索结果列表
             */
            if (searchResultList.size() != 0) {
                // These are the same objects as in mItems, so the flag change shows in both lists.
                for (int i = 0; i < searchResultList.size(); i++) {
                    if (searchResultList.get(i) instanceof GroupMember &&
                            searchResultList.get(i).getUserId() == userId_temp) {
                        if (searchResultList.get(i).getHasSpeaking() == 0) {
                            searchResultList.get(i).setHasSpeaking(1);
                        } else {
                            searchResultList.get(i).setHasSpeaking(0);
                        }
                        mAdapter.notifyItemChanged(i, GroupMemberItemViewBinder.PAYLOAD_SPEAKABLE);
                        return;
                    }
                }
                return;
            } else {
                //遍历item找到对应成员
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i) instanceof GroupMember &&
                            ((GroupMember) mItems.get(i)).getUserId() == userId_temp) {
                        if (((GroupMember) mItems.get(i)).getHasSpeaking() == 0) {
                            ((GroupMember) mItems.get(i)).setHasSpeaking(1);
                        } else {
                            ((GroupMember) mItems.get(i)).setHasSpeaking(0);
                        }
                        //局部刷新
                        mAdapter.notifyItemChanged(i, GroupMemberItemViewBinder.PAYLOAD_SPEAKABLE);
                        return;
                    }
                }
            }
        });

    }

    /**
     * When a search is showing, the member is removed from both lists, but only the removal from
     * the shown list is sent to the adapter. After that the title is recomputed from mItems.
     */
    private void initMemberDeleteSubscribe() {
        viewModel.groupMemberDeleteResult().observe(this, response -> {
            if (response == null || !response.isOk() || response.getData() != 1) {
                if (response == null) ToastUtils.showCenter(R.string.request_fail);
                else ToastUtils.showCenter(response.getMsg());
                return;
            }
            //如果在搜索中，先删除搜索List 再删除源Item
            if (searchResultList.size() != 0) {
                for (int i = 0; i < searchResultList.size(); i++) {
                    if (searchResultList.get(i) instanceof GroupMember &&
                            searchResultList.get(i).getUserId() == userId_temp) {
                        searchResultList.remove(i);
                        // The adapter is bound to searchResultList here, so i is the correct
                        // adapter position.
                        mAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i) instanceof GroupMember &&
                        ((GroupMember) mItems.get(i)).getUserId() == userId_temp) {
                    mItems.remove(i);
                    // Only when not searching is the adapter bound to mItems, so only then is this
                    // index sent to it.
                    if (searchResultList.size() == 0) {
                        mAdapter.notifyItemRemoved(i);
                    }
                    break;
                }
            }
            // Subtracts one for the divider row; with 10 rows before the delete, 9 remain and the
            // title shows 8.
            tvTitle.setText(ResourceUtils.getString(R.string.args_group_members, mItems.size() - 1));
        });
    }


    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Setting empty text fires afterTextChanged, which restores the full list and hides this
        // button.
        etSearch.setText("");
        etSearch.setSelection(0);
    }

}
