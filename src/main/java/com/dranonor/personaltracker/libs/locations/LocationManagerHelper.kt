/*
 * Wraps the platform GPS provider for a caller that supplies three lambdas, and forwards fixes and
 * GPS on/off changes to them. The companion holds process-wide helpers that check whether GPS is
 * on and ask the user to turn it on. ask_enable_gps goes straight to the Play services
 * location-settings check on the first call; later calls first show a non-cancelable dialog whose
 * accept button runs the same check. Two companion flags, shared by all callers, keep that dialog
 * from stacking. start registers this object for GPS updates every 5 s or 5 m, but only when fine
 * location permission is granted, and stop removes it.
 */
package com.dranonor.personaltracker.libs.locations

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.IntentSender.SendIntentException
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.Priority
import com.dranonor.personaltracker.R

class LocationManagerHelper (
    val context : Context,
    val on_location_changed: (Location) -> Boolean,
    val on_provider_enabled: (String) -> Boolean,
    val on_provider_disabled: (String) -> Boolean
): LocationListener {
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager



    companion object{
        /**
         * Set while the dialog is showing and cleared by its dismiss listener. Because it lives in
         * the companion, a call from any screen while the dialog is open does nothing.
         */
        var asking_gps_enable = false;
        /**
         * Only the first call in the process skips the dialog, because the flag is never set back
         * to true.
         */
        var first_time_asking = true;
        fun is_enable(context: Context):Boolean{
            val location_manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        fun ask_enable_gps(context: Context){
            println(asking_gps_enable)
            if(first_time_asking){
                first_time_asking=false
                ask_google_enable_location(context)
            }else if(!asking_gps_enable){
                asking_gps_enable = true
                AlertDialog.Builder(context)
                    .setTitle("Habilitar el GPS")
                    .setMessage("Para poder usar esta aplicacion se necesita el GPS.")
                    .setPositiveButton(context.getString(R.string.accept),
                        {
                                // Pressing accept also dismisses the dialog, so the dismiss
                                // listener clears asking_gps_enable while the settings check is
                                // still running.
                                dialogInterface: DialogInterface, i: Int ->
                            ask_google_enable_location(context)
                        })
                    .setOnDismissListener {
                        asking_gps_enable = false
                    }
                    .setCancelable(false)
                    .show()
            }

        }
        private fun ask_google_enable_location(context: Context) {
            // This request (high accuracy, 5 s, 5 m) is only described to the settings client, to
            // ask whether the current device settings can satisfy it; no location updates are
            // registered from it.
            val location_request = LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY, 5000L
            ).apply {
                setMinUpdateDistanceMeters(5f)
                setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                setWaitForAccurateLocation(true)
            }.build()
            val builder = LocationSettingsRequest.Builder().addLocationRequest(location_request).build()
            val settingsClient = LocationServices.getSettingsClient(context)
            val task =settingsClient.checkLocationSettings(builder)
            task.addOnCompleteListener{
                try {
                    // getResult with ApiException::class rethrows a failed task's error as
                    // ApiException, so the try/catch splits the success path from the failure
                    // path.
                    val response = task.getResult(ApiException::class.java)
                    println("Si acepto "+response)
                } catch (exception: ApiException) {
                    println("ex trace")
                    exception.printStackTrace()
                    // A status code other than the two handled below leaves only the printed stack
                    // trace.
                    when (exception.statusCode) {
                        // The resolution dialog is launched on the context as an Activity, and the
                        // user's choice comes back through that Activity's result callback, not to
                        // this helper.
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            println("LocationSettingsStatusCodes.RESOLUTION_REQUIRED ")
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Cast to a resolvable exception.
                                val resolvable = exception as ResolvableApiException
                                // Show the dialog by calling startResolutionForResult().
                                resolvable.startResolutionForResult(
                                    context as Activity,
                                    123123123
                                )
                            } catch (e: SendIntentException) {
                                e.printStackTrace()
                            }
                        }
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            println("LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE ")
                            // Location settings are not satisfied. However, we have no way
                            // to fix the settings so we won't show the dialog.
                        }
                    }

                }
            }
        }
    }


    /**
     * The Boolean returned by the lambda is ignored.
     */
    override fun onLocationChanged(location: Location) {
        on_location_changed(location)
    }

    override fun onProviderEnabled(provider: String) {
        println("onProviderEnabled "+provider)
        // Only GPS provider events reach the caller's lambdas; events for other providers are only
        // logged.
        if(provider== LocationManager.GPS_PROVIDER){
            on_provider_enabled(provider)
        }

    }

    override fun onProviderDisabled(provider: String) {
        println("onProviderDisabled "+provider)
        if(provider== LocationManager.GPS_PROVIDER){
            // The toast is shown before the caller's lambda runs and uses the context given to the
            // constructor.
            Toast.makeText(context,"GPS deshabilitado. La ubicacion sera limitada, por favor habilitar el GPS.",Toast.LENGTH_LONG).show()
            on_provider_disabled(provider)
        }
    }


    fun start(){
        // Without ACCESS_FINE_LOCATION, start does nothing and reports nothing; callers can call
        // check_permission beforehand to tell the two cases apart.
        if(check_permission()){
            println("start_gps")
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 5000L, 5f, this)
        }
    }

    fun check_permission():Boolean{
        return ActivityCompat
            .checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun stop(){
        locationManager.removeUpdates(this)
    }
    /**
     * Reflects only the GPS switch, not the permission; it gives the same result as the
     * companion's is_enable but uses this instance's LocationManager.
     */
    fun is_enable():Boolean{
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
