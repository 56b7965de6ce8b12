/*
 * Connects a ForwardDialog to its inflated views. It fills the title, both button labels and the
 * two preview containers by id, and sends cancel and confirm taps to the dialog's onCancel() and
 * onConfirm(). The dialog must have its content view before binding, since every lookup is
 * required and fails on a missing id. unbind() nulls those fields, removes both listeners, and
 * throws if called a second time.
 */
package com.dralario.weilian.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ForwardDialog_ViewBinding implements Unbinder {
    private ForwardDialog target;

    private View tvCancelView;
    private View tvConfirmView;

    public ForwardDialog_ViewBinding(ForwardDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForwardDialog_ViewBinding(final ForwardDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_dialog, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancel'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // The debounced listener keeps quick repeat taps from calling onCancel() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirm'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        // flContent and flIcon must be bound here, because initIcons() and initContent() add views
        // to them right after binding.
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.flIcon = Utils.findRequiredViewAsType(source, R.id.fl_icon, "field 'flIcon'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ForwardDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        target.flContent = null;
        target.flIcon = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
    }
}
