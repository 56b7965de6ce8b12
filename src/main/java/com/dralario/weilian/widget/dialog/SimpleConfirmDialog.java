/*
 * Generic confirmation dialog whose body is one 16sp text view with 20 dp side margins; callers
 * set its message through setTip and may call hideTitle to drop the inherited title and push the
 * message down instead.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

public class SimpleConfirmDialog extends BaseDialog {

    public SimpleConfirmDialog(@NonNull Context context) {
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
        return tvTip;
    }

    /**
     * Both setTip overloads do nothing until setContentView has created tvTip, so text set before
     * that point is lost.
     */
    public void setTip(String str) {
        if (tvTip != null) {
            tvTip.setText(str);
        }
    }

    public void setTip(int id) {
        if (tvTip != null) {
            tvTip.setText(id);
        }
    }

    /**
     * This method has no null check, so tvTip must already exist. The new params replace the old
     * ones entirely, which is why the 20 dp side margins are repeated beside the 26 dp top margin
     * that takes the title's place.
     */
    public void hideTitle(){
        tvTitle.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin=ResourceUtils.dp2px(26);
        layoutParams.leftMargin = ResourceUtils.dp2px(20);
        layoutParams.rightMargin = ResourceUtils.dp2px(20);
        tvTip.setLayoutParams(layoutParams);
    }
}
