/*
 * Account closure screen. The close button opens a confirmation dialog, and only confirming asks
 * the view model to close the account. When the result arrives with a message and ok status, the
 * observer shows a success toast, deletes all saved safe passwords, deletes the current user's
 * info and sends the app to login. A response that is null, has no message, or is not ok gets the
 * failure toast.
 */
package com.dralario.weilian.ui.mine.activity;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.SafePasswordUtil;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.UserUtil;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;

public class CloseAccountActivity extends BaseActivity {

    private UserViewModel userViewModel;

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.observeCloseAccountResult().observe(this, booleanResponseBean -> {
            if(booleanResponseBean != null && !TextUtils.isEmpty(booleanResponseBean.getMsg())) {
                //注销成功
                if(booleanResponseBean.isOk()) {
                    // Local cleanup happens before needLogin, so stored data of the closed account
                    // is already removed when the app moves to login.
                    ToastUtils.showCenter(R.string.close_account_success);
                    //删除所有保密密码
                    SafePasswordUtil.deleteAllPassword();
                    //退出登录
                    UserUtil.deleteCurUserInfo();
                    MyApplication.getApplication().needLogin();
                } else {
                    ToastUtils.showCenter(R.string.close_account_fail);
                }
            } else {
                ToastUtils.showCenter(R.string.close_account_fail);
            }
        });
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_close_account);
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_close_account;
    }

    @OnClick(R.id.tv_close_account)
    public void onCloseAccount() {
        // A new dialog is created on each tap, and its title, tip and confirm text are set after
        // show().
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();
        dialog.setTitle(R.string.title_close_account);
        dialog.setTip(R.string.tip_confirm_close_account);
        dialog.setConfirm(R.string.close_account);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // The close request is sent only from here; cancelling leaves the account
                // untouched.
                userViewModel.closeAccount();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
