/*
 * Runs a started Android service that keeps BleHelper active while Bluetooth is on. onCreate
 * builds the helper and registers a receiver for adapter state changes. It then either starts the
 * helper or posts a notification asking to enable Bluetooth. Later OFF and ON transitions reach
 * the receiver, which stops or starts the helper and posts or clears that notification.
 * onStartCommand sets isRunning and posts the service notification, and onDestroy undoes the
 * setup. The companion object copies GPSService's flag-guarded startService, scheduling and
 * preference and permission gate.
 */
package com.dranonor.personaltracker.services

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.dranonor.personaltracker.PermissionBluetoothActivity
import com.dranonor.personaltracker.libs.CheckActiveManager
import com.dranonor.personaltracker.libs.ScheduleBroadcast
import com.dranonor.personaltracker.libs.bluetooth.BleHelper
import com.dranonor.personaltracker.libs.notifications.NotificationHelper
import com.dranonor.personaltracker.libs.notifications.NotificationIBeaconHelper
import com.dranonor.personaltracker.libs.notifications.SimpleNotificationHelper
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

class IBeaconService : Service() {

    /**
     * Built once in onCreate; the receiver may then call start and stop on it many times, once per
     * Bluetooth state change.
     */
    lateinit var ble_helper: BleHelper
    lateinit var notification_ibeacon_service: NotificationIBeaconHelper
    /**
     * Assigned only by notification_bluetooth_start, so it stays uninitialized until Bluetooth is
     * first seen off.
     */
    lateinit var notification_bluetooth_disabled: SimpleNotificationHelper

    fun notification_bluetooth_start(){
        notification_bluetooth_disabled = SimpleNotificationHelper(this)

        // Each call builds a new helper with this same ID, and the field keeps the latest one.
        notification_bluetooth_disabled.NOTIFICATION_ID = 614370075
        // NOTIFICATION_INTENT is given the action that asks the user to turn Bluetooth on.
        notification_bluetooth_disabled.NOTIFICATION_INTENT = BluetoothAdapter.ACTION_REQUEST_ENABLE
        notification_bluetooth_disabled.NOTIFICATION_TITLE = "Bluetooth Deshabilitado"
        notification_bluetooth_disabled.NOTIFICATION_DESCRIPTION = "Habilitar el Bluetooth para que la llave funcione."

        notification_bluetooth_disabled.start_notification()
    }

    /**
     * Requires notification_bluetooth_start to have run first; onDestroy checks isInitialized
     * before calling it.
     */
    fun notification_bluetooth_stop(){
        notification_bluetooth_disabled.stop_notification()
    }

    /**
     * Reads the adapter state once; later changes arrive through BR_BluetoothStatus.
     */
    fun isBluetoothEnabled(): Boolean {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        return bluetoothAdapter.isEnabled
    }

    /**
     * Only STATE_OFF and STATE_ON are handled. Intermediate turning-on and turning-off states, and
     * a missing extra that defaults to ERROR, match no branch and change nothing.
     */
    private val BR_BluetoothStatus: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val state: Int = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        // On OFF the helper is stopped before the notification is posted; on ON
                        // the helper is started before the notification is cleared.
                        ble_helper.stop()
                        notification_bluetooth_start()
                    }
                    BluetoothAdapter.STATE_ON -> {
                        ble_helper.start()
                        notification_bluetooth_stop()
                    }
                }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        println("IBeaconBleService onBind")
        throw UnsupportedOperationException()
    }

    override fun onCreate() {
        super.onCreate()
        println("IBeaconBleService onCreate")

        ble_helper = BleHelper(this)

        // Register the Bluetooth state receiver once, with the export flag required on API 33+
        var intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(BR_BluetoothStatus, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(BR_BluetoothStatus, intentFilter)
        }

        // This check is needed because the receiver only hears later state changes, not the state
        // at creation time.
        if(isBluetoothEnabled()){
            ble_helper.start()
        }else{
            notification_bluetooth_start()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("GPSService onStartCommand")

        // This flag together with isStarted blocks duplicate startService calls until onDestroy
        // runs.
        isRunning = true

        notification_ibeacon_service = NotificationIBeaconHelper(this)

        // This ID differs from the one used by the Bluetooth-disabled notification.
        notification_ibeacon_service.NOTIFICATION_ID = 4000
        notification_ibeacon_service.NOTIFICATION_TITLE = "Llave digital"
        notification_ibeacon_service.NOTIFICATION_DESCRIPTION = "Llave digital funcionando"
        notification_ibeacon_service.start_notification()

        // If the system recreates the service, onCreate runs again on the new instance and
        // registers the receiver there.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy")

        isRunning = false

        // Clearing both flags lets the next startService call get past its guard.
        isStarted = false

        if(::notification_ibeacon_service.isInitialized){
            notification_ibeacon_service.stop_notification()
        }

        if(::ble_helper.isInitialized){
            ble_helper.stop()
        }

        // No isInitialized check is needed, since the receiver is a val registered in every
        // onCreate.
        unregisterReceiver(BR_BluetoothStatus)

        if(::notification_bluetooth_disabled.isInitialized){
            notification_bluetooth_stop()
        }

    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
    }

    companion object{

        var isRunning = false
        var isStarted = false

        fun startService(context: Context) {

            // Example: with both flags false the service is scheduled and started; any repeat call
            // before onDestroy does nothing.
            if(isStarted == false && isRunning == false){

                ScheduleBroadcast.shedule_ibeacon_service(context)
                isStarted = true
                val startIntent = Intent(context, IBeaconService::class.java)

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
         * Stores the disabled status, so start_ibeacon_service_when_all_requirements refuses to
         * start until set_status_enable stores true again.
         */
        fun stopService(context: Context) {
            ScheduleBroadcast.stop_shedule_ibeacon_service(context)
            context.stopService(Intent(context, IBeaconService::class.java))
            SP_personal_tracker(context).set_status_ble_advertiser_service(false)
        }

        fun set_status_enable(context: Context){
            SP_personal_tracker(context).set_status_ble_advertiser_service(true)
        }

        /**
         * Asks CheckActiveManager instead of reading isRunning.
         */
        fun is_service_running(context: Context):Boolean{
            return CheckActiveManager(context).is_service_running(IBeaconService::class.java)
        }

        /**
         * Unlike the GPS gate, Bluetooth being on is not required, because the service handles
         * Bluetooth off itself through its notification and receiver.
         */
        fun start_ibeacon_service_when_all_requirements(context: Context){

            if(
                SP_personal_tracker(context).get_status_ble_advertiser_service() &&
                SP_personal_tracker(context).get_permission_finished() &&
                NotificationHelper(context).checkNotificationPermission() &&
                PermissionBluetoothActivity.isBluetoothPermissionGranted(context)
            ){
                startService(context)
            }
        }

    }
}
