/*
 * Fills the BaseDialog shell with a centred text view and sets the title and confirm label
 * directly on the shell's views, which onCreate binds before calling setContentView.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

public class ChangeGroupOwnerDialog extends BaseDialog {

    private TextView tvTip;

    public ChangeGroupOwnerDialog(Context context) {
        super(context);
    }

    @Override
    protected View setContentView() {
        tvTip = new TextView(getContext());
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTip.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextDark));
        // 20dp side margins keep the text away from the frame's edges.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ResourceUtils.dp2px(20f);
        lp.rightMargin = ResourceUtils.dp2px(20f);
        tvTip.setLayoutParams(lp);
        tvTip.setGravity(Gravity.CENTER);
        tvTitle.setText(ResourceUtils.getString(R.string.title_change_group_owner));
        tvConfirm.setText(ResourceUtils.getString(R.string.ensure));
        return tvTip;
    }

    public void setMember2Owner(String memberName){
        // The tip is the member name followed by the fixed tip text. tvTip exists only after the
        // first show, so call this afterwards.
        tvTip.setText(String.format("%s%s",memberName,ResourceUtils.getString(R.string.tip_change_group_owner)));
    }


}
