/*
 * Shows group management options for one group and sends the "join needs approval" switch to the
 * server through GroupViewModel. The group id, the user's role type and the current approval flag
 * arrive as intent extras written by enter. A switch change calls updateGroupHasCheck, and a
 * LiveData observer flips the switch back and shows a toast when the result is missing or not OK.
 * Row clicks open the member screen or the owner-change screen.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.contact.activity.ChangeGroupOwnerActivity;
import com.dralario.weilian.ui.contact.activity.GroupMemberActivity;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.SettingItem;

public class GroupManagerActivity extends BaseActivity {

    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_ROLE_TYPE = "extra_role_type";
    private static final String EXTRA_HAS_CHECK = "extra_has_check";

    /**
     * From an Activity, SINGLE_TOP with CLEAR_TOP reuses an existing instance and closes anything
     * above it; from a non-Activity context Android needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity.
     */
    public static void enter(Context context, int groupId, int roleType, int hasCheck) {
        Intent intent = new Intent(context, GroupManagerActivity.class);
        intent.putExtra(EXTRA_ID, groupId);
        intent.putExtra(EXTRA_ROLE_TYPE, roleType);
        intent.putExtra(EXTRA_HAS_CHECK, hasCheck);
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }


    @Override
    protected boolean darkFont() {
        return true;
    }


    @Override
    protected int setStatusBarColorInt() {
        return 0;
    }

    @BindView(R.id.tv_title_join_need_check)
    SettingItem tvTitleJoinNeedCheck;
    private int groupId;
    private int roleType;
    private GroupViewModel groupViewModel;
    private int hasCheck;

    @Override
    protected void initData() {
        // A missing extra reads as 0 for all three values.
        groupId = getIntent().getIntExtra(EXTRA_ID, 0);
        roleType = getIntent().getIntExtra(EXTRA_ROLE_TYPE, 0);
        hasCheck = getIntent().getIntExtra(EXTRA_HAS_CHECK, 0);
        // Only a hasCheck of 1 shows the option as on; 0 or any other value shows it as off.
        tvTitleJoinNeedCheck.setSelected(hasCheck == 1 ? true : false);
        // The listener is registered before groupViewModel is assigned below; this works because
        // it reads the field only when the switch changes, after initData has finished.
        tvTitleJoinNeedCheck.setOnSwitchChangeListener(new SettingItem.SwitchChangeListener() {
            @Override
            public void onSwitchChange(boolean isChecked) {
                // The switch state is sent as 1 for on and 0 for off, the same encoding that
                // hasCheck uses.
                groupViewModel.updateGroupHasCheck(groupId, isChecked ? 1 : 0);
            }
        });
        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        // A successful result needs no UI change, because the switch already shows the new state.
        groupViewModel.updateGroupHasCheckResult().observe(this, bean -> {
            if (bean == null || !bean.isOk()) {
                // revert the switch when the update failed
                tvTitleJoinNeedCheck.setSwitch(!tvTitleJoinNeedCheck.getSwitch());
                ToastUtils.showCenter(R.string.toast_operation_fail);
            }
        });
    }


    @Override
    protected void initView() {
        tvTitle.setText(ResourceUtils.getString(R.string.title_group_manager));

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manager;
    }

    /**
     * tv_title_join_need_check is routed here but has no case, so its click does nothing in this
     * method; its state change is handled by the switch listener.
     */
    @OnClick({R.id.tv_set_group_manager, R.id.tv_title_change_group_owner, R.id.tv_title_join_need_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_group_manager:
                GroupMemberActivity.enter(this, groupId, roleType);
                break;
            case R.id.tv_title_change_group_owner:
                // Finishing after starting the owner-change screen removes this screen from the
                // back stack, so going back from that screen skips it.
                ChangeGroupOwnerActivity.enter(this, groupId);
                finish();
                break;
        }
    }

}
