package com.dranonor.personaltracker.broad_casts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dranonor.personaltracker.MainActivity
import com.dranonor.personaltracker.libs.CheckActiveManager
import com.dranonor.personaltracker.libs.ScheduleBroadcast

/**
 * Watchdog of MainActivity, armed by ScheduleBroadcast.shedule_main_activity.
 */
class BR_StartActivityIfNotRunning : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!CheckActiveManager(context).is_main_activity_running())
            context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        ScheduleBroadcast.shedule_main_activity(context)
    }
}
