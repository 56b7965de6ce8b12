/*
 * Connects a BaseDialog to its views. The constructor finds each required view by id under the
 * source view, writes it into the dialog's fields, and routes cancel and confirm clicks to
 * onCancel and onConfirm. unbind reverses all of this, once.
 */
package com.dralario.weilian.widget.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class BaseDialog_ViewBinding implements Unbinder {
    private BaseDialog target;

    private View cancelView;
    private View confirmView;

    public BaseDialog_ViewBinding(BaseDialog target) {
        // With only the dialog given, lookups start at the window's decor view and so cover the
        // whole dialog window.
        this(target, target.getWindow().getDecorView());
    }

    public BaseDialog_ViewBinding(final BaseDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_dialog, "field 'tvTitle'", TextView.class);
        View cancel = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancel'");
        target.tvCancel = Utils.castView(cancel, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.cancelView = cancel;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap does not fire twice. The call is virtual, so a subclass
        // override such as BurnAfterReadingDialog.onConfirm is what runs.
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        View confirm = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirm'");
        target.tvConfirm = Utils.castView(confirm, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        this.confirmView = confirm;
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseDialog target = this.target;
        // A second unbind throws, because target was cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        target.flContent = null;
        target.llRoot = null;

        // Clearing the click listeners releases the anonymous listeners that hold target.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
