/*
 * Shows a custom toast announcing a switch to the current user's account, showing that user's
 * avatar and nickname. One static Toast is kept, and each show call cancels it before building a
 * fresh one, so only the latest announcement is visible.
 */
package com.dralario.weilian.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.widget.CircleImageView;

public class ToastChangeAccountUtils {
    private static Toast toast;

    public static void show(int duration) {
        if (toast != null) {
            toast.cancel();
        }

        initToast(duration);

        toast.show();
    }

    private static void initToast(int duration, int gravity, int xOffset, int yOffset) {
        View layout = LayoutInflater.from(MyApplication.getApplication()).inflate(R.layout.layout_diy_toast_change_account, null);

        CircleImageView ivIcon = layout.findViewById(R.id.icon);

        TextView textView = layout.findViewById(R.id.tv_message);

        // Expects a logged-in user, since its portrait and nickname are read without a null check;
        // the message is the tip string followed by the nickname in curly quotes.
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        ImageUtils.loadImage(ivIcon, userInfo.getPortrait(), R.drawable.mine_avatar_def, R.drawable.mine_avatar_def);

        textView.setText(String.format("%s%s", ResourceUtils.getString(R.string.tip_change_account_to), "“" + userInfo.getNickName() + "”"));

        toast = new Toast(MyApplication.getApplication());
        if (gravity == Gravity.BOTTOM) {
            toast.setGravity(gravity, xOffset, yOffset);
        } else {
            toast.setGravity(gravity, xOffset, yOffset);
        }

        toast.setDuration(duration);
        toast.setView(layout);
    }

    private static void initToast(int duration) {
        // The default placement is centred and shifted 65 dp down; showCenter uses a zero offset
        // instead.
        initToast(duration, Gravity.CENTER, 0, ResourceUtils.dp2px(65));
    }

    public static void show() {
        show(Toast.LENGTH_SHORT);
    }

    public static void show(String contentFormat, Object... args) {
        show();
    }

    public static void showCenter() {
        if (toast != null) {
            toast.cancel();
        }

        initToast(Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);

        toast.show();
    }
}
