/*
 * Wires ScanLoginActivity's cancel and login buttons to its onClick through debounced ButterKnife
 * listeners, passing the clicked view so the activity can switch on its id. It binds no fields, so
 * unbind only detaches and clears the two listeners, and a second unbind throws.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ScanLoginActivity_ViewBinding implements Unbinder {
    private ScanLoginActivity target;

    private View cancelLoginView;
    private View loginView;

    @UiThread
    public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the layout lacks this id.
        view = Utils.findRequiredView(source, R.id.tv_login_cancel, "method 'onClick'");
        cancelLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        cancelLoginView.setOnClickListener(null);
        cancelLoginView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
