/*
 * Posts an ordinary ongoing, high-priority notification on the requirements channel, with
 * NOTIFICATION_TITLE and NOTIFICATION_DESCRIPTION set by the caller beforehand. No Service is
 * needed. start_notification checks POST_NOTIFICATIONS, creates the channel on API 26+ and posts
 * through NotificationManagerCompat. stop_notification cancels the same NOTIFICATION_ID. A tap
 * action is added only when NOTIFICATION_INTENT has been set.
 */
package com.dranonor.personaltracker.libs.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.dranonor.personaltracker.R

class SimpleNotificationHelper(var context: Context) {
    var NOTIFICATION_ID = 3000
    lateinit var NOTIFICATION_DESCRIPTION : String
    lateinit var NOTIFICATION_TITLE : String
    /**
     * Holds an intent action string, not a class; it is optional and is checked with isInitialized
     * before use.
     */
    lateinit var NOTIFICATION_INTENT : String

    fun pendingintent_notification(): PendingIntent {
        // An implicit intent built from the action alone, so the target activity is resolved
        // through intent filters.
        val notificationIntent =
            Intent(NOTIFICATION_INTENT)
        val pendingIntent = PendingIntent.getActivity(
            this.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        return pendingIntent
    }

    fun notificationcompat_build(): Notification {
        val nc = NotificationCompat.Builder(
            this.context,
            NotificationChannelHelper(this.context).CHANNEL_REQUIREMENTS_ID
        )
            .setContentTitle(this.NOTIFICATION_TITLE)
            .setContentText(this.NOTIFICATION_DESCRIPTION)
            .setSmallIcon(R.drawable.logo)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(Notification.DEFAULT_VIBRATE)

        // Skipping the content intent when NOTIFICATION_INTENT is unset avoids reading an
        // uninitialized lateinit, which would throw; the notification then has no tap action.
        if (this::NOTIFICATION_INTENT.isInitialized)
        {
            nc.setContentIntent(pendingintent_notification())
        }
        return nc.build()

    }

    fun checkNotificationPermission(): Boolean {
        var permission_autorized = false
        // On API 33+ only the POST_NOTIFICATIONS grant counts. On API 26–32 notifications must be
        // enabled and no channel may be at IMPORTANCE_NONE, and disabled notifications yield
        // false. Older versions use the app-wide enabled flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission_autorized = ContextCompat.checkSelfPermission(
                this.context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if ( notificationManager.areNotificationsEnabled() == true)
            {
                val notificationChannels = notificationManager.notificationChannels
                for (nc in notificationChannels)
                {
                    if (nc.importance == NotificationManager.IMPORTANCE_NONE)
                    {
                        return false
                    }
                }
                return true
            }
        } else {
            permission_autorized =
                NotificationManagerCompat.from(this.context).areNotificationsEnabled()
        }

        return permission_autorized
    }


    fun start_notification() {
        val notificationManager = NotificationManagerCompat.from(this.context)


        // This check runs on every API level; when it is not granted, nothing is posted and no
        // error is raised.
        if (ActivityCompat.checkSelfPermission(
                this.context,
                Manifest.permission.POST_NOTIFICATIONS
            )
            == PackageManager.PERMISSION_GRANTED
        ) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelHelper(this.context).create_requirements_channel()
            }
            notificationManager.notify(
                this.NOTIFICATION_ID,
                notificationcompat_build()
            )
        }
    }

    /**
     * Cancels by the current NOTIFICATION_ID, so that ID must match the one used when posting.
     */
    fun stop_notification() {
        val notificationManager = this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel( this.NOTIFICATION_ID )
    }

}
