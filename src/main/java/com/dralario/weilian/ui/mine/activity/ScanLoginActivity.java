/*
 * Confirms a desktop login from a scanned QR code. The code text arrives as an intent extra and is
 * parsed with Gson to pull out a uuid. The login button sends that uuid through the view model.
 * The result observer closes the screen on success; otherwise it shows the server message or a
 * generic login failure toast.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.model.PcLoginCode;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.ToastUtils;

public class ScanLoginActivity extends BaseActivity {

    private static final String KEY_QR_CODE = "key_qrCode";
    private UserViewModel userViewModel;
    private String uuid;

    /**
     * Launcher; the qrCode string must be JSON that parses into PcLoginCode, since initData reads
     * it right away.
     */
    public static void enter(Context context, String qrCode) {
        Intent intent = new Intent(context, ScanLoginActivity.class);
        intent.putExtra(KEY_QR_CODE, qrCode);
        context.startActivity(intent);
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_login;
    }

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Registered in initData, before the login button can send a request; it dismisses the
        // loading dialog on every outcome.
        userViewModel.PCQRCodeLoginResult().observe(this, baseResponseBean -> {
            dismissLoadingDialog();
            if (baseResponseBean != null && baseResponseBean.isOk()) {
                finish();
            } else if (baseResponseBean != null && !TextUtils.isEmpty(baseResponseBean.getMsg())) {
                ToastUtils.show(baseResponseBean.getMsg());
            } else {
                ToastUtils.show(R.string.toast_login_fail);
            }
        });
        String qrCode = getIntent().getStringExtra(KEY_QR_CODE);
        // The uuid is read once here and reused for every login attempt on this screen.
        PcLoginCode pcLoginCode = new Gson().fromJson(qrCode, PcLoginCode.class);
        uuid = pcLoginCode.getQmtPcLogin().getUuid();
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.tv_login_cancel, R.id.tv_login})
    public void onClick(@NonNull View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.tv_login_cancel:
                finish();
                break;
            case R.id.tv_login:
                showLoadingDialog();
                userViewModel.PCQRCodeLogin(uuid);
                break;
        }
    }
}
