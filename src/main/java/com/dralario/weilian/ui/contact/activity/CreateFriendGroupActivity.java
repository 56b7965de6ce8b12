/*
 * Screen that only supplies its layout, a white status bar colour and a false darkFont flag to
 * BaseActivity; initData and initView do nothing.
 */
package com.dralario.weilian.ui.contact.activity;

import android.graphics.Color;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;

public class CreateFriendGroupActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_friend_group;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return false;
    }
}
