/*
 * Drives the SMS verification screen for phone login, registration and password reset. On start it
 * reads the extras written by enter, shows a masked phone number, and asks the UserViewModel for a
 * verification token; when the token arrives, the SMS is sent. A 60-second countdown keeps the
 * resend button disabled in the meantime. When code input is complete, login mode logs in
 * directly, then loads the full contact list into the local database before opening MainActivity;
 * the other modes check the code and move on to registration or password reset. The isSuccess flag
 * decides in finish whether leaving goes back to the previous entry screen.
 */
package com.dralario.weilian.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MainActivity;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.ContactAllListResponse;
import com.dralario.weilian.ui.contact.viewModel.ContactViewModel;
import com.dralario.weilian.ui.mine.model.LoginResponse;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.widget.verifycode.VerifyCodeView;

import java.util.List;

/**
 * 验证码输入界面
 */
public class SmsCodeActivity extends BaseActivity {

    /**
     * Keys for the intent extras written by enter and read back in initData.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_CITY_CODE = "extra_city_code";
    private static final String EXTRA_PHONE = "extra_phone";
    private static final String EXTRA_IS_ADD_ACCOUNT = "extra_isAddAccount";
    /**
     * Values for type. initData defaults to TO_LOGIN when no type is passed, and any value other
     * than TO_LOGIN or TO_REGISTER is treated as password reset throughout.
     */
    public static final int TO_LOGIN = 0;
    public static final int TO_REGISTER = 1;
    public static final int TO_RESET_PASSWORD = 2;

    /**
     * Countdown length in seconds before the resend button can be used again.
     */
    private static final int TIME_COUNT = 60;//倒计时

    @BindView(R.id.tv_send_sms)
    TextView resend;//重新发送验证码
    @BindView(R.id.verify_code)
    VerifyCodeView codeView;//验证码输入框
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;

    /**
     * When true, a successful login keeps its response for MainActivity instead of replacing the
     * stored user info.
     */
    private boolean isAddAccount;

    private int type; //进来的类型
    private String phone;
    private String cityCode;
    /**
     * Login data held only in add-account mode and passed on to MainActivity.
     */
    private LoginResponse loginResponse;

    private UserViewModel userViewModel;
    private ContactViewModel contactViewModel;

    private CountDownTimer timer;//计时器
    /**
     * Set once the flow has moved on, so finish does not reopen the previous entry screen.
     */
    private boolean isSuccess = false;

    /**
     * Starts this screen with the given mode, city code and phone. From an Activity, the flags
     * reuse an existing instance at the top of the stack and clear anything above it. From any
     * other Context, FLAG_ACTIVITY_NEW_TASK is added, since Android requires it to start an
     * activity outside an activity context.
     */
    public static void enter(Context context, int type, String cityCode, String phone, boolean isAddAccount) {
        Intent intent = new Intent(context, SmsCodeActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CITY_CODE, cityCode);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_IS_ADD_ACCOUNT, isAddAccount);
        if (context instanceof Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_code;
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        cityCode = getIntent().getStringExtra(EXTRA_CITY_CODE);
        isAddAccount = getIntent().getBooleanExtra(EXTRA_IS_ADD_ACCOUNT, false);
        if (type == TO_LOGIN) {
            tvTitle.setText(R.string.login_by_phone);
        } else if (type == TO_REGISTER) {
            tvTitle.setText(R.string.register_by_phone);
        } else {
            tvTitle.setText(R.string.forget_password);
        }
        // Masks the middle digits. For 11 digits the group counts are (11-4)/2 = 3 and 3 + 7%2 =
        // 4, so "12345678901" becomes "123****8901". Under four digits only two are masked: "123"
        // gives counts 0 and 1 and becomes "**3". If the phone holds anything other than digits,
        // the pattern finds no match and the number is shown unchanged.
        tvPhoneNum.setText(cityCode + " " + (phone.length() < 4 ? phone.replaceAll("(\\d{" + (phone.length() - 2) / 2 + "})\\d{2}(\\d{" + ((phone.length() - 2) / 2 + ((phone.length() - 2) % 2)) + "})", "$1**$2") : phone.replaceAll("(\\d{" + (phone.length() - 4) / 2 + "})\\d{4}(\\d{" + ((phone.length() - 4) / 2 + ((phone.length() - 4) % 2)) + "})", "$1****$2"))
        );

        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);

        contactViewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // Final step of a login: replaces this user's stored contacts with the downloaded list,
        // tagging each contact with its group letter and the current user id. The success toast,
        // closing the other activities and opening MainActivity all happen whether or not the
        // contact request succeeded; only the database write depends on it.
        contactViewModel.contactAllListResult().observe(this, contactListResponse -> {
            if (contactListResponse != null && contactListResponse.isOk()) {
                DbController.getInstance(MyApplication.getApplication()).deleteContactByMyId();
                List<ContactAllListResponse.ContactListBean> beans = contactListResponse.getData().getContactList();
                for (ContactAllListResponse.ContactListBean bean : beans) {
                    String letter = bean.getLetter();
                    List<Contact> relationList = bean.getRelationList();
                    for (Contact contact : relationList) {
                        contact.setLetter(letter);
                        contact.setUserId(MyApplication.getApplication().getMyId());
                    }
                    DbController.getInstance(MyApplication.getApplication()).insertOrUpdateContact(bean.getRelationList());
                }
            }
            ToastUtils.showCenter(R.string.toast_login_success);
            MyApplication.getApplication().finishAllIgnoreMainActivity();
            Intent intent = new Intent(SmsCodeActivity.this, MainActivity.class);
            // Only set in add-account mode; the login data travels to MainActivity under this key.
            if (loginResponse != null) {
                intent.putExtra("extra_is_add_account", loginResponse);
            }
            startActivity(intent);
            isSuccess = true;
        });

        //验证验证码结果
        userViewModel.checkSmsCodeResult().observe(this, response -> {
            // Only reached for registration or password reset, since login mode never calls
            // checkSmsCode. On success the entered code is handed to the next screen, and
            // isSuccess is set first so finish does not also open the entry screen.
            if (response.isOk()) {
                isSuccess = true;
                if (type == TO_REGISTER) { //注册
                    PhoneRegisterActivity.enter(this, phone, codeView.getEditContent(), isAddAccount);
                } else {
                    ResetPasswordActivity.enter(this, phone, codeView.getEditContent());
                }
                finish();
            } else {
                // Falls back to a local error text when the server gives no message.
                ToastUtils.showCenter(TextUtils.isEmpty(response.getMsg()) ? ResourceUtils.getString(R.string.toast_sms_code_error) : response.getMsg());
            }
        });


