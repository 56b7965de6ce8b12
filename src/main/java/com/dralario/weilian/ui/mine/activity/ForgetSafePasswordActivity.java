/*
 * Handles a forgotten safe password by closing safe-lock mode on the server and forcing a fresh
 * login. toLogin() asks for confirmation; on confirm it shows a loading dialog and calls
 * UserViewModel.closeSafeLock(). The observer registered in initData hides the dialog and, when
 * the result is ok, deletes the local lock password and calls needLogin().
 */
package com.dralario.weilian.ui.mine.activity;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.SafePasswordUtil;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;

public class ForgetSafePasswordActivity extends BaseActivity {

    private UserViewModel userViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_safe_password;
    }

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        userViewModel.closeSafeLockResult().observe(this, new Observer<BaseResponseBean<Object>>() {
            @Override
            public void onChanged(BaseResponseBean<Object> bean) {
                // Runs first, so the loading dialog closes for every outcome, including a null
                // bean.
                dismissLoadingDialog();
                // On success the local lock password is removed before needLogin(). A failure
                // shows the server's message, or the generic error when the bean or its message is
                // missing.
                if(bean != null && bean.isOk()){
                    // 关闭加锁模式， 删除锁屏密码
                    SafePasswordUtil.deleteLockPassword();
                    MyApplication.getApplication().needLogin();
                }else if(bean != null && !TextUtils.isEmpty(bean.getMsg())){
                    ToastUtils.showCenter(bean.getMsg());
                }else{
                    ToastUtils.showCenter(R.string.toast_server_error);
                }
            }
        });
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.forget_safe_password);
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @OnClick(R.id.tv_clear_data)
    public void toLogin(){
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();

        dialog.setTitle(R.string.title_common_tips);
        dialog.setTip(R.string.tip_clear_data_forget_safe_password);

        // The request is sent only from onConfirm.
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                showLoadingDialog();
                userViewModel.closeSafeLock();
            }

            // Cancel adds nothing here, so no request is sent and the lock stays on.
            @Override
            public void onCancel() {

            }
        });
    }
}
