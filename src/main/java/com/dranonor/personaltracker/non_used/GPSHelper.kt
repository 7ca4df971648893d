/*
 * Checks and requests location permissions, choosing which permission to use by SDK level.
 * requestGPSPermission asks only when the check fails. On API 29 and above, the check looks at
 * background location alone. The request there is made in stages: fine location first, then
 * background location on a later call. Each request is sent through the context cast to an
 * Activity, and results come back tagged with one of the two companion request codes.
 */
package com.dranonor.personaltracker.non_used

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class GPSHelper(var context: Context) {

    /**
     * The two request codes let a permission-result handler tell the fine-location request (99)
     * apart from the background request (66).
     */
    companion object {
        private const val MY_PERMISSIONS_REQUEST_LOCATION = 99
        private const val MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 66
    }


        fun requestGPSPermission() {
            if(!is_gps_permission_allowed())
                request_gps_permission()
        }

        // From Android 10 (API 29) background location is a separate permission
        fun is_gps_permission_allowed(): Boolean {
            if(Build.VERSION.SDK_INT >= 29)
                // Fine location is not checked on this path, so a grant of fine location alone
                // still counts as not allowed.
                return is_bacground_location_enabled()
            else
                return is_fine_location_allowed()
        }

        private fun is_fine_location_allowed(): Boolean {
            val gps_permissions =
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
            return gps_permissions == PackageManager.PERMISSION_GRANTED
        }

        private fun is_bacground_location_enabled(): Boolean {
            val gps_permissions =
                ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            return gps_permissions == PackageManager.PERMISSION_GRANTED
        }

        private fun request_gps_permission(){
            if(Build.VERSION.SDK_INT >= 29) {
                println("request_gps_permission 1")
                // Background location is requested only once fine location is granted. On a fresh
                // API 30 install, the first call asks for fine location with code 99, and the next
                // call asks for background location with code 66.
                if(!is_fine_location_allowed()) {
                    println("request_gps_permission 1.1")
                    request_gps_fine_location_permission()
                }
                else {
                    println("request_gps_permission 1.2")
                    request_gps_background_location_permission()
                }
            }
            else {
                println("request_gps_permission 2")
                request_gps_fine_location_permission()
            }
        }

        private fun request_gps_fine_location_permission(){
            // The cast throws ClassCastException when the helper was built with a non-Activity
            // context, such as an application context.
            ActivityCompat.requestPermissions( context as Activity,
                arrayOf( Manifest.permission.ACCESS_FINE_LOCATION ),
                MY_PERMISSIONS_REQUEST_LOCATION
            )
        }

        private fun request_gps_background_location_permission(){
            ActivityCompat.requestPermissions( context as Activity,
                arrayOf( Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION ),
                MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION
            )
        }
}
