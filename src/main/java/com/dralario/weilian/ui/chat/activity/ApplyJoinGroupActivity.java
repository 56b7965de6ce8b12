/*
 * Shows an invitation to join a group passed in through enter, and on the join tap asks
 * GroupViewModel to join it by group id. initData reads the extras, fills the header and registers
 * the result observer before any click can arrive. A successful result either opens the group chat
 * or reports a sent request, depending on hasCheck; a failed one shows the server message or a
 * generic text. A missing group entity closes the screen with a toast.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.chat.model.JoinGroupEntity;
import com.dralario.weilian.ui.contact.viewModel.GroupViewModel;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ToastUtils;

public class ApplyJoinGroupActivity extends BaseActivity {

    @BindView(R.id.iv_icon_group)
    ImageView ivIconGroup;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_request_message)
    TextView tvRequestMessage;

    private JoinGroupEntity joinGroupEntity;

    private static final String EXTRA_BEAN = "extra_bean";
    private static final String EXTRA_NICKNAME = "extra_nickName";
    private static final String EXTRA_HAS_CHECK = "extra_has_check";
    private String nickName;
    /**
     * Zero means the join takes effect at once and the chat opens; any other value means a request
     * was sent and the screen stays open.
     */
    private int hasCheck;

    private GroupViewModel groupViewModel;

    /**
     * The entity travels as a Serializable extra and is read back with getSerializableExtra in
     * initData.
     */
    public static void enter(Context context, JoinGroupEntity joinGroupEntity, String nickName, int hasCheck) {
        Intent intent = new Intent(context, ApplyJoinGroupActivity.class);
        intent.putExtra(EXTRA_BEAN, joinGroupEntity);
        intent.putExtra(EXTRA_NICKNAME, nickName);
        intent.putExtra(EXTRA_HAS_CHECK, hasCheck);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_apply_join;
    }

    @Override
    protected int setStatusBarColorInt() {
        return 0;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected void initData() {
        joinGroupEntity = (JoinGroupEntity) getIntent().getSerializableExtra(EXTRA_BEAN);
        nickName = getIntent().getStringExtra(EXTRA_NICKNAME);
        hasCheck = getIntent().getIntExtra(EXTRA_HAS_CHECK, 0);
        // Without an entity there is no group id to join, so the screen closes before the views
        // are filled or the view model exists.
        if (joinGroupEntity == null) {
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
            return;
        }
        // The format joins the nickname and the localized prompt with one space between them.
        tvRequestMessage.setText(String.format("%s %s", nickName, getString(R.string.tip_please_join_group)));
        ImageUtils.loadImage(ivIconGroup, joinGroupEntity.getGroupHead(), R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        tvGroupName.setText(joinGroupEntity.getGroupName());

        groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);

        // Registered once here; every join attempt from onClick reports back through this
        // observer.
        groupViewModel.scanQrCodeEnterGroupResult().observe(this, beans -> {
            if (beans != null && beans.isOk()) {
                if (hasCheck == 0) {
                    ToastUtils.show(getString(R.string.tip_join_success));
                    GroupChatActivity.enterGroupChat(this, joinGroupEntity.getGroupId());
                    finish();
                } else {
                    ToastUtils.show(getString(R.string.tip_join_request_success));
                }

            } else {
                // A null result, or one without a message, falls back to the generic failure text.
                if (beans != null && beans.getMsg() != null) {
                    ToastUtils.show(beans.getMsg());
                } else {
                    ToastUtils.show(getString(R.string.tip_join_fail));
                }

            }
        });
    }

    @OnClick(R.id.tv_join_group)
    public void onClick() {
        // The group id comes from the entity checked in initData, which also created
        // groupViewModel.
        groupViewModel.scanQrCodeEnterGroup(joinGroupEntity.getGroupId());
    }
}
