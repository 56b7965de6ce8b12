/*
 * Image span that centers its drawable on the line of text rather than sitting it on the baseline.
 * getSize sets the line metrics around the drawable and reports its right edge as the width, and
 * draw centers the drawable between the line's top and bottom.
 */
package com.branezo.keyborad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.ImageSpan;

public class EmotionSpan extends ImageSpan {

    public EmotionSpan(Drawable drawable) {
        super(drawable);
    }

    EmotionSpan(Context context, int drawableRes) {
        super(context, drawableRes);
    }

    EmotionSpan(Context context, int drawableRes, int verticalAlignmentArg) {
        super(context, drawableRes, verticalAlignmentArg);
    }



    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect;
        // Below API 21 the plain bounds are used, since getDirtyBounds requires API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            rect = drawable.getDirtyBounds();
        } else {
            rect = drawable.getBounds();
        }
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Splits the drawable height around the baseline, shifted up by a quarter of the font
            // height. A 60 px drawable with a 40 px font gives an ascent of -40 and a descent of
            // 20.
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.top = fm.ascent;
            fm.bottom = drHeight / 2 - fontHeight / 4;
            fm.descent = fm.bottom;

        }
        // The right edge equals the width when the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY = 0;
        // 文本框的高度
        transY = (bottom - top - b.getBounds().bottom) / 2;
        // Centers the drawable within the line: with top 0, bottom 80 and a drawable bottom of 60,
        // the shift is 10 px.
        transY +=top ;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
