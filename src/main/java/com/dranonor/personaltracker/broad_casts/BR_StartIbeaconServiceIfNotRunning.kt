package com.dranonor.personaltracker.broad_casts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dranonor.personaltracker.libs.ScheduleBroadcast
import com.dranonor.personaltracker.services.IBeaconService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

/**
 * Watchdog of IBeaconService, armed by ScheduleBroadcast.shedule_ibeacon_service.
 */
class BR_StartIbeaconServiceIfNotRunning : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!IBeaconService.is_service_running(context))
            IBeaconService.start_ibeacon_service_when_all_requirements(context)
        if (SP_personal_tracker(context).get_status_ble_advertiser_service())
            ScheduleBroadcast.shedule_ibeacon_service(context)
    }
}
