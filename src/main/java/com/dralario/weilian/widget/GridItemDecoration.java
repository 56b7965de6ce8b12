/*
 * Spaces RecyclerView grid items so each column gets the same total horizontal inset. It adds
 * outer margins around the grid, and column and row gaps between cells. The gaps can also be
 * filled with a color. Values come through the Builder. getItemOffsets computes each cell's insets
 * from its adapter position and the span count. onDraw reuses those insets to paint the gap
 * rectangles.
 */
package com.dralario.weilian.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列间 horSize，行间 verSize，外边距 margin(左右, 上下)，间隙填充颜色
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horSize;
    private final int verSize;
    private final int marginHor;
    private final int marginVer;
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        horSize = builder.horSize;
        verSize = builder.verSize;
        marginHor = builder.marginHor;
        marginVer = builder.marginVer;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Layout managers other than GridLayoutManager are treated as one column. Every item is
        // assumed to take one span.
        int span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // A child with no adapter position gets no offsets from this method.
        if (position < 0) {
            return;
        }
        int column = position % span;
        // 每格分到的横向偏移相同，使各列等宽
        int total = (2 * marginHor + (span - 1) * horSize) / span;
        // With span 3, marginHor 12 and horSize 6, total = 12. The columns get left/right insets
        // of 12/0, 6/6 and 0/12, so every gap sums to 6 and every outer edge to 12.
        outRect.left = marginHor + column * (horSize - total);
        outRect.right = total - outRect.left;
        outRect.top = position < span ? marginVer : verSize;
        // The last row is found by row index: with 7 items in 3 columns, the row is 2 for
        // positions 6 and up.
        outRect.bottom = position / span == (count - 1) / span ? marginVer : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The color defaults to 0, which is fully transparent, so nothing is painted unless
        // color() was set.
        if (paint.getAlpha() == 0) {
            return;
        }
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            // Left and right strips span the cell height plus the top and bottom insets, covering
            // the corners. The top and bottom strips only fill the cell width between them.
            c.drawRect(child.getLeft() - offsets.left, child.getTop() - offsets.top, child.getLeft(), child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getRight(), child.getTop() - offsets.top, child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int horSize;
        private int verSize;
        private int marginHor;
        private int marginVer;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder margin(int horizontal, int vertical) {
            marginHor = horizontal;
            marginVer = vertical;
            return this;
        }

        public Builder color(@ColorRes int colorRes) {
            // Resolves the color resource right away with the builder's context. The sizes and
            // margins are pixels and default to 0.
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder horSize(int px) {
            horSize = px;
            return this;
        }

        public Builder verSize(int px) {
            verSize = px;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
