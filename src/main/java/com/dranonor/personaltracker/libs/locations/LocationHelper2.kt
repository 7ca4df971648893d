/*
 * Requests location through two channels at once, the Play services fused provider and the
 * platform GPS provider, and mostly just prints what arrives. The companion's onPermisosConcedidos
 * is a one-shot probe: it logs the last known location, starts a short fused request, and attaches
 * a temporary GPS listener that a main-thread Handler removes after the request's duration. An
 * instance's start registers an open-ended fused request whose results go to the caller's lambda,
 * plus a GPS registration that uses the instance itself as listener. stop undoes both, so start
 * and stop are meant to be paired on the same instance.
 */
package com.dranonor.personaltracker.libs.locations

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task

class LocationHelper2 (val context: Context): LocationListener {
    private val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    /**
     * Keeps the callback from start so that stop can unregister it; it stays null until start
     * runs, and then stop only removes the GPS registration.
     */
    private var location_callback: LocationCallback? = null

    companion object{
        fun onPermisosConcedidos(context: Context){
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

            // A SecurityException from any of these calls, thrown when location permission is
            // missing, ends the method silently, and any calls after the failing one are skipped.
            try {
                // lastLocation can succeed with a null location when no fix is cached, hence the
                // null branch.
                val locationResult: Task<Location> = fusedLocationClient.lastLocation
                locationResult.addOnSuccessListener { location ->
                    if (location != null) {
                        println(location)
                    }else{
                        println("no ubicacion")
                    }
                }

                // The request expires 15 s after it starts (setDurationMillis). Within that
                // window, updates need at least 10 s between them and 20 m of movement.
                // setWaitForAccurateLocation lets the first update wait for a precise fix.
                val builder: LocationRequest.Builder = LocationRequest.Builder( LocationRequest.PRIORITY_HIGH_ACCURACY, 30000)
                builder.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                builder.setMinUpdateDistanceMeters(20f)
                builder.setDurationMillis(15000)
                builder.setMinUpdateIntervalMillis(10000)
                builder.setIntervalMillis(30000)
                builder.setWaitForAccurateLocation(true)
                val locationRequest = builder.build()

                fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {
                            // Handle location update
                            super.onLocationResult(locationResult)
                            println("location result "+locationResult)
                        }

                        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                            super.onLocationAvailability(locationAvailability)
                            println("onLocationAvailability "+locationAvailability.isLocationAvailable)
                        }

                    },
                    Looper.getMainLooper())

                // This also registers a new LocationHelper2 as a platform GPS listener every 1 s
                // or 1 m, so raw GPS fixes are logged alongside the fused results. It is removed
                // when the fused request expires.
                var location_manager= context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gps_listener = LocationHelper2(context)
                location_manager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000L, 1f, gps_listener
                )
                // The delay is read from the built request, so changing setDurationMillis also
                // changes how long the GPS listener stays registered. The posted lambda keeps
                // gps_listener referenced until it runs.
                Handler(Looper.getMainLooper()).postDelayed({ location_manager.removeUpdates(gps_listener) }, locationRequest.durationMillis)


            } catch (e: SecurityException) {
                // Insufficient permissions
            }
        }
    }
    /**
     * Receives fixes from every GPS registration that uses a LocationHelper2 as listener, in the
     * companion and in start, and only prints them.
     */
    override fun onLocationChanged(location: Location) {
        println("LocationHelper2 onLocationChanged: "+location)
    }

    override fun onProviderEnabled(provider: String) {
        println("onProviderEnabled")
    }

    override fun onProviderDisabled(provider: String) {
        println("onProviderDisabled")
    }


    /**
     * The Boolean returned by on_location_changed is not read here.
     */
    fun start(on_location_changed: (LocationResult) -> Boolean){
        // The single-argument Builder takes the interval, 60 s. The request lasts until stop().
        val locationRequest = LocationRequest.Builder( 60000).apply {
            setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY)
            setMinUpdateDistanceMeters(20f)
            setMinUpdateIntervalMillis(60000)
            setWaitForAccurateLocation(true)
            setGranularity(Granularity.GRANULARITY_FINE)
        }.build()

        // Because of also, the exact callback object passed here is the one stored for stop to
        // remove.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // Handle location update
                    println("location: "+locationResult)
                    // Runs on the main thread, because the main looper is passed with the request.
                    on_location_changed(locationResult)
                }

            }.also { location_callback = it },
            Looper.getMainLooper())
        // This is a second, platform GPS registration (6 s, 20 m) whose listener is this
        // LocationHelper2, which only logs.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, 6000L, 20f, this)
    }

    fun stop(){
        location_callback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationManager.removeUpdates(this)
    }
}
