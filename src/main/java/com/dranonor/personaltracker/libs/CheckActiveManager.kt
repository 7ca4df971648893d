package com.dranonor.personaltracker.libs

import android.app.ActivityManager
import android.content.Context
import com.dranonor.personaltracker.MainActivity

class CheckActiveManager(private val context: Context) {

    fun is_service_running(serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    fun is_main_activity_running():Boolean{
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = activityManager.getRunningTasks(Integer.MAX_VALUE)
        return tasks.any { it.topActivity?.className == MainActivity::class.java.canonicalName }
    }

    // True if any of this app's tasks has a base activity from this package
    fun is_main_activity_running2():Boolean{
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.appTasks
            .filter { it.taskInfo != null }
            .filter { it.taskInfo.baseActivity != null}
            .any { it.taskInfo.baseActivity?.packageName == context.packageName }
    }
}
