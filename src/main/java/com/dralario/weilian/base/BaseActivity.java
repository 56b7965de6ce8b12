/*
 * Gives every screen a common skeleton. onCreate inflates the subclass layout, binds views with
 * ButterKnife, styles the status bar and wires the back button, then calls initView and initData
 * in that order. Lifecycle hooks log each step and report resume and pause to MobclickAgent.
 * onDestroy marks the activity destroyed, closes the loading dialog and releases the bindings.
 * attachBaseContext wraps the base context in the language saved in MMKV, defaulting to "zh", so
 * resources load in that language.
 */
package com.dralario.weilian.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.dralario.weilian.R;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built from Object.toString, so the tag carries the class name and identity hash and differs
     * for each instance.
     */
    public final String TAG = this.toString();
    private Unbinder mBinder;
    private LoadingDialog loadingDialog;
    protected Toolbar toolbar;

    protected ImageView ivBack;
    protected TextView tvTitle;

    /**
     * Set to true in onDestroy, so subclasses can read it to skip work once the activity is gone.
     */
    protected boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "onCreate");
        // Binding has to follow setContentView because ButterKnife looks up views in the inflated
        // layout. initView and initData run last, so subclasses can rely on bound fields and the
        // title views.
        setContentView(getLayoutId());
        mBinder = ButterKnife.bind(this);
        initImmersionBar();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * A view with id status_bar_view takes priority. Only when it is missing is the toolbar used
     * as the title bar, and with neither present the bars are not styled at all.
     */
    protected void initImmersionBar() {
        View statusBarView = findViewById(R.id.status_bar_view);
        toolbar = findViewById(R.id.toolbar);
        if (statusBarView != null) {
            ImmersionBar.with(this).statusBarView(statusBarView)
                    .statusBarColorInt(setStatusBarColorInt())
                    .navigationBarColorInt(setNavigationBarColorInt())
                    .statusBarDarkFont(darkFont()).init();
        } else if (toolbar != null) {
            ImmersionBar.with(this).titleBar(toolbar)
                    .statusBarColorInt(setStatusBarColorInt())
                    .navigationBarColorInt(setNavigationBarColorInt())
                    .statusBarDarkFont(darkFont()).init();
        }
    }

    //底部导航栏颜色
    protected int setNavigationBarColorInt() {
        return Color.WHITE;
    }

    protected abstract int getLayoutId();

    protected abstract int setStatusBarColorInt();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract boolean darkFont();

    @Override
    protected void onResume() {
        super.onResume();
        Log.w(TAG, "onResume");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.w(TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.w(TAG, "onPause");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.w(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "onDestroy");
        isDestroyed = true;
        dismissLoadingDialog();
        if (mBinder != null) {
            mBinder.unbind();
        }
    }

    protected boolean isShowingLoadingDialog() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    /**
     * 显示加载窗口
     */
    protected void showLoadingDialog() {
        // Passes 0 as the title resource id; LoadingDialog.setTitleId decides what a zero id
        // shows.
        showLoadingDialog(0);
    }

    protected void showLoadingDialog(@StringRes int id) {
        // The dialog is created once, lazily, and reused by later calls, which only set its title
        // and show it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(BaseActivity.this);
        }
        loadingDialog.setTitleId(id);
        loadingDialog.show();
    }

    /**
     * 隐藏加载窗口
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Calls AppCompatActivity.finish directly, bypassing any finish override a subclass adds.
     */
    public void superFinish() {
        super.finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        String language = MMKVUtils.getString("key_language");
        // A null value means no language was ever stored, so "zh" is used.
        if (language == null) {
            language = "zh";
        }
        final Context context = Utils.attachBaseContext(newBase, language);
        // 用已设置语言的配置覆盖传入的配置
        Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();

        // The ContextThemeWrapper copies the localized configuration onto any override
        // configuration AppCompat applies, so the chosen language is not replaced by it.
        super.attachBaseContext(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }
}
