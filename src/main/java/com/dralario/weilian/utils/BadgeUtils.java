/*
 * Sets the app icon's unread badge count in two ways, chosen by Utils.isBrandHuawei. On Huawei it
 * calls the launcher's badge content provider; otherwise it writes the count into a Notification
 * by reflection. The two-argument setBadgeNum builds and posts such a notification for the
 * non-Huawei path, while the three-argument one does the actual writing.
 */
package com.dralario.weilian.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;

import java.lang.reflect.Method;

public class BadgeUtils {

    public static void setBadgeNum(Context context, int num, Notification notification) {
        Log.w("updateBadge", "updateBadge :" + num);

        // The Huawei branch never touches notification, which is why the two-argument overload may
        // pass null here.
        if (Utils.isBrandHuawei()) {
            Log.w("updateBadge", "updateBadge isBrandHuawei :" + num);
            try {
                Bundle bundle = new Bundle();
                bundle.putString("package", "com.dralario.weilian");
                bundle.putString("class", "com.dralario.weilian.ui.SplashActivity");
                bundle.putInt("badgenumber", num);
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
            } catch (Exception e) {
                Log.w("updateBadge", "updateBadge huawei badge exception: " + e.getLocalizedMessage());
            }

        } else {
            try {
                // Reads a hidden field named extraNotification and calls its setMessageCount(int).
                // Where the field or method does not exist, the reflection throws and the count is
                // only logged, not applied.
                Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                Method method = miuiNotification == null ? null : miuiNotification.getClass().getDeclaredMethod("setMessageCount",
                        int.class);
                if (method != null) {
                    method.invoke(miuiNotification, num);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("updateBadge", "updateBadge isXiaoMi badge exception: " + e.getLocalizedMessage());
            }
        }

    }

    public static void setBadgeNum(Context context, int num) {
        if (Utils.isBrandHuawei()) {
            setBadgeNum(context, num, null);
        } else {
            final NotificationManager notificationManager = (NotificationManager) MyApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(MyApplication.getApplication(), "id_notification_channel_message");
                // From Android O a notification needs a channel; calling createNotificationChannel
                // again with the same id on every call is allowed.
                notificationManager.createNotificationChannel(new NotificationChannel("id_notification_channel_message", "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));

            } else {
                builder = new Notification.Builder(MyApplication.getApplication());
            }
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(ResourceUtils.getString(R.string.app_name))
                    .setContentText(ResourceUtils.getString(R.string.app_name));

            Notification notification = builder.build();
            // The count must be written into the notification before notify posts it.
            setBadgeNum(context, num, notification);
            // The fixed tag "badge" and id 0 make each call replace the previous badge
            // notification instead of adding another.
            notificationManager.notify("badge", 0, notification);

        }


    }


}
