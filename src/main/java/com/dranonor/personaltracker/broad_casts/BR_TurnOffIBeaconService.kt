package com.dranonor.personaltracker.broad_casts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dranonor.personaltracker.services.IBeaconService

/**
 * The "Stop" action of the digital key's notification.
 */
class BR_TurnOffIBeaconService : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "turnoff") IBeaconService.stopService(context)
    }
}
