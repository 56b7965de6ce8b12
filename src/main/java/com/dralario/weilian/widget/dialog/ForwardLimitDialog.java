/*
 * Forwarding-limit tip built on BaseDialog. It reuses the base title and confirm views, giving the
 * title 20dp side padding and the default typeface and labelling confirm as send. It supplies no
 * content view of its own.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

/**
 * 转发限制tip
 */
public class ForwardLimitDialog extends BaseDialog {

    public ForwardLimitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(R.string.title_forward_limit_tip);
        tvTitle.setPadding(ResourceUtils.dp2px(20), 0, ResourceUtils.dp2px(20), 0);
        tvTitle.setTypeface(Typeface.DEFAULT);
        tvConfirm.setText(R.string.send);
    }

    @Override
    protected View setContentView() {
        return null;
    }
}
