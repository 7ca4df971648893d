/*
 * Runs a started Android service that records locations. onCreate opens the ObjectBox store and
 * builds the location saver and the thread helper. onStartCommand then posts the service
 * notification, starts location updates with three callbacks and starts the thread. Each update
 * goes to LocationsHelper.save_location, and provider disable or enable events post or clear a
 * notification aimed at location settings. The companion object guards starts with the isStarted
 * and isRunning flags, and gates them on stored preferences, permissions and whether location is
 * enabled.
 */
package com.dranonor.personaltracker.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.dranonor.personaltracker.PermissionGPSActivity
import com.dranonor.personaltracker.libs.CheckActiveManager
import com.dranonor.personaltracker.libs.ScheduleBroadcast
import com.dranonor.personaltracker.libs.ThreadHelper
import com.dranonor.personaltracker.libs.locations.LocationManagerHelper
import com.dranonor.personaltracker.libs.locations.LocationsHelper
import com.dranonor.personaltracker.libs.notifications.NotificationHelper
import com.dranonor.personaltracker.libs.notifications.SimpleNotificationHelper
import com.dranonor.personaltracker.libs.objectbox.ObjectBox
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

class GPSService : Service() {

    /**
     * Reassigned on every onStartCommand, so onDestroy stops only the helper assigned most
     * recently.
     */
    lateinit var notification_service: NotificationHelper
    /**
     * Assigned only in on_provider_disabled, so it stays uninitialized until a provider is first
     * reported disabled; every use checks isInitialized first.
     */
    lateinit var notification_gps_disabled: SimpleNotificationHelper
    lateinit var location_helper: LocationManagerHelper
    lateinit var locations_helper: LocationsHelper
    lateinit var gps_service_thread: ThreadHelper

    /**
     * Binding throws, so the service is driven only through start commands from the companion
     * object.
     */
    override fun onBind(intent: Intent): IBinder? {
        println("GPSService onBind")
        throw UnsupportedOperationException()
    }

    override fun onCreate() {
        super.onCreate()
        println("GPSService onCreate")
        // Runs once per service instance, before LocationsHelper is constructed and before any
        // location can be saved.
        ObjectBox.start(this)
        locations_helper = LocationsHelper(this)
        gps_service_thread = ThreadHelper(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        println("GPSService onStartCommand")

        // startService sets isStarted before sending the intent, and this sets isRunning;
        // onDestroy clears both.
        isRunning = true

        notification_service = NotificationHelper(this)

        // This ID differs from 3000, which is used for the provider-disabled notification.
        notification_service.NOTIFICATION_ID = 2000
        notification_service.NOTIFICATION_TITLE = "GPS Service"
        notification_service.NOTIFICATION_DESCRIPTION = "Capturando Ubicación"
        notification_service.start_notification()

        // The three function references become the update callbacks; each of them returns true.
        location_helper = LocationManagerHelper(
            this,
            ::on_location_changed,
            ::on_provider_enabled,
            ::on_provider_disabled
        )

        location_helper.start()

        gps_service_thread.start()

        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which this method never reads.
        return START_STICKY
    }

    fun on_location_changed(location: Location):Boolean{

        println("on_location_changed")

        // Every update is saved as it arrives, with no filtering in this method.
        locations_helper.save_location(location)

        return true
    }

    fun on_provider_enabled(provider: String):Boolean{

        // The GPS-disabled notification exists only after a provider was disabled.
        if(::notification_gps_disabled.isInitialized)
            notification_gps_disabled.stop_notification()

        return true
    }

    fun on_provider_disabled(provider: String):Boolean{
        // A new helper is built on each disable event, and the field keeps only the latest one.
        notification_gps_disabled = SimpleNotificationHelper(this)

        notification_gps_disabled.NOTIFICATION_ID = 3000
        // NOTIFICATION_INTENT is given the system location-source settings action.
        notification_gps_disabled.NOTIFICATION_INTENT = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        notification_gps_disabled.NOTIFICATION_TITLE = "GPS Deshabilitado"
        notification_gps_disabled.NOTIFICATION_DESCRIPTION = "Habilitar el GPS para Seguir funcionando"

        notification_gps_disabled.start_notification()

        return true

    }

    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy")

        // location_helper and notification_service are assigned only in onStartCommand, so
        // onDestroy can run without them being set.
        if(::location_helper.isInitialized)
            location_helper.stop()

        // Clearing both flags lets the next startService call get past its guard.
        isRunning = false

        isStarted = false

        if(::gps_service_thread.isInitialized){
            gps_service_thread.stop_normally()
        }

        if(::notification_service.isInitialized){
            notification_service.stop_notification()
        }
        if(::notification_gps_disabled.isInitialized){
            notification_gps_disabled.stop_notification()
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
    }

    companion object{

        var isRunning = false
        var isStarted = false

        fun startService(context: Context) {

            // Example: the first call with both flags false schedules and starts the service; a
            // second call sees isStarted true and does nothing. The flags live in the process, so
            // a new process starts with both false.
            if(isStarted == false && isRunning == false){

                // Called on each call that passes the guard, before the start intent is sent.
                ScheduleBroadcast.shedule_gps_service(context)
                isStarted = true
                val startIntent = Intent(context, GPSService::class.java)

                // From API 26 the start goes through startForegroundService; older versions use a
                // plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, startIntent)
                }else{
                    context.startService(startIntent)
                }
            }
        }

        /**
         * Ignores the flags and stores the disabled status, so both requirement checks below
         * refuse to start the service until set_status_enable runs.
         */
        fun stopService(context: Context) {
            ScheduleBroadcast.stop_shedule_gps_service(context)
            context.stopService(Intent(context, GPSService::class.java))
            SP_personal_tracker(context).set_status_gps_service(false)
        }

        /**
         * Only stores the preference; it does not start the service.
         */
        fun set_status_enable(context: Context){
            SP_personal_tracker(context).set_status_gps_service(true)
        }

        /**
         * Asks CheckActiveManager instead of reading isRunning.
         */
        fun is_service_running(context: Context): Boolean {
            return CheckActiveManager(context).is_service_running(GPSService::class.java)
        }

        /**
         * All four checks must pass. If location is then enabled the service starts; otherwise
         * ask_enable_gps is called and nothing starts.
         */
        fun start_service_when_all_requirements_complete(context: Context){

            if(
                SP_personal_tracker(context).get_status_gps_service() &&
                SP_personal_tracker(context).get_permission_finished() &&
                NotificationHelper(context).checkNotificationPermission() &&
                PermissionGPSActivity.is_gps_permission_allowed(context)
            ){
                if(LocationManagerHelper.is_enable(context)){
                    GPSService.startService(context)
                }else{
                    LocationManagerHelper.ask_enable_gps(context)
                }
            }
        }

        /**
         * Location being enabled is part of the condition here, so when it is off the method does
         * nothing and does not ask the user.
         */
        fun start_service_when_all_requirements_complete_without_ask_enable_gps(context: Context){

            if(SP_personal_tracker(context).get_status_gps_service() &&
                SP_personal_tracker(context).get_permission_finished() &&
                NotificationHelper(context).checkNotificationPermission() &&
                PermissionGPSActivity.is_gps_permission_allowed(context) &&
                LocationManagerHelper.is_enable(context)
            ){
                GPSService.startService(context)
            }
        }

    }
}
