/*
 * Shows the complaint reasons for one group. When one is tapped, it opens ComplainActivity with
 * the group id and the tapped item's title as the reason.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.SettingItem;

/**
 * 群聊天投诉
 */
public class ComplainGroupActivity extends BaseActivity {

    private static final String EXTRA_ID = "extra_id";

    /**
     * Follows the same launch rules as ComplainActivity.complainGroup: reuse the screen if it is
     * on top when started from an Activity, or open a new task from any other Context.
     */
    public static void enter(Context context, int groupId) {
        Intent intent = new Intent(context, ComplainGroupActivity.class);
        intent.putExtra(EXTRA_ID, groupId);
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private int groupId;

    @Override
    protected void initData() {
        groupId = getIntent().getIntExtra(EXTRA_ID, 0);
        // A missing or zero id closes the screen, since there is no group to complain about.
        if (groupId == 0) {
            ToastUtils.showCenter(R.string.toast_group_is_no_exit);
            finish();
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.complain);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain_group;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    /**
     * All five reason items share this handler. The reason sent is the item's displayed title, so
     * changing that text changes what is submitted.
     */
    @OnClick({R.id.siv_eroticism, R.id.siv_antisocial, R.id.siv_terrorism, R.id.siv_pernicious, R.id.siv_violation})
    public void selectReason(SettingItem item) {
        ComplainActivity.complainGroup(this, groupId, item.getTvTitle().getText().toString());
    }

}
