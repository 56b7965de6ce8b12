/*
 * Supplies a custom SmartRefreshLayout header that acts only when a refresh finishes. On success
 * it shows the loading icon, on failure it shows the "no more" text, and then it asks the layout
 * to wait 300 ms before closing. Each constructor calls initView, which inflates
 * R.layout.chat_refresh_header. Every drag, release and state callback is empty, so the header has
 * no pull animation of its own.
 */
package com.dralario.weilian.widget.refresfeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.Utils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class ChatRefreshHeader extends FrameLayout implements RefreshHeader {

    private Context context;
    private ImageView ivIcon;
    private TextView tvNoMore;

    public ChatRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public ChatRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // ivIcon and tvNoMore are found in the tree inflated here and attached to this
        // FrameLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.chat_refresh_header, this);
        ivIcon = root.findViewById(R.id.iv_loading);
        tvNoMore = root.findViewById(R.id.tv_no_more);
    }

    @NonNull
    @Override
    public View getView() {
        // The layout uses this FrameLayout itself as the header view.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move with the content as it is pulled, instead of staying
        // fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The success flag picks which of the two views is shown and hides the other, so after a
        // finish only one of them is visible.
        if (success) {
            Utils.hideView(tvNoMore);
            Utils.showView(ivIcon);
        } else {
            Utils.showView(tvNoMore);
            Utils.hideView(ivIcon);
        }
        // SmartRefreshLayout reads this return value as the delay in milliseconds before it
        // retracts the header, so the icon or text stays on screen for 300 ms.
        return 300;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false declares no horizontal drag support, and onHorizontalDrag below does
        // nothing either way.
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
