/*
 * Message dialog on BaseDialog whose content is a single centred text view; setTip() fills it from
 * a string resource.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

public class NormalDialog extends BaseDialog {

    private TextView tvTip;

    public NormalDialog(Context context) {
        super(context);
    }

    @Override
    protected View setContentView() {
        // Builds the tip as 16sp dark text that wraps its content, with 20dp side margins; the
        // view is kept in tvTip for setTip().
        tvTip = new TextView(getContext());
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTip.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextDark));
        FrameLayout.LayoutParams mLpText = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mLpText.leftMargin = ResourceUtils.dp2px(20);
        mLpText.rightMargin = ResourceUtils.dp2px(20);
        tvTip.setLayoutParams(mLpText);
        tvTip.setGravity(Gravity.CENTER);
        return tvTip;
    }

    public void setTip(int resId) {
        // Until setContentView() has built the view, tvTip is null and the call does nothing, so
        // that tip is lost.
        if (tvTip != null) {
            tvTip.setText(resId);
        }
    }
}
