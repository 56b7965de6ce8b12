/*
 * Draws a vertical list of strings around a selected index and lets the user drag or tap to change
 * it. Touch moves only shift a scroll offset that onDraw adds to every row's position. On release,
 * the drag distance or tap position becomes a number of rows, and select() clamps or wraps the new
 * index and tells the listener if it changed. Row height is the view height split among the
 * visible rows, or comes from the text size before layout.
 */
package com.pridavex.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.pridavex.wheelview.entity.WheelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：拖动后停在最近的一项，点击上下的项直接选中
 */
public class WheelView extends View {
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;
    private int visibleItemCount = 7;
    /**
     * Extra rows drawn on each side of the centre beyond those the drag has already reached; see
     * onDraw.
     */
    private int offset = 3;
    /**
     * True clamps the index at the list ends; false wraps it around, both when drawing and when
     * selecting.
     */
    private boolean cycleDisable = true;
    private boolean useWeight;
    private int gravity = Gravity.CENTER;
    private float textSize;
    private int textColorNormal = Color.GRAY;
    private int textColorFocus = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener onItemSelectListener;
    private float downY;
    private float scrollY;

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public static class DividerConfig {
        private float ratio = 0.1f;

        public DividerConfig() {
        }

        /** 分割线两端留空占宽度的比例 */
        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    public void setTextSize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
        invalidate();
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColor(int normal, int focus) {
        textColorNormal = normal;
        textColorFocus = focus;
        invalidate();
    }

    public void setItems(List<?> list, int index) {
        items.clear();
        for (Object item : list) {
            items.add(item instanceof WheelItem ? ((WheelItem) item).getName() : String.valueOf(item));
        }
        // Clamps into the list; an empty list gives Math.max(0, -1) = 0.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        scrollY = 0;
        invalidate();
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /** Once laid out, the visible items share the wheel's height. */
    private float itemHeight() {
        // With height 350 and seven visible rows each row is 50 px; before layout the height is
        // zero, so 2.2 times the text size is used.
        return getHeight() > 0 ? getHeight() / (float) visibleItemCount : textSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = useWeight ? MeasureSpec.getSize(widthMeasureSpec) : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for 2.2 text sizes per visible row before resolveSize applies the parent's limits:
        // 16sp at density 2 is 32 px, giving 32 * 2.2 * 7 = 492 px.
        setMeasuredDimension(width, resolveSize((int) (textSize * 2.2f * visibleItemCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        // Rows reached by the drag plus offset plus one: a 120 px drag on 50 px rows with offset 3
        // gives 2 + 3 + 1 = 6 rows each way.
        int range = (int) (Math.abs(scrollY) / h) + offset + 1;
        for (int i = -range; i <= range; i++) {
            int index = selectedIndex + i;
            if (!cycleDisable && !items.isEmpty()) {
                // Adding the size before the second modulo keeps negatives in range: index -1
                // among 5 items gives (-1 % 5 + 5) % 5 = 4.
                index = (index % items.size() + items.size()) % items.size();
            }
            float y = centerY + i * h + scrollY;
            if (index < 0 || index >= items.size() || y < -h || y > getHeight() + h) {
                continue;
            }
            // Only the row whose centre lies within half a row of the middle takes the focus
            // colour, so the colour moves during a drag.
            paint.setColor(Math.abs(y - centerY) < h / 2 ? textColorFocus : textColorNormal);
            String text = items.get(index);
            float textWidth = paint.measureText(text);
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            float x = horizontal == Gravity.LEFT ? getPaddingLeft()
                    : horizontal == Gravity.RIGHT ? getWidth() - getPaddingRight() - textWidth : (getWidth() - textWidth) / 2f;
            // Shifting by half of descent plus ascent puts the text's vertical middle on y.
            canvas.drawText(text, x, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        paint.setColor(dividerColor);
        // The two dividers mark the top and bottom of the centre row, inset at both ends by ratio
        // times the width.
        float margin = getWidth() * dividerConfig.ratio;
        canvas.drawLine(margin, centerY - h / 2, getWidth() - margin, centerY - h / 2, paint);
        canvas.drawLine(margin, centerY + h / 2, getWidth() - margin, centerY + h / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag of 120 px down on 50 px rows gives -round(2.4) = -2, moving to earlier
                // items; a tap 100 px below the middle gives round(2) = +2.
                float moved = event.getY() - downY;
                // 拖动：移动的项数；点击：点中的项相对中间的位置
                int steps = Math.abs(moved) > itemHeight() / 4 ? -Math.round(moved / itemHeight())
                        : Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                // The offset is reset before select() so the redraw puts the new index at the
                // centre.
                scrollY = 0;
                select(selectedIndex + steps);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Clamped when cycling is disabled; otherwise wrapped, so 7 among 5 items becomes 2.
        index = cycleDisable ? Math.max(0, Math.min(index, items.size() - 1)) : (index % items.size() + items.size()) % items.size();
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        invalidate();
        // The listener fires only on a real change, not when the release lands on the same index.
        if (changed && onItemSelectListener != null) {
            onItemSelectListener.onSelected(index);
        }
    }
}
