/*
 * Sets the unread-count badge on the launcher icon. addNumShortCut picks a badger from the device
 * manufacturer, compared case-insensitively. Named vendors get their specific ShortcutBadger
 * implementation aimed at the app's launch component, Xiaomi is left unset, and any other vendor
 * falls back to ShortcutBadger.applyCount, which chooses a badger for the current launcher itself.
 * xiaoMiShortCut badges by posting a notification that carries the count instead.
 */
package com.galvolin.clzy.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.galvolin.clzy.R;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;
import me.leolin.shortcutbadger.impl.HuaweiHomeBadger;
import me.leolin.shortcutbadger.impl.OPPOHomeBader;
import me.leolin.shortcutbadger.impl.SamsungHomeBadger;
import me.leolin.shortcutbadger.impl.SonyHomeBadger;
import me.leolin.shortcutbadger.impl.VivoHomeBadger;

public class BadgeUtil {


    /**
     * 华为、Vivo、索尼、OPPO、三星等机型的角标
     *
     * @param context
     * @param count
     */
    public static void addNumShortCut(Context context, int count) {

        // Xiaomi is matched first so it never reaches the generic applyCount fallback at the end
        // of the chain.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            // 小米机型在此不设置角标
        } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {//三星
            try {
                // The component comes from the app's launch intent, so the badge targets the
                // launcher icon. A failure from the vendor badger is printed and otherwise
                // ignored, the same for every branch below.
                ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
                new SamsungHomeBadger().executeBadge(context,componentName, count);
            } catch (ShortcutBadgeException e) {
                e.printStackTrace();
            }
        }else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")){
            try {
                ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
                new OPPOHomeBader().executeBadge(context,componentName,count);
            } catch (ShortcutBadgeException e) {
                e.printStackTrace();
            }
        }else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")){
            try {
                ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
                new VivoHomeBadger().executeBadge(context,componentName,count);
            } catch (ShortcutBadgeException e) {
                e.printStackTrace();
            }
        }else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")){
            try {
                ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
                new HuaweiHomeBadger().executeBadge(context,componentName,count);
            } catch (ShortcutBadgeException e) {
                e.printStackTrace();
            }
        }else if (Build.MANUFACTURER.equalsIgnoreCase("sony")){
            try {
                ComponentName componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
                new SonyHomeBadger().executeBadge(context,componentName,count);
            } catch (ShortcutBadgeException e) {
                e.printStackTrace();
            }
        }else {
            // Unlisted manufacturers: the library resolves a badger for whatever launcher is
            // running.
            ShortcutBadger.applyCount(context, count);
        }
    }

    /**
     * 小米的角标
     * @param context
     * @param count
     */
    private static void xiaoMiShortCut(Context context, int count) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        // Android O and later require a channel for every notification, so a low-importance one is
        // created first. Creating the same channel id again on later calls does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String mChannelId = "channel_1";
            NotificationChannel channel = new NotificationChannel(mChannelId, "143",
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(context, mChannelId)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.applogo)
                    .setContentTitle("")
                    .setContentText("")
                    .setAutoCancel(true)
                    .build();
        } else {
            // Before O no channel is needed, so the support builder is used with the same empty
            // title and text but without auto-cancel.
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.mipmap.applogo)
                    .build();
        }

        // The count is attached to the notification before notify posts it, because the badge
        // travels with the posted notification.
        ShortcutBadger.applyNotification(context.getApplicationContext(), notification, count);

        // The fixed id 0 makes each call replace the previous badge notification rather than stack
        // another one.
        manager.notify(0, notification);
    }

}
