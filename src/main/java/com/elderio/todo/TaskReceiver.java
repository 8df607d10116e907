/*
 * Turns a to-do alarm into a notification whose body is the intent's "text" extra. It posts on a
 * "tasks" channel, which is created on API 26 and later. Tapping the notification opens
 * SplashActivity, the app's entry screen, and the notification is then cancelled.
 */
package com.elderio.todo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elderio.R;
import com.elderio.activity.SplashActivity;

/**
 * A task's alarm: posts a notification with the task's text, which opens the app.
 */
public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists leaves it in place, so this can run on every
            // alarm.
            manager.createNotificationChannel(new NotificationChannel("tasks", context.getString(R.string.to_do), NotificationManager.IMPORTANCE_HIGH));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        String text = intent.getStringExtra("text");
        // The id is the current time cast to int, so successive task notifications get different
        // ids and don't replace each other.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(context, "tasks")
                .setSmallIcon(R.drawable.splash)
                .setContentTitle(context.getString(R.string.to_do))
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
