/*
 * Gives fragments a common skeleton. onCreateView inflates the subclass layout, and onViewCreated
 * binds views with ButterKnife, fits the status bar or toolbar, then calls initViews. onResume
 * calls onLazyLoad on the first counted resume and onSecondResume on later ones. onPause records
 * its time so that a resume within 100 ms is ignored. View references are dropped in
 * onDestroyView, and the loading dialog is closed in onDestroy.
 */
package com.dralario.weilian.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.dralario.weilian.R;
import com.dralario.weilian.widget.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    /**
     * Simple class name plus hashCode: a class Home with hash 12345 logs as "Home12345", which
     * tells instances apart.
     */
    protected final String TAG = getClass().getSimpleName() + hashCode();
    private Unbinder mBinder;
    private boolean isFirstLoad = true;
    private LoadingDialog loadingDialog;

    protected View statusBarView;
    protected Toolbar toolbar;

    protected boolean isViewDestroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w(TAG, "onCreateView");
        // Reset here because the same fragment can create its view again after onDestroyView set
        // this to true.
        isViewDestroyed = false;
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.w(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        mBinder = ButterKnife.bind(this, view);
        statusBarView = view.findViewById(R.id.status_bar_view);
        toolbar = view.findViewById(R.id.toolbar);
        fitsLayoutOverlap();
        initViews();
        Log.w(TAG, "initViews");
    }

    /**
     * Starts at 0, so the first onResume is never skipped by the 100 ms check.
     */
    private long lastPauseTime = 0L;

    @Override
    public void onResume() {
        super.onResume();
        // A pause at 10000 ms followed by a resume at 10050 ms returns early here. Neither load
        // callback runs, and isFirstLoad stays unchanged.
        if (System.currentTimeMillis() - lastPauseTime < 100) {
            return;
        }
        if (isFirstLoad) {
            isFirstLoad = false;
            Log.w(TAG, "onLazyLoad");
            onLazyLoad();
        } else {
            Log.w(TAG, "onSecondResume");
            onSecondResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewDestroyed = true;
        if (mBinder != null) {
            mBinder.unbind();
            // statusBarView and toolbar are cleared only when a binding existed.
            if (statusBarView != null) {
                statusBarView = null;
            }
            if (toolbar != null) {
                toolbar = null;
            }
        }
        Log.w(TAG, "onDestroyView");
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected abstract void onLazyLoad();

    protected abstract void onSecondResume();

    private void fitsLayoutOverlap() {
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        } else {
            // With no status bar view, the toolbar is passed even when it is null.
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.w(TAG, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w(TAG, "onPause");
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.w(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(TAG, "onDestroy");
        dismissLoadingDialog();
    }

    /**
     * 显示加载窗口
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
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
}
