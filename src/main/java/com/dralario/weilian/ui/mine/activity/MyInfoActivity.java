/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, gender, birthday and user
 * number, plus links to password, QR code and account closing. initData closes the screen if
 * nobody is logged in; otherwise it requests fresh profile data from UserViewModel. It then
 * registers observers whose results update the views and the UserInfo held by MyApplication. Click
 * handlers open pickers and popups and send each change through the view model. A picked avatar
 * image comes back through onActivityResult and is uploaded. Nickname and avatar changes are
 * pushed to the IM SDK by setImUserInfo, which reads MyApplication's UserInfo, so that object must
 * be updated before it is called. The userInfo field and MyApplication's copy are the shared state
 * that all these paths read and write.
 */
package com.dralario.weilian.ui.mine.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.ui.mine.viewModel.UserViewModel;
import com.dralario.weilian.utils.GlideEngine;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.SettingItem;
import com.dralario.weilian.widget.bottompopumenu.BottomListPopupWindow;
import com.dralario.weilian.widget.bottompopumenu.DateSelectPopupWindow;
import com.dralario.weilian.widget.bottompopumenu.StringViewBinder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.veldetor.statelayout.StateRelativeLayout;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.state_layout_user_info)
    StateRelativeLayout mStateLayout;
    @BindView(R.id.setting_item_user_id)
    SettingItem mSettingUserId;
    @BindView(R.id.setting_item_change_user_icon)
    SettingItem mSettingIcon;
    @BindView(R.id.setting_item_nick_name)
    SettingItem mSettingNick;
    @BindView(R.id.setting_item_phone)
    SettingItem mSettingPhone;
    @BindView(R.id.setting_item_gender)
    SettingItem mSettingGender;
    @BindView(R.id.setting_item_birthday)
    SettingItem mSettingBirthday;
    @BindView(R.id.setting_item_set_password)
    SettingItem mSettingSetPassword;
    @BindView(R.id.setting_item_qr)
    SettingItem mSettingQrCode;
    @BindView(R.id.setting_item_close_account)
    SettingItem mSettingCloseAccount;
    private UserViewModel userViewModel;
    /**
     * Starts as the application's cached copy and is replaced by the server copy when the profile
     * request succeeds; the handlers and setUserInfo read it.
     */
    private UserInfo userInfo;
    private static final int RQ_EDIT_NICK = 1111;
    private static final int RQ_SET_PASSWORD = 2222;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initData() {
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);

        // Observers below are registered even on the not-logged-in path, where finish() has
        // already been called.
        userInfo = MyApplication.getApplication().getUserInfo();

        if (!MyApplication.getApplication().isLogin()) {
            ToastUtils.show(R.string.toast_login_first);
            finish();
        } else {
            showLoadingDialog();
            userViewModel.requestUserInfo();
        }

        userViewModel.observeUserInfoResult().observe(this, userInfoBeanBaseResponseBean -> {
            dismissLoadingDialog();
            // Only a non-null, ok response carrying data refreshes the views; any other result
            // clears the app-wide user info, shows the server message or a default text, and
            // closes the screen.
            if (userInfoBeanBaseResponseBean != null && userInfoBeanBaseResponseBean.isOk() && userInfoBeanBaseResponseBean.getData() != null){
                userInfo = userInfoBeanBaseResponseBean.getData();
                MyApplication.getApplication().setUserInfo(userInfoBeanBaseResponseBean.getData());
                setUserInfo();
            }else {
                MyApplication.getApplication().setUserInfo(null);
                String msg = userInfoBeanBaseResponseBean != null && !TextUtils.isEmpty(userInfoBeanBaseResponseBean.getMsg())?userInfoBeanBaseResponseBean.getMsg():ResourceUtils.getString(R.string.request_user_info_fail);
                ToastUtils.showCenter(msg);
                finish();
            }
        });

        userViewModel.observeSetUserIconResult().observe(this, uploadResultBeanBaseResponseBean -> {
            // The same pattern is used by all the result observers below: a null response, or a
            // failed one with no message, gets the fixed failure toast; a failed one with a
            // message shows that message.
            if (uploadResultBeanBaseResponseBean != null && (uploadResultBeanBaseResponseBean.isOk() || !TextUtils.isEmpty(uploadResultBeanBaseResponseBean.getMsg()))){
                // An ok response whose data is not a valid URL falls into the message branch, and
                // the avatar view is then redrawn from the stored user info.
                if (uploadResultBeanBaseResponseBean.isOk() && URLUtil.isValidUrl(uploadResultBeanBaseResponseBean.getData())){
                    ToastUtils.show(R.string.toast_change_icon_success);
                    // Both portrait fields take the new URL, and the item text switches to the
                    // audit-state string.
                    userInfo.setPortraitNew(uploadResultBeanBaseResponseBean.getData());
                    userInfo.setPortrait(uploadResultBeanBaseResponseBean.getData());
                    mSettingIcon.setContent(ResourceUtils.getString(R.string.icon_is_audit));
                    MyApplication.getApplication().setUserInfo(userInfo);
                }else {
                    ToastUtils.show(uploadResultBeanBaseResponseBean.getMsg());
                    setUserIcon();
                }
            }else {
                ToastUtils.show(R.string.toast_change_icon_fail);
                setUserIcon();
            }
        });

        userViewModel.observeUploadFileResultResult().observe(this, uploadResultBeanBaseResponseBean -> {
            if (uploadResultBeanBaseResponseBean != null && (uploadResultBeanBaseResponseBean.isOk() || !TextUtils.isEmpty(uploadResultBeanBaseResponseBean.getMsg()))){
                if (uploadResultBeanBaseResponseBean.isOk() && URLUtil.isValidUrl(uploadResultBeanBaseResponseBean.getData())){
                    // The portrait is written to MyApplication's UserInfo first, because
                    // setImUserInfo reads its face URL from there.
                    MyApplication.getApplication().getUserInfo().setPortrait(uploadResultBeanBaseResponseBean.getData());
                    setImUserInfo();
                }else {
                    ToastUtils.show(uploadResultBeanBaseResponseBean.getMsg());
                }
            }else {
                ToastUtils.show(R.string.toast_change_icon_fail);
            }
        });

        userViewModel.changeBirthdayResult().observe(this, uploadResultBeanBaseResponseBean -> {
            if (uploadResultBeanBaseResponseBean != null && (uploadResultBeanBaseResponseBean.isOk() || !TextUtils.isEmpty(uploadResultBeanBaseResponseBean.getMsg()))){
                if (uploadResultBeanBaseResponseBean.isOk() ){
                    ToastUtils.show(R.string.toast_change_birth_day_success);
                }else {
                    ToastUtils.show(uploadResultBeanBaseResponseBean.getMsg());
                }
            }else {
                ToastUtils.show(R.string.toast_change_birth_day_fail);
            }
        });
        userViewModel.changeSexResultResult().observe(this, uploadResultBeanBaseResponseBean -> {
            if (uploadResultBeanBaseResponseBean != null && (uploadResultBeanBaseResponseBean.isOk() || !TextUtils.isEmpty(uploadResultBeanBaseResponseBean.getMsg()))){
                if (uploadResultBeanBaseResponseBean.isOk() ){
                    ToastUtils.show(R.string.toast_change_sex_success);
                }else {
                    ToastUtils.show(uploadResultBeanBaseResponseBean.getMsg());
                }
            }else {
                ToastUtils.show(R.string.toast_change_sex_fail);
            }
        });
        // The logout result is observed but ignored; onLogout does not wait for it.
        userViewModel.observeLoginOutResult().observe(this, new Observer<BaseResponseBean<Boolean>>() {
            @Override
            public void onChanged(BaseResponseBean<Boolean> stringBaseResponseBean) {

            }
        });
    }

    private void setUserInfo(){
        setUserIcon();
        if (!TextUtils.isEmpty(userInfo.getNickName())){
            mSettingNick.setContent(userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(userInfo.getMobile())){
            mSettingPhone.setContent(userInfo.getMobile());
        }
        // A null sex or the value 2 shows the "secret" text unselected; 0 shows male, and any
        // other value shows female, with the item selected.
        if (userInfo.getSex() == null || userInfo.getSex() == 2){
            mSettingGender.setContent(ResourceUtils.getString(R.string.secret));
            mSettingGender.setSelected(false);
        }else {
            mSettingGender.setContent(ResourceUtils.getString(userInfo.getSex() ==0?R.string.male: R.string.female));
            mSettingGender.setSelected(true);
        }

        mSettingBirthday.setContent(TextUtils.isEmpty(userInfo.getBirthday())?ResourceUtils.getString(R.string.secret):userInfo.getBirthday());

        // The user number is shown without an empty check, unlike nickname and phone, which keep
        // their old text when empty.
        mSettingUserId.setContent(userInfo.getNumber());
    }

    private void setUserIcon(){
        // The new portrait is preferred over the current one, and an empty URL is passed when
        // neither is set.
        if (!TextUtils.isEmpty(userInfo.getPortraitNew())){
            mSettingIcon.setIconUrl(userInfo.getPortraitNew());
        }else if (!TextUtils.isEmpty(userInfo.getPortrait())){
            mSettingIcon.setIconUrl(userInfo.getPortrait());
        }else {
            mSettingIcon.setIconUrl("");
        }

        // An audit state of 2 shows the refused text; any value other than 0 or 2 clears the item
        // text.
        if (userInfo.getPortraitAudit() == 0){//审核中
            mSettingIcon.setContent(ResourceUtils.getString(R.string.icon_is_audit));
        }else if (userInfo.getPortraitAudit() == 2){
            mSettingIcon.setContent(ResourceUtils.getString(R.string.icon_is_refused));
        }else {
            mSettingIcon.setContent("");
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_my_info);


        mSettingIcon.getTvContent().setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));

        mSettingUserId.getTvContent().setCompoundDrawablesWithIntrinsicBounds(null ,null,ResourceUtils.getDrawableById(R.drawable.ic_copy_user_id),null);
        // Copies the user number as plain text; if userInfo is still null, it shows an error
        // instead of copying.
        mSettingUserId.getTvContent().setOnClickListener(v -> {
            if (userInfo == null){
                ToastUtils.showCenter(R.string.toast_user_id_is_error);
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null){
                clipboardManager.setPrimaryClip(ClipData.newPlainText("copy",String.valueOf(userInfo.getNumber())));
            }
            ToastUtils.showCenter(R.string.toast_copied);
        });
        mSettingUserId.getTvContent().setCompoundDrawablePadding(ResourceUtils.dp2px(8));

        mSettingQrCode.getTvContent().setCompoundDrawablesWithIntrinsicBounds(null ,null,ResourceUtils.getDrawableById(R.drawable.ic_ewm_user_info),null);



    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @OnClick(R.id.setting_item_logout)
    public void onLogout(){
        // Sends the logout request, shows the toast and hands off to needLogin straight away,
        // without any result check.
        userViewModel.loginOut(MyApplication.getApplication().getMyId());
        ToastUtils.showCenter(R.string.login_out);
        MyApplication.getApplication().needLogin();
    }

    @OnClick(R.id.setting_item_change_user_icon)
    public void onClickIconItem(){
        // Opens the gallery for exactly one image, with the camera off, compression on and a
        // square crop behind a circular dimmed layer; the result returns to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .isCompress(true)
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)
                .withAspectRatio(1,1)
                .circleDimmedLayer(true)
                .setCropDimmedColor(Color.parseColor("#88000000"))
                .setPictureUIStyle(Utils.iconSelectorUiStyle())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @OnClick(R.id.setting_item_nick_name)
    public void onClickNickName(){
        // EditNickActivity is expected to return RESULT_OK with the new name in "extra_nick"; a
        // password change result is not handled here.
        startActivityForResult(new Intent(this , EditNickActivity.class) , RQ_EDIT_NICK);
    }

    @OnClick(R.id.setting_item_set_password)
    public void onClickSetPassword(){
        startActivityForResult(new Intent(this , ChangePasswordActivity.class) , RQ_SET_PASSWORD);

    }

    @OnClick(R.id.setting_item_gender)
    public void onClickGender(){

        BottomListPopupWindow bottomListPopupWindow = new BottomListPopupWindow(this);
        StringViewBinder viewBinder = new StringViewBinder();
        // Maps the tapped row to a stored sex code: row 0 gives 2, row 1 gives 0, and any other
        // row gives 1. With setUserInfo, 2 displays as secret, 0 as male and 1 as female.
        viewBinder.setOnItemClickListener(position -> {
            bottomListPopupWindow.dismiss();
            // The view text and the local userInfo change right away, before the server replies; a
            // failure only produces a toast and does not revert them.
            mSettingGender.setContent((String) bottomListPopupWindow.getItems().get(position));
            userInfo.setSex(position == 0?2:position == 1?0:1);
            userViewModel.changeSex(userInfo.getSex());
        });
        bottomListPopupWindow.getAdapter().register(String.class,viewBinder);

        String[] genderList = getResources().getStringArray(R.array.gender);
        bottomListPopupWindow.getItems().addAll(Arrays.asList(genderList));
        bottomListPopupWindow.getAdapter().notifyDataSetChanged();
        bottomListPopupWindow.show();




    }

    @OnClick(R.id.setting_item_birthday)
    public void changeBirthDay(){
        DateSelectPopupWindow dateSelectPopupWindow = new DateSelectPopupWindow(this);
        dateSelectPopupWindow.show();
        // The picker starts at the stored birthday, or at 1991-1-1 when it is missing, and its
        // range runs from 1900-1-1 to today.
        dateSelectPopupWindow.setDate(getDay(userInfo.getBirthday()), new DateSelectPopupWindow.Date(1900 , 1, 1), getCurrentDate());
        dateSelectPopupWindow.setOnConfirmListener(new DateSelectPopupWindow.OnConfirmListener() {
            @Override
            public void onConfirm(DateSelectPopupWindow.Date date) {
                mSettingBirthday.setContent(date.formatDate());
                // The same formatted string is shown at once and sent to the server; the observer
                // only toasts the outcome.
                userViewModel.changeBirthday(date.formatDate());

            }
        });
    }

    @OnClick(R.id.setting_item_qr)
    public void onClickQrCode(){
        startActivity(new Intent(this , QrCodeActivity.class));
    }

    @OnClick(R.id.setting_item_close_account)
    public void onClickCloseAccount(){
        startActivity(new Intent(this,CloseAccountActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty nickname updates the view, the local userInfo and MyApplication's copy
        // before setImUserInfo reads from the last of these.
        if (requestCode == RQ_EDIT_NICK && resultCode == Activity.RESULT_OK && data != null){
            String nick = data.getStringExtra("extra_nick");
            if (!TextUtils.isEmpty(nick)){
                mSettingNick.setContent(nick);
                userInfo.setNickName(nick);
                MyApplication.getApplication().getUserInfo().setNickName(nick);
                setImUserInfo();
            }

        }else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK && data != null){

            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // An empty selection list is reported with the same crop-failure toast used for a
            // missing file.
            if (Utils.isEmpty(list)){
                ToastUtils.showCenter(R.string.toast_user_icon_cut_fail);
                return;
            }
            // The first picked item decides which file is uploaded: the cropped file when it was
            // cropped but not compressed, the original path when it was neither cropped nor
            // compressed, and the compressed file otherwise.
            if (list.get(0).isCut() && !list.get(0).isCompressed()){
                //裁剪但未压缩
                File file = new File(list.get(0).getCutPath());
                if (file.exists()){
                    Log.w(TAG, "Cut \u5934\u50cf\u88c1\u526a"+ file.getAbsolutePath());
                    Log.w(TAG, "");
                    // The local file is shown in the icon item right away, before the upload
                    // result arrives.
                    mSettingIcon.setIconFilePath(file.getPath());
                    userViewModel.uploadUserIcon(file);
                }else {
                    ToastUtils.showCenter(R.string.toast_user_icon_cut_fail);
                }


            }else if (!list.get(0).isCompressed() && (!list.get(0).isCut() || !list.get(0).isCompressed())){

                //没有裁剪也没有压缩
                String path = list.get(0).getPath();
                // An empty path falls back to the item's real path.
                if (TextUtils.isEmpty(path)) path = list.get(0).getRealPath();
                File file = new File(path);
                if (file.exists()){
                    Log.w(TAG,"\u5934\u50cf\u88c1\u526a"+file.getAbsolutePath());
                    mSettingIcon.setIconFilePath(file.getPath());
                    userViewModel.uploadUserIcon(file);
                }else {
                    ToastUtils.showCenter(R.string.toast_user_icon_cut_fail);
                }
            } else {
                //已压缩
                File file = new File(list.get(0).getCompressPath());
                if (file.exists()){
                    Log.w(TAG,"\u5934\u50cf\u88c1\u526a"+file.getAbsolutePath());
                    mSettingIcon.setIconFilePath(file.getPath());
                    userViewModel.uploadUserIcon(file);
                }else {
                    ToastUtils.showCenter(R.string.toast_user_icon_cut_fail);
                }

            }


        }
    }

    /**
     * Pushes the nickname and portrait from MyApplication's UserInfo, not from the userInfo field,
     * to the IM SDK's self profile; success and error are only logged.
     */
    private void setImUserInfo(){
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(MyApplication.getApplication().getUserInfo().getNickName());
        v2TIMUserFullInfo.setFaceUrl(MyApplication.getApplication().getUserInfo().getPortrait());
        Log.w(TAG,"\u8bbe\u7f6e\u7528\u6237\u4fe1\u606f nick\uff1a"+MyApplication.getApplication().getUserInfo().getNickName()+";;avatar:"+MyApplication.getApplication().getUserInfo().getPortrait());

        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.w(TAG,"\u8bbe\u7f6e\u7528\u6237\u4fe1\u606f onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG,"\u8bbe\u7f6e\u7528\u6237\u4fe1\u606f onError code"+code+";"+desc);
            }
        });
    }

    /**
     * Calendar months start at 0, so 1 is added; March is 2 and becomes 3, matching the 1-based
     * months used by getDay.
     */
    private DateSelectPopupWindow.Date getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        return new DateSelectPopupWindow.Date(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * For example, "2001-03-07" splits into "2001", "03" and "07"; one leading zero is removed
     * from month and day, giving Date(2001, 3, 7). An empty string, or one with fewer than three
     * dash-separated parts, gives 1991-1-1.
     */
    private DateSelectPopupWindow.Date getDay(String yyyyMMdd) {
        if (TextUtils.isEmpty(yyyyMMdd)){
            return new DateSelectPopupWindow.Date(1991, 1, 1);
        }
        String[] dayArray = yyyyMMdd.split("-");
        if (dayArray.length < 3) {
            return new DateSelectPopupWindow.Date(1991, 1, 1);
        }
        int year = Utils.parseSafeStringToInt(dayArray[0]);

        String month = dayArray[1].startsWith("0") ? dayArray[1].substring(1) : dayArray[1];
        int mm = Utils.parseSafeStringToInt(month);

        String day = dayArray[2].startsWith("0") ? dayArray[2].substring(1) : dayArray[2];
        int dd = Utils.parseSafeStringToInt(day);
        return new DateSelectPopupWindow.Date(year, mm, dd);
    }


}
