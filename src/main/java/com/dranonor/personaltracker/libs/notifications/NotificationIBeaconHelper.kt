/*
 * Builds and shows the ongoing notification that keeps a Service in the foreground, with a tap
 * action that opens MainActivity and a Stop button that sends a "turnoff" broadcast to
 * BR_TurnOffIBeaconService. The caller sets NOTIFICATION_TITLE and NOTIFICATION_DESCRIPTION first.
 * start_notification then creates the principal channel, builds the notification through
 * notificationcompat_build and promotes the service to the foreground. stop_notification cancels
 * by the same NOTIFICATION_ID. The context must be a Service, because start_notification casts it.
 */
package com.dranonor.personaltracker.libs.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import com.dranonor.personaltracker.MainActivity
import com.dranonor.personaltracker.R
import com.dranonor.personaltracker.broad_casts.BR_TurnOffIBeaconService

class NotificationIBeaconHelper(private val context: Context) {
    /**
     * Shared by start_notification and stop_notification, so changing it between the two calls
     * leaves the shown notification uncancelled.
     */
    var NOTIFICATION_ID = 2000
    /**
     * Must be assigned before notificationcompat_build runs, as must NOTIFICATION_TITLE; reading
     * an unset lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var NOTIFICATION_DESCRIPTION : String
    lateinit var NOTIFICATION_TITLE : String

    fun pendingintent_notification(): PendingIntent {
        val notificationIntent =
            Intent(this.context, MainActivity::class.java)
        // The request code is the current epoch time in milliseconds, truncated to Int, so calls
        // made in different milliseconds usually get distinct request codes.
        val pendingIntent = PendingIntent.getActivity(
            this.context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        return pendingIntent
    }

    fun notificationcompat_build(): Notification {
        // The explicit package and receiver class address the broadcast to this app's receiver.
        // The fixed request code 0 with the same intent makes every build reuse one PendingIntent.
        val buttonIntent = Intent(this.context, BR_TurnOffIBeaconService::class.java).setPackage(this.context.packageName)
        buttonIntent.setAction("turnoff")
        val turnoff_pending_intent =
            PendingIntent.getBroadcast(this.context, 0, buttonIntent, FLAG_IMMUTABLE)

        val nc = NotificationCompat.Builder(
            this.context,
            NotificationChannelHelper(this.context).CHANNEL_PRINCIPAL_ID
        )
            .setContentTitle(this.NOTIFICATION_TITLE)
            .setContentText(this.NOTIFICATION_DESCRIPTION)
            .setContentIntent(pendingintent_notification())
            .setSmallIcon(R.drawable.logo)
            .addAction(R.drawable.ic_power_off,this.context.getString(R.string.Stop), turnoff_pending_intent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setOngoing(true)
            .build()

        return nc
    }

    fun checkNotificationPermission(): Boolean {
        var permission_autorized = false
        // On API 33+ only the POST_NOTIFICATIONS grant counts. On API 26–32 notifications must be
        // enabled and no channel may be set to IMPORTANCE_NONE; if notifications are disabled, the
        // flag stays false and false is returned. Older versions use the app-wide enabled flag.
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
                    // A single blocked channel fails the whole check, even one that is not the
                    // principal channel.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the channel must exist before posting, since the builder names
            // CHANNEL_PRINCIPAL_ID.
            NotificationChannelHelper(this.context).create_principal_channel()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            println("start_notification 1")
            // From API 29 the connected-device foreground service type is passed explicitly; in
            // both branches the cast throws ClassCastException if the context is not a Service.
            ServiceCompat.startForeground(
                this.context as Service,
                this.NOTIFICATION_ID,
                notificationcompat_build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
            )
        } else {
            println("start_notification 2")
            (this.context as Service).startForeground(
                this.NOTIFICATION_ID,
                notificationcompat_build()
            )
        }
    }


    fun stop_notification() {
        // Only removes the notification with this ID; the service itself is not stopped here.
        val notificationManager = this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel( this.NOTIFICATION_ID )
    }
}