        // The SMS can only be sent once the token's getChet value has arrived. initData and
        // reSendCode only request the token; this observer then sends the SMS with the type that
        // matches the mode.
        userViewModel.observeVerTokenResult().observe(this, responseBeanBaseResponseBean -> {
            if (responseBeanBaseResponseBean != null && responseBeanBaseResponseBean.isOk() && responseBeanBaseResponseBean.getData() != null) {
                userViewModel.sendSmsCode(responseBeanBaseResponseBean.getData().getChet(), phone, type == TO_LOGIN ? UserViewModel.SmsCodeType.LOGIN : (type == TO_REGISTER ? UserViewModel.SmsCodeType.REGISTER : UserViewModel.SmsCodeType.RESETPASSWORD));
            } else {
                ToastUtils.showCenter(responseBeanBaseResponseBean != null && !TextUtils.isEmpty(responseBeanBaseResponseBean.getMsg()) ? responseBeanBaseResponseBean.getMsg() : ResourceUtils.getString(R.string.toast_sms_code_fail));
            }
        });
        //发送验证码结果
        userViewModel.sendSmsCodeResult().observe(this, baseResponseBean -> {
            if (baseResponseBean != null && baseResponseBean.isOk()) {
                ToastUtils.showCenter(R.string.toast_sms_code_sent);
            } else {
                ToastUtils.showCenter(baseResponseBean != null && !TextUtils.isEmpty(baseResponseBean.getMsg()) ? baseResponseBean.getMsg() : ResourceUtils.getString(R.string.toast_sms_code_fail));
            }
        });
        //登录结果
        userViewModel.observeLoginResult().observe(this, baseResponseBean -> {
            // No response, or a failure without a message, gives the generic failure toast.
            if (baseResponseBean == null || (!baseResponseBean.isOk() && TextUtils.isEmpty(baseResponseBean.getMsg()))) {
                ToastUtils.showCenter(R.string.toast_login_fail);
                return;
            }
            // A successful response with null data also ends in the else branch and shows its
            // message. In normal mode the user id and token become the app's user info. In either
            // mode the contact list is requested next, and its observer completes the login.
            if (baseResponseBean.isOk() && baseResponseBean.getData() != null) {
                if (isAddAccount) {
                    loginResponse = baseResponseBean.getData();
                } else {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(baseResponseBean.getData().getUserId());
                    userInfo.setToken(baseResponseBean.getData().getToken());
                    MyApplication.getApplication().setUserInfo(userInfo);
                }
                contactViewModel.requestContactAllList();
            } else {
                ToastUtils.showCenter(baseResponseBean.getMsg());
            }
        });
        // First SMS round: the token request starts the chain that sends the code, and the
        // countdown starts at once with resend disabled.
        userViewModel.getVerToken(); //请求获取验证码Token
        resend.setClickable(false); //第一次进来先设为false
        cutDown(); //倒计时
    }

    @Override
    protected void initView() {
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Login mode logs in with the code directly; other modes verify it first. Inside
                // the else branch the TO_LOGIN test is always false, so the SMS type is REGISTER
                // or RESETPASSWORD.
                if (type == TO_LOGIN) {
                    userViewModel.loginByCode(phone, codeView.getEditContent());
                } else {
                    userViewModel.checkSmsCode(phone, codeView.getEditContent(), type == TO_LOGIN ? UserViewModel.SmsCodeType.LOGIN : (type == TO_REGISTER ? UserViewModel.SmsCodeType.REGISTER : UserViewModel.SmsCodeType.RESETPASSWORD));
                }
            }

            @Override
            public void invalidContent() {

            }
        });

    }

    /**
     * 倒计时
     */
    private void cutDown() {
        // One timer is created and then reused; calling start() again restarts it from the full 60
        // seconds. It ticks every 1000 ms, and millisUntilFinished / 1000 truncates, so 59,400 ms
        // shows 59.
        if (timer == null) {
            timer = new CountDownTimer(TIME_COUNT * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String countDown = ResourceUtils.getString(R.string.cut_down_sms_code, (int) (millisUntilFinished / 1000));
                    // Guards against resend having been cleared by unbind.
                    if (resend != null) {
                        resend.setText(countDown);
                    }
                }

                @Override
                public void onFinish() {
                    if (resend != null) {
                        resend.setText(R.string.send_sms_code_again);
                        // Resend becomes usable only when the countdown ends.
                        resend.setClickable(true);
                    }
                }
            };
        }
        timer.start();
    }

    @OnClick(R.id.tv_send_sms)
    public void reSendCode() {
        userViewModel.getVerToken();
        resend.setClickable(false);
        cutDown();
    }

    @Override
    public void finish() {
        // Leaving before success goes back to the entry screen for registration or password reset;
        // login mode just closes.
        if (!isSuccess) {
            switch (type) {
                case TO_LOGIN:
                    break;
                case TO_REGISTER:
                    startActivity(new Intent(this, PhoneRegisterEnterActivity.class));
                    break;
                default:
                    startActivity(new Intent(this, ForgetPasswordActivity.class));
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
