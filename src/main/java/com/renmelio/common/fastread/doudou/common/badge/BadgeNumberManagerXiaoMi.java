/*
 * Posts a notification whose count launchers can show as an app icon badge. It gets the
 * notification service and, on Android 8.0 and later, creates a badge-enabled channel. It then
 * builds the notification with the count as its number and a tap intent back into this app. Before
 * posting, it tries to set the count on a launcher-specific extra object by reflection.
 */
package com.renmelio.common.fastread.doudou.common.badge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renmelio.common.fastread.doudou.R;

import java.lang.reflect.Method;
import java.util.Random;

/**
 * 小米桌面角标处理
 *
 */

public class BadgeNumberManagerXiaoMi {

    public static void setBadgeNumber(Context context, int num) {
        NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Without the notification service nothing can be posted, so the call does nothing.
        if (manager == null) return;

        String channelId = "badge";
        //Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            manager.createNotificationChannel(notificationChannel);
        }

        Intent i = new Intent();
        i.setData(Uri.parse("client://renmelio/main"));//要点击跳到的页面
        i.setPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText("您有" + num + "条未读消息")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.logo))//icon
                .setSmallIcon(R.mipmap.logo)//最小图标
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setChannelId(channelId)
                .setNumber(num)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .build();
        //MIUI 通过反射设置角标数
        try {
            // If the notification lacks this field, or its object lacks this method, the exception
            // is caught and printed, and the notification is still posted with only the standard
            // number.
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Method method = miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(miuiNotification, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new Random seeded with 1000 yields the same nextInt value on every call, so each call
        // reuses one id and replaces the earlier badge notification.
        manager.notify(new Random(1000).nextInt(), notification);
    }
}
