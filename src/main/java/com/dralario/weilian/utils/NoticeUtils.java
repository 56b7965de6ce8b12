/*
 * Sets up the message notification channel and posts message notifications that carry the app's
 * badge count. createChannel registers a channel group and a high-importance channel on Android O
 * and above, and registers the same channel id with the XG push SDK. sendNotification builds a
 * notification on that channel id that opens the given intent when tapped, and sets the badge from
 * the unread-message and new-friend totals kept in MMKVUtils.
 */
package com.dralario.weilian.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.tencent.android.tpush.XGPushManager;

public class NoticeUtils {
    /**
     * 创建频道
     */
    public static void createChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) 
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels and groups exist only from API 26; below that nothing is created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 渠道组
            NotificationChannelGroup channelGroup = new NotificationChannelGroup("id_notification_channel_group_message", "消息提醒");
            // A group description can only be set from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                channelGroup.setDescription("消息提醒");
            }
            notificationManager.createNotificationChannelGroup(channelGroup);
            // 通知渠道
            NotificationChannel channel = new NotificationChannel("id_notification_channel_message", "消息提醒", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setGroup("id_notification_channel_group_message");
            notificationManager.createNotificationChannel(channel);
            XGPushManager.createNotificationChannel(context, channel.getId(), "消息提醒",
                    true, true, true, null);
        }
    }

    public static void sendNotification(String title, String content, Intent intent) {
        // Sums the two stored counters, each 0 when unset; for example, 3 unread messages and 2
        // new friends give a badge of 5.
        int count = MMKVUtils.getInt(MMKVUtils.KEY_UNREAD_MSG_COUNT) + MMKVUtils.getInt(MMKVUtils.KEY_NEW_FRIEND_COUNT);
        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(MyApplication.getApplication(), "id_notification_channel_message");
            // Creating a channel whose id already exists leaves its importance unchanged, so after
            // createChannel it stays IMPORTANCE_HIGH; only when no channel exists yet does this
            // one start at IMPORTANCE_DEFAULT.
            NotificationChannel notificationChannel = new NotificationChannel("id_notification_channel_message", "消息提醒", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        } else {
            mBuilder = new Notification.Builder(MyApplication.getApplication());
        }

        // 使用PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getApplication(), 1234,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The fixed request code 1234 with FLAG_UPDATE_CURRENT makes every call reuse one
        // PendingIntent and replace its extras with this intent's.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(content);

        // The notification is posted with the fixed id 1, so each new one replaces the previous
        // one instead of stacking.
        Notification mNotification = mBuilder.build();
        /* 设置角标数 */
        if (count >= 0) {
            BadgeUtils.setBadgeNum(MyApplication.getApplication(), count, mNotification);
        }
        /* 发布该通知 */
        mNotificationManager.notify(1, mNotification);
    }
}
