/*
 * Builds the ongoing notification that keeps a service in the foreground, and performs the
 * promotion itself. start_notification registers the principal channel, builds the notification
 * and starts the foreground state. Tapping the notification opens MainActivity, and its Stop
 * action broadcasts "turnoff" to BR_TurnOffService. The context must be a Service, or the cast
 * throws. NOTIFICATION_TITLE and NOTIFICATION_DESCRIPTION are lateinit and must be assigned before
 * any build, and stop_notification cancels by the same NOTIFICATION_ID.
 */
package com.dranonor.personaltracker.libs.notifications

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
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
import com.dranonor.personaltracker.broad_casts.BR_TurnOffService

class NotificationHelper(private val context: Context){
    lateinit var NOTIFICATION_TITLE: String
    lateinit var NOTIFICATION_DESCRIPTION: String
    /**
     * Shared by startForeground and cancel, so both refer to the same notification.
     */
    var NOTIFICATION_ID = 2000

    fun pendingintent_notification () : PendingIntent{
        // The request code is the current time truncated to Int, so each call uses a different
        // code; CLEAR_TOP drops activities above an existing MainActivity instead of stacking
        // another.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            Intent(
                context,
                MainActivity::class.java
            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE,
        )

        return pendingIntent;
    }

    fun notificationcompat_build() : Notification {
        // Explicit class and package confine the Stop broadcast to this app's receiver.
        val actionIntent = Intent(context, BR_TurnOffService::class.java)
            .setPackage(context.packageName)
        actionIntent.action = "turnoff"
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_IMMUTABLE)

        // Posts to the channel ID defined by NotificationChannelHelper; on API 26+ that channel
        // has to exist, which start_notification ensures before building.
        val notification = NotificationCompat.Builder(
            context,
            NotificationChannelHelper(context).CHANNEL_PRINCIPAL_ID
        )
            .setContentTitle(NOTIFICATION_TITLE)
            .setContentText(NOTIFICATION_DESCRIPTION)
            .setContentIntent(pendingintent_notification())
            .setSmallIcon(R.drawable.logo)
            .addAction (R.drawable.ic_power_off, context.getString(R.string.Stop), pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setOngoing(true);

        return notification.build();
    }

    /**
     * From API 33 only the POST_NOTIFICATIONS runtime permission is checked; on API 26-32 the
     * result is false if app notifications are off or any of the app's channels is set to
     * IMPORTANCE_NONE.
     */
    fun checkNotificationPermission(): Boolean {
        val notificationsEnabled =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // API 33+ (Android 13+)
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Para Android 8 a 12, verificar que las notificaciones estén habilitadas y que ningún canal esté desactivado
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // These returns leave the whole function directly, bypassing notificationsEnabled.
                if (!notificationManager.areNotificationsEnabled() ) return false

                val channels = notificationManager.getNotificationChannels()
                for (channel in channels) {
                    if (channel.importance == NotificationManager.IMPORTANCE_NONE) return false
                }

                return true
            } else {
                // Para versiones anteriores a Android 8, verificamos si las notificaciones fueron habilitadas en sistema
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }

        return notificationsEnabled;
    }

    fun start_notification(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper(context).create_principal_channel()
        }

        // From API 29 the foreground service type is passed explicitly; the combined location and
        // phone-call types must be ones the service declares in its manifest entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            println("start_notification 1")
            ServiceCompat.startForeground(
                context as Service, // Contexto del servicio
                NOTIFICATION_ID, // Un ID positivo para tu servicio
                notificationcompat_build(), // El objeto Notification
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION or
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL // Tipo de servicio (ajusta segun el uso: DATA_SYNC, MEDIA_PLAYBACK, etc.)
            )
        }else {
            println("start_notification 2")
            (context as Service).startForeground(
                NOTIFICATION_ID,
                notificationcompat_build()
            )
        }

    }
    fun stop_notification(){
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notification by ID only; it does not call stopForeground.
        notificationManager.cancel(NOTIFICATION_ID)
    }
}
