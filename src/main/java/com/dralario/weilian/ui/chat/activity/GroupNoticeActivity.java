/*
 * Shows a group notice read-only, together with the icon and name of its author and an optional
 * timestamp, all passed in as intent extras by enter. If an edit screen returns RESULT_OK for
 * request code 4212, the returned text replaces the shown notice and hasChange is set. On finish,
 * the current notice text is returned to the caller only when such an edit happened.
 */
package com.dralario.weilian.ui.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class GroupNoticeActivity extends BaseActivity {

    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_NOTICE = "extra_notice";
    private static final String EXTRA_GROUP_ICON = "extra_group_icon";
    private static final String EXTRA_GROUP_NAME = "extra_group_name";
    private static final String EXTRA_CREATE_TIME = "extra_create_time";
    private static final String EXTRA_BY_ROLE_TYPE = "extra_by_role_type";

    /**
     * The author image and name are stored under the group icon and group name extra keys, and the
     * time as a long that initData reads back with a default of 0.
     */
    public static void enter(Context context,int id, String notice, String noticeByImage, String noticeByName, long noticeTime, int noticeByRole) {
        Intent intent = new Intent(context, GroupNoticeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NOTICE, notice);
        intent.putExtra(EXTRA_GROUP_ICON, noticeByImage);
        intent.putExtra(EXTRA_GROUP_NAME, noticeByName);
        intent.putExtra(EXTRA_CREATE_TIME, noticeTime);
        intent.putExtra(EXTRA_BY_ROLE_TYPE, noticeByRole);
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
        return Color.WHITE;
    }

    @BindView(R.id.tv_group_notice)
    TextView tvGroupNotice;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    private int groupId;
    /**
     * Becomes true only after a successful edit result arrives; finish uses it to decide whether
     * to set a result.
     */
    private boolean hasChange = false;

    @Override
    protected void initData() {
        groupId = getIntent().getIntExtra(EXTRA_ID, 0);
        String notice = getIntent().getStringExtra(EXTRA_NOTICE);
        String noticeByImage = getIntent().getStringExtra(EXTRA_GROUP_ICON);
        String noticeByName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        long noticeTime = getIntent().getLongExtra(EXTRA_CREATE_TIME, 0);
        // Loads the author image with 4dp rounded corners, using the placeholder drawable while it
        // loads.
        ImageUtils.loadImageWithCorner(ivIcon, noticeByImage, R.drawable.picture_image_placeholder, ResourceUtils.dp2px(4.0F));
        // A null or empty notice or name leaves the layout's default text in place.
        if (!TextUtils.isEmpty(notice)){
            tvGroupNotice.setText(notice);
        }
        if (!TextUtils.isEmpty(noticeByName)){
            tvName.setText(noticeByName);
        }
        // A time of 0, which is also the default when the extra is missing, hides the time row
        // entirely.
        if (noticeTime == 0){
            tvTime.setVisibility(View.GONE);
        }else {
            tvTime.setVisibility(View.VISIBLE);
            // The pattern gives the date plus 24-hour time down to the second.
            tvTime.setText(DateUtils.getFormatDate(noticeTime, "yyyy-MM-dd HH:mm:ss"));
        }
        // Disabling the notice view keeps it read-only on this screen.
        tvGroupNotice.setEnabled(false);
    }


    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_group_notice);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_notice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or one that returns no data leaves the shown notice and hasChange
        // untouched.
        if (resultCode == RESULT_OK && data != null) {
            // request code used when editing the group notice
            if (requestCode == 4212){
                String content = data.getStringExtra(EXTRA_NOTICE);
                tvGroupNotice.setText(content);
                hasChange = true;
            }
        }
    }

    @Override
    public void finish() {
        // Without an edit, no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        if (hasChange) {
            Intent intent = new Intent();
            // Returns whatever the view now shows, which after an edit is the text from the edit
            // screen.
            intent.putExtra(EXTRA_NOTICE, tvGroupNotice.getText().toString());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
