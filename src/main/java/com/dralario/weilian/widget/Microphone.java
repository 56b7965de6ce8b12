/*
 * Draws a microphone icon with a white fill rising inside its head to show a level. The fill is
 * the ratio of progress to max, with max defaulting to 100. The fill is clipped to a capsule path
 * built once in initPaint from a fixed 46dp width. The setters store a value and redraw.
 */
package com.dralario.weilian.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;
import com.uuzuche.lib_zxing.DisplayUtil;

public class Microphone extends View {

    private int mWidth;

    private int mHeight;
    private Paint mPaint;
    private float max = 100;
    private Bitmap micPhone;
    private float progress;
    private Path path;

    public Microphone(Context context) {
        super(context);
        init(context, null, 0);
    }

    public Microphone(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public Microphone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The clip path and the fill rectangle take their right edge from mWidth, so they assume
        // the view is 46dp wide.
        mWidth = DisplayUtil.dip2px(context, 46);
        mHeight = DisplayUtil.dip2px(context, 56);

        initPaint();
        // The bitmap is drawn at its natural size from the top-left corner, so it is not scaled to
        // the view.
        micPhone = BitmapFactory.decodeResource(getResources(), R.mipmap.img_micphone);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(ResourceUtils.dp2px(1));
        mPaint.setStyle(Paint.Style.FILL);
        // capsule-shaped outline of the microphone head, used as the clip for the level fill
        path = new Path();
        path.moveTo(ResourceUtils.dp2px(14), ResourceUtils.dp2px(14));
        RectF topArc = new RectF();
        topArc.top = ResourceUtils.dp2px(5);
        topArc.bottom = ResourceUtils.dp2px(23);
        topArc.left = ResourceUtils.dp2px(14);
        topArc.right = mWidth - ResourceUtils.dp2px(14);
        // The top half-circle spans 5dp to 23dp, and its left and right edges are 14dp in from
        // each side.
        path.addArc(topArc, 180, 180);
        path.lineTo(topArc.right, ResourceUtils.dp2px(29));
        RectF bottomArc = new RectF();
        bottomArc.top = ResourceUtils.dp2px(20);
        bottomArc.bottom = ResourceUtils.dp2px(38);
        bottomArc.left = ResourceUtils.dp2px(14);
        bottomArc.right = mWidth - ResourceUtils.dp2px(14);
        // The bottom half-circle spans 20dp to 38dp, closing the capsule at the 38dp baseline that
        // the fill starts from.
        path.addArc(bottomArc, 0, 180);
        path.lineTo(ResourceUtils.dp2px(14), ResourceUtils.dp2px(14));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(micPhone!=null){
            canvas.drawBitmap(micPhone, 0, 0, mPaint);
        }

        // Save and restore keep the clip confined to the level fill.
        canvas.save();
        canvas.clipPath(path, Region.Op.INTERSECT);
        // fill from the bottom up in proportion to progress / max
        canvas.drawRect(ResourceUtils.dp2px(14), ResourceUtils.dp2px(38 - (progress / max) * 33),
                mWidth - ResourceUtils.dp2px(14), ResourceUtils.dp2px(38), mPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
