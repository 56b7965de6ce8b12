/*
 * Fixed notice dialog built on BaseDialog: setContentView supplies a centered 16sp tip text view
 * and, while building it, also fills the inherited title, hides the cancel button and relabels the
 * confirm button, so callers need no further setup.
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

import androidx.annotation.NonNull;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

public class RecallDialog extends BaseDialog {

    public RecallDialog(@NonNull Context context) {
        super(context);
    }

    private TextView tvTip;

    @Override
    protected View setContentView() {
        tvTip = new TextView(getContext());
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTip.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextDark));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ResourceUtils.dp2px(20);
        layoutParams.rightMargin = ResourceUtils.dp2px(20);
        tvTip.setLayoutParams(layoutParams);
        tvTip.setGravity(Gravity.CENTER);
        // The inherited title and button views must already exist when this method runs, or these
        // calls throw NullPointerException.
        tvTitle.setText(ResourceUtils.getString(R.string.title_common_tips));
        tvTip.setText(ResourceUtils.getString(R.string.tip_recall_five_minutes));
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setText(ResourceUtils.getString(R.string.know));
        // The confirm button gets a fixed 110 by 40 dp size, converted to pixels by dp2px.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ResourceUtils.dp2px(110), ResourceUtils.dp2px(40));
        tvConfirm.setLayoutParams(layoutParams1);
        return tvTip;
    }
}
