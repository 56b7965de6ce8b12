/*
 * Builds the add-friend screen: it shows the signed-in user's number and sends taps to friend
 * search, camera scanning or the user's own QR code screen. Butter Knife binds tvMyId and the
 * three click handlers through AddContactActivity_ViewBinding, and the scan path asks for the
 * camera permission at runtime before it opens the scanner.
 */
package com.dralario.weilian.ui.contact.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.activity.QrCodeActivity;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.CommonRationale;
import com.yanzhenjie.permission.AndPermission;

/**
 * 添加好友
 */
public class AddContactActivity extends BaseActivity {

    @BindView(R.id.tv_my_id)
    TextView tvMyId;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_add_friend);
        // Formats the number from the user info held by MyApplication into the args_user_id
        // string; getUserInfo() is dereferenced directly, so user info must already be set when
        // this screen opens.
        tvMyId.setText(ResourceUtils.getString(R.string.args_user_id, MyApplication.getApplication().getUserInfo().getNumber()));
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick() {
        startActivity(new Intent(this, SearchFriendActivity.class));
    }

    @OnClick(R.id.rl_scan_to_add_friend)
    public void onScanClick() {
        // ScanActivity starts only after the camera permission is granted; a denial shows a toast
        // instead, and CommonRationale handles the explanation step.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    startActivity(new Intent(this, ScanActivity.class));
                })
                .onDenied(permissions -> {
                    ToastUtils.show(R.string.toast_no_permission_scan);
                })
                .rationale(new CommonRationale())
                .start();
    }

    @OnClick(R.id.fl_my_id)
    public void onMyIdClick() {
        startActivity(new Intent(this, QrCodeActivity.class));
    }

    @Override
    protected int setStatusBarColorInt() {
        // A white status bar pairs with darkFont() returning true, so the status bar icons stay
        // readable.
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contact;
    }
}
