/*
 * Provides an EditText for verification codes that keeps the caret at the end of its text and
 * ignores presses that come too soon after the previous one.
 */
package com.dralario.weilian.widget.verifycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class VerifyEditTextView extends AppCompatEditText {
    private long lastTime = 0;

    public VerifyEditTextView(Context context) {
        super(context);
    }

    public VerifyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any caret move, by tap or by code, is pushed back to the end of the text. With "1234", a
        // tap before "2" returns the caret to index 4, so digits can only be typed or deleted at
        // the end.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // swallow presses that follow the previous one within 500 ms
                long currentTime = System.currentTimeMillis();
                // lastTime is updated even for swallowed presses, so with presses at 0, 300 and
                // 700 ms both later presses are swallowed (gaps of 300 and 400). Returning true
                // consumes the press, so the superclass does no focus or caret handling for it.
                if (currentTime - lastTime < 500) {
                    lastTime = currentTime;
                    return true;
                }
                lastTime = currentTime;
        }
        // Events other than ACTION_DOWN always reach the superclass.
        return super.onTouchEvent(event);
    }
}
