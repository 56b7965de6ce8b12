/*
 * Gives dialogs a shared shell of title, cancel and confirm texts around a body that each subclass
 * supplies. onCreate inflates the shell, binds its views, widens the window to the screen and puts
 * the body into the content frame. Text setters reach the views only while they are bound, from
 * onCreate (run by the first show) until detach, and do nothing otherwise. The base button
 * handlers dismiss first and then tell the OnClickListener.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

public abstract class BaseDialog extends AlertDialog {
    private Unbinder unBinder;
    @BindView(R.id.tv_title_dialog)
    TextView tvTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    //水平外边距
    private int horizontalMargin = ResourceUtils.dp2px(48f);
    protected OnClickListener onClickListener;

    BaseDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_dialog);
        // Binding comes before the subclass's setContentView runs, so subclasses may use tvTitle,
        // tvCancel and tvConfirm there.
        unBinder = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window spans the full screen width, so the root's side margins set the visible
            // width: a 360dp screen minus 2×48dp leaves 264dp.
            lp.width = ResourceUtils.getScreenWidth();
            window.setAttributes(lp);
        }
        View contentView = setContentView();
        if (contentView != null) {
            flContent.addView(contentView);
        }
        // This is applied after the subclass body is built, so a setHorizontalMargin call made
        // inside setContentView is the value that ends up used.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llRoot.getLayoutParams();
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onCreate runs once per instance, so views are bound again here when the dialog is shown
        // after a dismiss. On the first show onCreate has already bound them, and this is skipped.
        if (unBinder == null) {
            unBinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unBinder != null) {
            // Unbinding nulls the view fields, which turns the setters into no-ops. Clearing
            // unBinder lets onAttachedToWindow rebind and avoids a second unbind, which throws.
            unBinder.unbind();
            unBinder = null;
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        dismiss();
        if (onClickListener != null) {
            onClickListener.onCancel();
        }
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirm() {
        dismiss();
        if (onClickListener != null) {
            onClickListener.onConfirm();
        }
    }

    /**
     * 定制contentView
     *
     * @return 定制好的contentView, null即不定制
     */
    protected abstract View setContentView();

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (tvTitle != null) {
            tvTitle.setText(titleId);
        }
    }

    public void setCancel(String cancel) {
        if (tvCancel != null) {
            tvCancel.setText(cancel);
        }
    }

    public void setCancel(int cancelId) {
        if (tvCancel != null) {
            tvCancel.setText(cancelId);
        }
    }

    public void setConfirm(String confirm) {
        if (tvConfirm != null) {
            tvConfirm.setText(confirm);
        }
    }

    public void setConfirm(int confirmId) {
        if (tvConfirm != null) {
            tvConfirm.setText(confirmId);
        }
    }

    /**
     * Before onCreate only the stored value changes, and onCreate applies it later.
     */
    public void setHorizontalMargin(int margin) {
        this.horizontalMargin = margin;
        if (llRoot != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llRoot.getLayoutParams();
            layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        }
    }


    public interface OnClickListener {
        void onConfirm();

        void onCancel();
    }
}
