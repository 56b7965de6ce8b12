/*
 * Shows short custom toasts built from a string, a string resource, or a format string with
 * arguments. Every overload ends in show(CharSequence, int) or showCenter(String). Both return on
 * null or empty text; otherwise they cancel the single static Toast and build a new one, so each
 * new message replaces the previous one at once.
 */
package com.dralario.weilian.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;

public class ToastUtils {
    private static Toast toast;

    public static void show(int resId) {
        // getText keeps any styling in the resource; the formatting overloads go through getString
        // and String.format and lose it.
        show(MyApplication.getApplication().getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * With two int arguments Java picks this overload over show(int, Object...), so the second
     * number becomes the duration, not a format argument.
     */
    public static void show(int resId, int duration) {
        show(MyApplication.getApplication().getResources().getText(resId), duration);
    }

    public static void show(CharSequence content) {
        show(content, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence s, int duration) {
        if (s == null || TextUtils.isEmpty(s.toString())) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        initToast(s, duration);

        toast.show();
    }

    private static void initToast(CharSequence contentStr, int duration, int gravity, int xOffset, int yOffset) {
        View layout = LayoutInflater.from(MyApplication.getApplication()).inflate(R.layout.layout_diy_toast, null);

        TextView textView = layout.findViewById(R.id.tv_message);
        textView.setText(contentStr);

        toast = new Toast(MyApplication.getApplication());
        if (gravity == Gravity.BOTTOM) {
            toast.setGravity(gravity, xOffset, yOffset);
        } else {
            toast.setGravity(gravity, xOffset, yOffset);
        }

        toast.setDuration(duration);
        toast.setView(layout);
    }

    private static void initToast(CharSequence contentStr, int duration) {
        // Centred and shifted 65 dp down; showCenter uses no offset.
        initToast(contentStr, duration, Gravity.CENTER, 0, ResourceUtils.dp2px(65));
    }

    public static void show(int resStringId, Object... args) {
        String contentStr = MyApplication.getApplication().getResources().getString(resStringId);
        contentStr = String.format(contentStr, args);
        show(contentStr, Toast.LENGTH_SHORT);
    }

    public static void show(String contentStr, Object... args) {
        show(String.format(contentStr, args));
    }

    public static void showCenter(String contentStr) {
        if (TextUtils.isEmpty(contentStr)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        initToast(contentStr, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenter(int msgId) {
        // Reads the string through ResourceUtils, so it uses the current activity's resources when
        // there is one, while show(int) reads the application's.
        showCenter(ResourceUtils.getString(msgId));
    }

    public static void showCenter(int msgId, Object... args) {
        showCenter(ResourceUtils.getString(msgId, args));
    }

    public static void showCenter(String format, Object... args) {
        showCenter(String.format(format, args));
    }
}
