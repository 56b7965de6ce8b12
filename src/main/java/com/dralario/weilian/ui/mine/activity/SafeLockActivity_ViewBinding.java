/*
 * Connects SafeLockActivity to its layout through ButterKnife. The constructor binds the code
 * input and routes clicks on the logout text to loginOut and on the forgotten-password text to
 * forgetPassword. unbind clears the field and both listeners.
 */
package com.dralario.weilian.ui.mine.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.verifycode.VerifyCodeView;

public class SafeLockActivity_ViewBinding implements Unbinder {
    private SafeLockActivity target;

    /**
     * Both stored views exist only so unbind can detach their listeners.
     */
    private View view2131297104;
    private View view2131297089;

    @UiThread
    public SafeLockActivity_ViewBinding(SafeLockActivity target) {
        // Searches from the window's decor view, so the layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SafeLockActivity_ViewBinding(final SafeLockActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws here with the field name in the message.
        target.codeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'codeView'", VerifyCodeView.class);
        view = Utils.findRequiredView(source, R.id.tv_login_out, "method 'loginOut'");
        view2131297104 = view;
        // Debounced, so a rapid double tap triggers loginOut once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginOut();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_safe_password, "method 'forgetPassword'");
        view2131297089 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SafeLockActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeView = null;

        view2131297104.setOnClickListener(null);
        view2131297104 = null;
        view2131297089.setOnClickListener(null);
        view2131297089 = null;
    }
}
