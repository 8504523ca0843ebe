/*
 * Posts one status-bar notification. It registers a "default" channel where the platform needs
 * one, then builds the notification from the title, message, count and an optional LED colour. It
 * attaches a tap action that launches a MainActivity found by reflection in the package of
 * logTag's class.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.backend2.AndroidLogger;

import logging.Logger;

/**
 * Creates a notification.
 *
 */
public abstract class NotificationHelper {
    public static void showNotification (Context context,
                                         Object logTag,
                                         String title,
                                         String message,
                                         int count,
                                         int ledColor) {
        final Logger log = AndroidLogger.LOGGER;
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26 on, and on older versions
        // NotificationCompat ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            // A ledColor of 0 keeps the system's default light colour, both here and on the
            // builder below.
            if (ledColor != 0) notificationChannel.setLightColor(ledColor);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // getIdentifier returns 0 when no drawable named icon_notification exists in the app's
        // package.
        int resId = context.getResources().getIdentifier("icon_notification", "drawable", context.getPackageName());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(resId)
                .setContentTitle(title)
                .setContentText(message)
                .setNumber(count)
                .setAutoCancel(true);
        if (ledColor != 0)
            notificationBuilder = notificationBuilder.setLights(ledColor, 250, 2000).setDefaults(Notification.DEFAULT_LIGHTS);

        // The activity to open is looked up as "MainActivity" in the package of the given object's class
        final String fullClassName = logTag.getClass().getName();
        // Example: for a logTag of class a.b.Foo this gives a.b.MainActivity. For a class in the
        // default package, lastIndexOf returns -1 and the name is just MainActivity.
        String className =
                fullClassName.substring(0, fullClassName.lastIndexOf(".") + 1) + "MainActivity";
        try {
            final Class<?> cls = Class.forName(className);
            Intent notificationIntent = new Intent(context, cls);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_IMMUTABLE keeps receivers from altering the intent. FLAG_UPDATE_CURRENT lets a
            // later call reuse the pending intent with request code 0 and update it.
            int intentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, intentFlags);
            notificationBuilder.setContentIntent(pendingIntent);
            log.info("Notifier: notification created!");
        } catch (Throwable t) {
            log.errorThrowable(
                    "Notifier: cannot find class \"" + className + "\" to call when notification is selected.", t);
        }

        Notification notification = notificationBuilder.build();
        // Every call uses the same id, so a new notification replaces the previous one instead of
        // adding another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private static final int NOTIFICATION_ID = 1;
}
