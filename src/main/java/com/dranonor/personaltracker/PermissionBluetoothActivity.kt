package com.dranonor.personaltracker

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

/**
 * Last step of the permission flow: Bluetooth (API 31+) and notifications (API 33+), then MainActivity.
 */
class PermissionBluetoothActivity : AppCompatActivity() {

    companion object {
        private const val MY_PERMISSIONS_REQUEST_BLUETOOTH = 77
        private val BLUETOOTH_PERMISSIONS =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                listOf(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
            else listOf()

        fun isBluetoothPermissionGranted(context: Context): Boolean {
            return BLUETOOTH_PERMISSIONS.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val permissions = ArrayList(BLUETOOTH_PERMISSIONS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        permissions.removeAll { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

        if (permissions.isEmpty())
            permission_finished()
        else
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), MY_PERMISSIONS_REQUEST_BLUETOOTH)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permission_finished()
    }

    fun permission_finished() {
        SP_personal_tracker(this).set_permission_finished(true)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
