/*
 * Switches the app language between "zh" and "en", stored in MMKV under key_language. initData
 * reads the saved value, defaulting to "zh", and shows the matching check mark. Each row click
 * updates the marks, saves the new value and calls restartActivity(), which applies the language
 * app-wide and relaunches MainActivity in a fresh task.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.MainActivity;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ToastUtils;

public class LanguageActivity extends BaseActivity {

    @BindView(R.id.iv_check_chinese)
    ImageView ivCheckChinese;

    @BindView(R.id.iv_check_english)
    ImageView ivCheckEnglish;

    private String language;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initData() {
        language = MMKVUtils.getString("key_language", "zh");
        // Any stored value other than "zh", in any letter case, shows the English mark.
        if("zh".equalsIgnoreCase(language)){
            ivCheckChinese.setVisibility(View.VISIBLE);
            ivCheckEnglish.setVisibility(View.GONE);
        }else{
            ivCheckChinese.setVisibility(View.GONE);
            ivCheckEnglish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.title_setting_item_language);
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    @OnClick(R.id.rl_english)
    public void checkEnglish(){
        // Tapping the language that is already active returns early, so nothing is saved and
        // nothing restarts.
        if("en".equalsIgnoreCase(language)) return;

        ivCheckChinese.setVisibility(View.GONE);
        ivCheckEnglish.setVisibility(View.VISIBLE);
        language = "en";
        MMKVUtils.setString("key_language", language);

        // TODO 此处需要无痕更换国际化语言 \_(-_-)_/
        //  目前的做法很简陋，只是简单重启此界面并跳转到主界面
        restartActivity();
    }


    @OnClick(R.id.rl_chinese)
    public void checkChinese(){
        if("zh".equalsIgnoreCase(language)) return;

        ivCheckChinese.setVisibility(View.VISIBLE);
        ivCheckEnglish.setVisibility(View.GONE);
        language = "zh";
        MMKVUtils.setString("key_language", language);

        // TODO 此处需要无痕更换国际化语言 \_(-_-)_/
        //  目前的做法很简陋，只是简单重启此界面并跳转到主界面
        restartActivity();
    }

    private void restartActivity(){
        // applyLanguage() runs before the toast text is read, and that text comes from the
        // application context rather than this activity.
        MyApplication.getApplication().applyLanguage();
        ToastUtils.showCenter(MyApplication.getApplication().getString(R.string.toast_change_language_success));
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so back from
        // MainActivity cannot reach screens built with the old language; finish() then ends this
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
