/*
 * Base for the bottom sheets in this package: it sets a shared frame layout as the dialog content,
 * clears the sheet's own background and inserts the subclass view into that frame. Each
 * constructor runs init, which calls createView and then initContentViews, so these subclass hooks
 * run before the subclass constructor body and before its field initializers.
 */
package com.dralario.weilian.widget.bottompopumenu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dralario.weilian.R;

public abstract class BottomPopupMenu extends BottomSheetDialog {
    
    protected Context context;
    
    private FrameLayout rootView;
    
    protected BottomPopupMenu(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    protected BottomPopupMenu(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }
    
    protected BottomPopupMenu(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }
    
    private void init() {
        setContentView(R.layout.bottom_popup_menu);
        // The material sheet container is made transparent so the inflated layout's own background
        // shows; if the delegate has no such view the step is skipped.
        if (getBackground() != null) {
            getBackground().setBackgroundResource(R.color.transparent);
        }
        rootView = findViewById(R.id.fl_root);
        // createView must come before initContentViews so the subclass's findViewById calls see
        // its views; if the frame is missing, neither hook runs.
        if (rootView != null) {
            View child = createView();
            rootView.addView(child);
            initContentViews();
        }
    }
    
    private View getBackground() {
        return getDelegate().findViewById(R.id.design_bottom_sheet);
    }
    
    /**
     * 初始化内容视图中的控件
     */
    protected abstract void initContentViews();
    
    /**
     * 创建视图
     *
     * @return view
     */
    protected abstract View createView();
}
