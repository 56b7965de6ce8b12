/*
 * Shows one centred message with only a confirm button: the cancel text is hidden and confirm gets
 * a fixed size.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

/**
 * desc   : 只有一个确认按钮的提示Dialog
 */

public class ConfirmDialog extends BaseDialog {

    private TextView tvTip;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected View setContentView() {
        tvTip = new TextView(getContext());
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTip.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextDark));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ResourceUtils.dp2px(10f);
        lp.rightMargin = ResourceUtils.dp2px(10f);
        tvTip.setLayoutParams(lp);
        tvTip.setGravity(Gravity.CENTER);
        // GONE also frees the space that cancel took in the row.
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setText(ResourceUtils.getString(R.string.ensure));
        // New params replace the ones from the layout, so confirm becomes 110×40dp and any weight
        // or margins it had there are dropped.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ResourceUtils.dp2px(110), ResourceUtils.dp2px(40));
        tvConfirm.setLayoutParams(lp2);
        return tvTip;
    }

    public void setTip(String tip) {
        // Before the first show tvTip is null, and the text is dropped rather than stored.
        if (tvTip != null) {
            tvTip.setText(tip);
        }
    }
}
