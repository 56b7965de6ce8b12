/*
 * Shows a login screen with two pages, account login and phone login, as tabs on BaseTabActivity,
 * and styles the tab indicator and titles for them. initData reads two intent extras, the
 * add-account flag and a phone number, and keeps them in fields. The public getters and the two
 * dialog methods let other code read that state, warn that an account does not exist, and check
 * whether a phone number may be added. In add-account mode, checkPhone compares the number against
 * the accounts saved by UserUtil before it reports success or failure through CheckInterface.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseTabActivity;
import com.dralario.weilian.ui.mine.fragment.AccountLoginFragment;
import com.dralario.weilian.ui.mine.fragment.PhoneLoginFragment;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.UserUtil;
import com.dralario.weilian.widget.DiffSizeTextPagerTitleView;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.ConfirmDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class LoginActivity extends BaseTabActivity {
    /**
     * Set from the "isAddAccount" extra and false when the extra is absent; it decides whether the
     * back controls show and whether checkPhone runs its duplicate check.
     */
    private boolean isAddAccount;
    /**
     * Null unless the "phone" extra was passed; any non-null value makes checkPhone skip the
     * duplicate check.
     */
    private String changePhone;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

        isAddAccount = getIntent().getBooleanExtra("isAddAccount", false);
        if (isAddAccount){
            ivBack.setVisibility(View.VISIBLE);
        }else {
            ivBack.setVisibility(View.GONE);
        }
        // The back text copies ivBack's visibility, so both show only in add-account mode and both
        // are GONE otherwise.
        findViewById(R.id.tv_back_word).setVisibility(ivBack.getVisibility());
        changePhone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected String[] setTabs() {
        return ResourceUtils.getStringArray(R.array.tabs_login);
    }

    @Override
    protected List<Fragment> setFragments() {
        // The list order is the page order: index 0 is the account login page and index 1 the
        // phone login page.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AccountLoginFragment());
        fragments.add(new PhoneLoginFragment());
        return fragments;
    }

    @Override
    protected IPagerIndicator createIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // In wrap-content mode the line is as wide as the selected title's content, not the whole
        // tab.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 13));
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        linePagerIndicator.setColors(ResourceUtils.getColorById(R.color.colorPrimary));
        // The corner radius is far larger than the 13dp line height.
        linePagerIndicator.setRoundRadius(ResourceUtils.dp2px(100));
        linePagerIndicator.setYOffset(UIUtil.dip2px(context, -9));
        linePagerIndicator.setXOffset(0);
        return linePagerIndicator;
    }

    @Override
    protected IPagerTitleView createTitleView(Context context, final int index) {
        DiffSizeTextPagerTitleView clipPagerTitleView = new DiffSizeTextPagerTitleView(context);
        clipPagerTitleView.setText(mTabs[index]);

        clipPagerTitleView.setNormalColor(getResources().getColor(R.color.colorPrimaryTextGray));
        clipPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_title));

        clipPagerTitleView.setNormalFace(Typeface.DEFAULT);
        clipPagerTitleView.setSelectedFace(Typeface.DEFAULT_BOLD);

        clipPagerTitleView.setNormalSize(16);
        clipPagerTitleView.setSelectedSize(18);

        // The padding is computed from the application context, not from the context passed in; it
        // is 15dp on left and right, with none on top or bottom.
        int padding = UIUtil.dip2px(MyApplication.getApplication(), 15);
        if (clipPagerTitleView.getPaddingLeft() != padding) {
            clipPagerTitleView.setPadding(padding, 0, padding, 0);
        }

        clipPagerTitleView.setOnClickListener(v -> {
            // Passing false jumps straight to the page without a smooth scroll; onTabSelect is
            // then called directly and does nothing in this class.
            mViewPager.setCurrentItem(index, false);
            onTabSelect(index);
        });
        return clipPagerTitleView;
    }

    @Override
    protected boolean setAdjustMode() {
        return false;
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    public String getPhone(){
        return changePhone;
    }

    public boolean isAddAccount() {
        return isAddAccount;
    }

    public void accountNotExit(){

        // Confirming opens phone registration and passes on the add-account flag; cancelling only
        // closes the dialog, and this activity stays open.
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();
        dialog.setTitle(R.string.title_common_tips);
        dialog.setTip(ResourceUtils.getString(R.string.tip_account_is_not_exit));
        dialog.setConfirm(R.string.to_reg);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(LoginActivity.this , PhoneRegisterEnterActivity.class);
                intent.putExtra("isAddAccount" , isAddAccount);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Gives its result by calling back, never by returning; outside add-account mode, or when a
     * phone extra was given, onSuccess runs at once on the calling thread.
     */
    public void checkPhone(String phone , CheckInterface checkInterface){

        if ( isAddAccount &&  changePhone == null){
            boolean canAdd = true;
            String tip = null;

            // Only the first saved account whose mobile equals the phone is used; a login status
            // of 1 picks the "already logged in" tip, and any other status picks the "already
            // added" tip.
            for (UserInfo userInfo : UserUtil.getUserList()){
                if (userInfo.getMobile().equals(phone)){
                    canAdd = false;
                    tip = userInfo.getLoginStatus() == 1? ResourceUtils.getString(R.string.tip_account_has_login):ResourceUtils.getString(R.string.tip_account_has_added);
                    break;
                }
            }
            if (!canAdd){
                ConfirmDialog dialog = new ConfirmDialog(this);
                // The dialog cannot be dismissed by back or by touching outside, so the user must
                // press confirm, which is the only path that reports onFail.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setTitle(R.string.title_common_tips);
                dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onConfirm() {
                        checkInterface.onFail();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setTip(tip);
            }else {
                checkInterface.onSuccess();
            }
        }else {
            checkInterface.onSuccess();
        }
        
    }

    @Override
    protected void onTabSelect(int index) {

    }

    /**
     * Callback used by checkPhone, which calls exactly one of its two methods for each check.
     */
    public interface CheckInterface{
        void onFail();
        void onSuccess();
    }



}
