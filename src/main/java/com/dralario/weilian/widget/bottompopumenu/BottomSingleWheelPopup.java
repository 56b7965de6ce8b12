/*
 * Bottom sheet with one styled wheel for choosing from a list of items of any type, reporting the
 * chosen position on confirm. The wheel is found and styled in initContentViews, filled through
 * setData, moved through setSelectIndex, and read only when confirm is tapped.
 */
package com.dralario.weilian.widget.bottompopumenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;
import com.pridavex.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BottomSingleWheelPopup<T> extends BottomPopupMenu {
    private WheelView wheelView;
    /**
     * These initializers run after the base constructor has called initContentViews, so they only
     * reset these two fields; wheelView, assigned in that hook, must stay without one or it would
     * be reset to null.
     */
    private List<T> mData = new ArrayList<>();
    private int selectIndex = 0;
    private OnConfirmListener onConfirmListener;
    
    
    public BottomSingleWheelPopup(Context context) {
        super(context);
    }
    
    @Override
    protected void initContentViews() {
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        wheelView = findViewById(R.id.wheel_view);
        // If the layout has no wheel, styling and button wiring are all skipped, and setData and
        // setSelectIndex would then have no wheel to call.
        if (wheelView == null) return;
        wheelView.setCycleDisable(true);
        wheelView.setVisibleItemCount(7);
        wheelView.setOffset(3);
        wheelView.setTextSize(17);
        wheelView.setGravity(Gravity.CENTER);

        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setRatio(0.0f);

        wheelView.setDividerConfig(dividerConfig);
        wheelView.setUseWeight(true);
        wheelView.setDividerColor(ResourceUtils.getColorById(R.color.color_divider_picker));
        wheelView.setTextColor(ResourceUtils.getColorById(R.color.color_normal_picker), ResourceUtils.getColorById(R.color.color_focus_picker));
        
        if (tvCancel != null)
            tvCancel.setOnClickListener(v -> dismiss());

        if (tvConfirm != null)
            tvConfirm.setOnClickListener(v -> {
                dismiss();
                if (onConfirmListener != null)
                    onConfirmListener.onConfirm(wheelView.getSelectedIndex());
            });
    }
    
    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(R.layout.single_wheel_bottom_popup_menu, null);
    }
    
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
    
    public void setData(List<T> data) {
        setData(data, 0);
    }
    
    /**
     * Stores the list and index and hands both to the wheel; setData(list) is the same call with
     * index 0.
     */
    public void setData(List<T> data, int selectIndex) {
        this.mData = data;
        this.selectIndex = selectIndex;
        wheelView.setItems(data, selectIndex);
    }
    
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        wheelView.setSelectedIndex(selectIndex);
    }

    public interface OnConfirmListener {
        void onConfirm(int selectIndex);
    }
}
