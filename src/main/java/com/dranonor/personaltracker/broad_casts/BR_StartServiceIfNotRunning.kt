package com.dranonor.personaltracker.broad_casts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dranonor.personaltracker.libs.ScheduleBroadcast
import com.dranonor.personaltracker.services.GPSService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

/**
 * Watchdog of GPSService, armed by ScheduleBroadcast.shedule_gps_service.
 */
class BR_StartServiceIfNotRunning : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!GPSService.is_service_running(context))
            GPSService.start_service_when_all_requirements_complete_without_ask_enable_gps(context)
        if (SP_personal_tracker(context).get_status_gps_service())
            ScheduleBroadcast.shedule_gps_service(context)
    }
}
