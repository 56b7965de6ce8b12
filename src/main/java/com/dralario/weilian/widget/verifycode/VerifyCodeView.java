/*
 * Shows a six-digit code entry as a row of six bordered boxes, with a real edit field stacked over
 * them whose text, background and cursor are hidden. Typing goes into that hidden field, and its
 * text watcher copies each character into the matching box. It then tells the listener whether all
 * six digits are there. Reading, clearing and focusing all act on the same field.
 */
package com.dralario.weilian.widget.verifycode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位验证码输入：一排数字格 + 盖在上面的透明 VerifyEditTextView
 */
public class VerifyCodeView extends FrameLayout {
    private static final int LENGTH = 6;
    private final TextView[] textViews = new TextView[LENGTH];
    private final VerifyEditTextView editText;
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable box = new GradientDrawable();
            box.setStroke((int) density, Color.GRAY);
            box.setCornerRadius(4 * density);
            textView.setBackground(box);
            // Zero width with weight 1 splits the row equally among the six boxes; each is 48 dp
            // tall with 4 dp on both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            boxes.addView(textView, params);
            textViews[i] = textView;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new VerifyEditTextView(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input past six characters, so afterTextChanged never sees more
        // than LENGTH.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // With text, background and cursor hidden only the boxes show, while the field still takes
        // the taps and keystrokes.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Box i shows character i or goes blank; with text "123" boxes 0 to 2 show 1,
                    // 2 and 3, and boxes 3 to 5 are cleared.
                    textViews[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (inputCompleteListener == null) {
                    return;
                }
                // Any length below six, zero included, reports invalidContent, so the listener
                // hears about every edit.
                if (s.length() == LENGTH) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        });
        // Added after the boxes, so it is drawn on top and receives the touches that focus it.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void clear() {
        // Setting empty text runs the watcher, which blanks every box and calls invalidContent on
        // a set listener.
        editText.setText("");
    }

    /** 输入框获取焦点并弹出键盘 */
    public void requestKeyBoard() {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
