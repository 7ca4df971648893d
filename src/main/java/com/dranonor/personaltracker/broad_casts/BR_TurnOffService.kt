package com.dranonor.personaltracker.broad_casts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dranonor.personaltracker.services.GPSService

/**
 * The "Stop" action of the GPS service's notification.
 */
class BR_TurnOffService : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "turnoff") GPSService.stopService(context)
    }
}
