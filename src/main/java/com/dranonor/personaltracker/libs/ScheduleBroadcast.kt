/*
 * Schedules and cancels one-shot exact wake-up alarms that deliver a broadcast with a set action
 * to a receiver class. The companion pairs each of three receivers with a fixed request code and
 * action, builds a new instance and calls start or stop on it. Both start and stop rebuild the
 * same PendingIntent from request_code, class_passed and action, so stop only cancels an alarm
 * whose start used those same three values.
 */
package com.dranonor.personaltracker.libs

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.dranonor.personaltracker.broad_casts.BR_StartActivityIfNotRunning
import com.dranonor.personaltracker.broad_casts.BR_StartIbeaconServiceIfNotRunning
import com.dranonor.personaltracker.broad_casts.BR_StartServiceIfNotRunning

/**
 * ScheduleBroadcast es una clase que se encarga de manejar los intervalos de ejecucion de un service en especifico
 * setExactAndAllowWhileIdle --> Schedule alarm in a specified interval of time and wakeup the device
 */
class ScheduleBroadcast(var context: Context, var class_passed: Class<*>, var request_code: Int = (1000..9999).random(), var action: String
) {
    /**
     * The request codes differ per receiver, so the three alarms never replace one another, and
     * the same code must be used to start and to stop.
     */
    companion object {
        var request_code_gps_service: Int = 100000
        var request_code_ibeacon_service: Int = 200000
        var request_code_main_activity: Int = 300000

        var ACTION_GPSSERVICE: String = "SHEDULE_SERVICE_INTERVAL"
        var ACTION_IBEACONSERVICE: String = "SHEDULE_IBEACON_SERVICE_INTERVAL"
        var ACTION_MAIN_ACTIVITY: String = "SHEDULE_MAIN_ACTIVITY_INTERVAL"
        fun shedule_gps_service(context: Context) {
            scheduleBroadcast(context, BR_StartServiceIfNotRunning::class.java, request_code_gps_service, ACTION_GPSSERVICE).start()
        }
        fun stop_shedule_gps_service(context: Context) {
            scheduleBroadcast(context, BR_StartServiceIfNotRunning::class.java, request_code_gps_service, ACTION_GPSSERVICE).stop()
        }

        fun shedule_ibeacon_service(context: Context) {
            scheduleBroadcast(context, BR_StartIbeaconServiceIfNotRunning::class.java, request_code_ibeacon_service, ACTION_IBEACONSERVICE).start()
        }
        fun stop_shedule_ibeacon_service(context: Context) {
            scheduleBroadcast(context, BR_StartIbeaconServiceIfNotRunning::class.java, request_code_ibeacon_service, ACTION_IBEACONSERVICE).stop()
        }

        //Main Activity
        fun shedule_main_activity(context: Context) {
            scheduleBroadcast(context, BR_StartActivityIfNotRunning::class.java, request_code_main_activity, ACTION_MAIN_ACTIVITY).start()
        }
        fun stop_shedule_main_activity(context: Context) {
            scheduleBroadcast(context, BR_StartActivityIfNotRunning::class.java, request_code_main_activity, ACTION_MAIN_ACTIVITY).stop()
        }


        /**
         * Each call returns a new instance that holds no schedule of its own; AlarmManager keeps
         * the pending alarm.
         */
        private fun scheduleBroadcast(context: Context, classPassed: Class<*>, requestCode: Int, action: String): ScheduleBroadcast {
            return ScheduleBroadcast(context, classPassed, requestCode, action)
        }
    }
    /**
     * Iniciar la alarma de un time en especifico
     */
    fun start(time_laptse: Int = 60) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Fires once, time_laptse seconds from now on the boot-based clock, and wakes the device
        // even when idle; with the default 60 the trigger is elapsedRealtime() + 60000 ms. Setting
        // it again with an equal PendingIntent replaces the pending alarm, and another run needs
        // another start call.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + time_laptse*1000,
            pending_intent()
        )
    }
    /**
     * Desactivar la alarma
     */
    fun stop() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancels only an alarm whose PendingIntent matches this one: same request code, receiver
        // class and action.
        alarmManager.cancel(pending_intent())
    }
    /**
     * Retornar el pendingIntent + acciones
     */
    private fun pending_intent(): PendingIntent {
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and FLAG_IMMUTABLE stops
        // receivers from altering it; the Intent carries only the action, with no extras.
        return PendingIntent.getBroadcast(context, request_code, Intent(context, class_passed).setAction(action), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
