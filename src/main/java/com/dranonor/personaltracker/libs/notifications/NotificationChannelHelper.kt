/*
 * Defines and registers two notification channels: one for the GPS foreground service at maximum
 * importance and one for requirement alerts at high importance, both with vibration and lights on.
 * The create methods do nothing below API 26, where channels do not exist. notification_channel
 * itself has no such check, so call it only on API 26 or later.
 */
package com.dranonor.personaltracker.libs.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

class NotificationChannelHelper (private var context: Context) {

    /**
     * Public so the notification builder can post to the channel created here.
     */
    val CHANNEL_PRINCIPAL_ID = "service_gps_channel"
    private val CHANNEL_PRINCIPAL_NAME = "Principal Notification"
    private val CHANNEL_PRINCIPAL_DESCRIPTION = "Procesar ubicacion del GPS"

    val CHANNEL_REQUIREMENTS_ID = "requirements_channel"
    private val CHANNEL_REQUIREMENTS_NAME = "Notificaciones de requerimientos"
    private val CHANNEL_REQUIREMENTS_DESCRIPTION = "Requerimientos para funcionalidad"

    fun create_principal_channel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = notification_channel(CHANNEL_PRINCIPAL_ID, CHANNEL_PRINCIPAL_NAME, CHANNEL_PRINCIPAL_DESCRIPTION, NotificationManager.IMPORTANCE_MAX)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Registering an ID that already exists updates its name and description but keeps the
            // importance the user has set.
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun create_requirements_channel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = notification_channel(CHANNEL_REQUIREMENTS_ID, CHANNEL_REQUIREMENTS_NAME, CHANNEL_REQUIREMENTS_DESCRIPTION)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Importance defaults to high; only the principal channel overrides it.
     */
    fun notification_channel(channel_id:String, channel_name: String, description: String, importance:Int=NotificationManager.IMPORTANCE_HIGH) : NotificationChannel{
        val channel =
            NotificationChannel(
                channel_id,
                channel_name,
                importance
            )

        channel.description = description
        channel.enableVibration(true)
        channel.enableLights(true)

        return channel;
    }
}
