package com.dranonor.personaltracker

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranonor.personaltracker.libs.locations.LocationHelper2
import com.dranonor.personaltracker.non_used.GPSHelper

/**
 * First step of the permission flow: fine location, then background location (API 29+).
 */
class PermissionGPSActivity : AppCompatActivity() {

    lateinit var gps_helper: GPSHelper

    companion object {
        fun is_gps_permission_allowed(context: Context): Boolean {
            return GPSHelper(context).is_gps_permission_allowed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gps_helper = GPSHelper(this)

        if (is_gps_permission_allowed(this))
            next_permission()
        else
            gps_helper.requestGPSPermission()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Fine location granted leads to the background request; a refusal moves on without asking again
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } && !is_gps_permission_allowed(this))
            gps_helper.requestGPSPermission()
        else
            next_permission()
    }

    fun next_permission() {
        if (is_gps_permission_allowed(this)) LocationHelper2.onPermisosConcedidos(applicationContext)
        startActivity(Intent(this, PermissionBluetoothActivity::class.java))
        finish()
    }
}
