/*
 * Shows or hides the soft keyboard for a given EditText.
 */
package com.dralario.weilian.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘管理类
 */
public class KeyboardUtil {

    /**
     * 隐藏键盘
     */
    public static void hide(Context context, EditText editText) {
        // The keyboard is hidden through the EditText's window token, so the field must be
        // attached to a window; if the service lookup returns null, nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示 键盘
     */
    public static void show(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus is requested first so the keyboard targets this field; the window's soft input
        // mode then asks for the keyboard to be shown.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
