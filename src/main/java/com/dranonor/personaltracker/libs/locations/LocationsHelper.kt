/*
 * Filters incoming GPS fixes, stores the ones worth keeping in an ObjectBox box of Locations, and
 * turns stored rows into delimited text records. All state lives in the companion object, so every
 * instance shares the thresholds, the last reading and the last saved reading. Constructing an
 * instance reloads the thresholds and IMEI from SP_personal_tracker. For each fix, save_location
 * asks get_event which check passes (distance, then elapsed time, then heading change). When one
 * passes it writes a row tagged with that event number, and either way it then remembers the fix
 * as last_location. The box helpers return empty or null results while ObjectBox reports itself
 * closed.
 */
package com.dranonor.personaltracker.libs.locations

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.BatteryManager
import com.dranonor.personaltracker.libs.objectbox.Locations
import com.dranonor.personaltracker.libs.objectbox.ObjectBox
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import kotlin.math.abs

class LocationsHelper (var context: Context) {

    companion object {
        lateinit var sp_personal_tracker : SP_personal_tracker
        /**
         * Most recent fix passed to save_location, whether saved or not; the heading check and
         * get_last_location_if_should_send compare against it.
         */
        private var last_location : Location? = null
        /**
         * Fix most recently written to the box; the distance and time checks measure from it, and
         * while it is null get_event returns 4.
         */
        private var last_saved_location :Location? = null
        private var sleep_location: Location? = null

        // Variables
        lateinit var IMEI :String
        /**
         * These are defaults until companion_init overwrites them: metres for distance, seconds
         * for time and degrees for heading.
         */
        private var min_distance = 20f
        private var min_time = 60
        private var min_bearing = 30

        /**
         * Obtained once when the class is first used, so ObjectBox.store has to be ready before
         * any LocationsHelper member is touched.
         */
        private val LocationBox = ObjectBox.store.boxFor(Locations::class.java)

        fun companion_init(context:Context){
            sp_personal_tracker = SP_personal_tracker(context)

            load_imei()
            load_distance()
            load_time()
            load_bearing()
        }

        /**
         * Leaves IMEI unset when preferences hold no value; location_formated reads IMEI, so it
         * throws until a value has been loaded.
         */
        fun load_imei() {
            sp_personal_tracker.get_imei()?.let { IMEI = it }
        }

        fun load_distance(){ min_distance = sp_personal_tracker.get_min_distance_gps() }
        fun load_time(){ min_time = sp_personal_tracker.get_min_time_gps() }
        fun load_bearing(){ min_bearing = sp_personal_tracker.get_min_bearing_gps() }

        fun get_all_rows() : List<Locations>{
            if(is_closed()) return ArrayList<Locations>();

            return LocationBox.all
        }

        fun get_first_row() : Locations?{
            if(is_closed()) return null;

            return LocationBox.query().build().findFirst()
        }

        fun is_empty() : Boolean{
            // Reports false while the store is closed, so a closed store never counts as empty.
            if(is_closed()) return false;

            return LocationBox.all.isEmpty()
        }

        fun remove(location: Locations){
            if(is_closed()) return;

            LocationBox.remove(location)
        }

        fun is_closed() : Boolean{
            return ObjectBox.is_closed()
        }

        fun get_battery_percentage(context: Context) : Float? {
            val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Registering a null receiver for the sticky battery broadcast just returns its last
            // Intent, or null when there is none.
            val batteryStatus : Intent? = context.registerReceiver(null, iFilter)

            if(batteryStatus != null){
                var level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                var scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Level relative to scale as a percentage, e.g. level 45 with scale 50 gives 90.0.
                return (level * 100f) / scale

            }

            return null
        }

        /**
         * Builds an event-1 row from last_location, without storing it, when at least min_time
         * seconds have passed since that fix's timestamp. It then stamps the current time onto
         * last_location, so with min_time 60 the next call returns null until another 60 seconds
         * pass or a newer fix arrives.
         */
        fun get_last_location_if_should_send(context: Context) : Locations?{
            last_location?.let { last_location ->
                val current_time = System.currentTimeMillis()
                // Both times are truncated to whole seconds before subtracting.
                if ((current_time/1000) - (last_location.time/1000) >= min_time) {
                    last_location.time = current_time
                    this.last_location = last_location

                    return Locations(
                        latitud = last_location.latitude,
                        longitud = last_location.longitude,
                        altitud = last_location.altitude,
                        accuracy = last_location.accuracy,
                        time = last_location.time,
                        speed = last_location.speed*3.6f,
                        bearing = last_location.bearing,
                        percentage = get_battery_percentage(context),
                        provider = last_location.provider,
                        satellites = last_location.extras?.getInt("satellites") ?: 0,
                        event = 1
                    );
                }
            }

            return null;
        }

        /**
         * Produces one record: IMEI, a literal 1, the row id, then the fields in order with time
         * in seconds, ending in a semicolon; a null percentage appears as the text null.
         */
        fun location_formated(location:Locations) : String{
            return IMEI+",1,"+location.id+","+
                    location.latitud+","+
                    location.longitud+","+
                    location.altitud+","+
                    location.accuracy+","+
                    location.time/1000+","+
                    location.speed+","+
                    location.bearing+","+
                    location.percentage+","+
                    location.provider+","+
                    location.satellites+","+
                    location.event+";";
        }
    }

    init {
        companion_init(context)
    }

    /**
     * True only when a saved fix exists and the straight-line distance to it in metres reaches
     * min_distance.
     */
    fun validate_distance (location: Location) : Boolean {
        last_saved_location?.let {
            val distance = it.distanceTo(location);
            println("validate_distance ${distance} ${distance >= min_distance}")
            return distance >= min_distance
        }

        return false;
    }

    fun validate_time(location: Location) : Boolean {
        last_saved_location?.let {
            // Millisecond difference converted to seconds, e.g. 90000 ms gives 90.0, which passes
            // with min_time 60.
            val diff_time = (location.time - it.time)/1000f
            println("validate_time ${diff_time} ${diff_time >= min_time}")
            return diff_time >= min_time
        }

        return false;
    }

    /**
     * Compares against last_location, the previous fix, not the last saved one.
     */
    fun validate_velocity_and_bearing(location: Location) : Boolean {
        last_location?.let {
            // Wraps the difference into -180..179, e.g. new 10 and old 350 give
            // (10-350+540)%360-180 = 20, so crossing north counts as a 20-degree turn, not 340.
            val diff_bearing = (location.bearing - it.bearing + 540) % 360 - 180 // Grados de diferencia
            println("validate_bearing ${location.speed} ${abs(diff_bearing)} ${abs(diff_bearing) >= min_bearing}")
            return (location.speed > 0 && abs(diff_bearing) >= min_bearing // Si se mueve y se inclina por encima de lo esperado
                    )
        }

        return false;
    }

    fun validate_velocity_0_and_acurracy(location: Location) : Boolean {
        return ((location.speed * 3.6f) <= 5f && location.accuracy <= 8) // SI la velocidad es de maximo 5km/h y la precision es de maximo 8 metros
    }

    fun save_location(location: Location){
        if(is_closed()) return;

        println("New Location ${location.accuracy}")
        println("Velocidad: ${location.speed} Bearing: ${location.bearing} ${last_saved_location?.bearingTo(location)}")
        println("MT: ${min_time}, MD: ${min_distance}, MB: ${min_bearing}")

        // should_save runs get_event and save_location_in_locationbox runs it again; both see the
        // same last_saved_location, so the stored event matches the decision.
        if (should_save(location)) {
            save_location_in_locationbox(location)
        }

        // Updated after the decision so the heading check compares each fix with the one before
        // it.
        last_location = location
    }

    fun save_location_in_locationbox(location: Location) {
        println("Guardando location ${location}")

        // Speed is multiplied by 3.6, turning the platform's metres per second into km/h;
        // satellites falls back to 0 when extras are missing.
        LocationBox.put(
            Locations(
                latitud = location.latitude,
                longitud = location.longitude,
                altitud = location.altitude,
                accuracy = location.accuracy,
                time = location.time,
                speed = location.speed*3.6f,
                bearing = location.bearing,
                percentage = get_battery_percentage(context),
                provider = location.provider,
                satellites = location.extras?.getInt("satellites") ?: 0,
                event = get_event(location)
            )
        )

        // Must follow the put, because get_event for this row was measured against the previous
        // saved fix.
        last_saved_location = location
    }

    /**
     * Checks run in priority order, so a fix gets only the first matching code; e.g. a fix 25 m
     * away after 90 s, with thresholds of 20 m and 60 s, yields 2, not 1. Zero means no check
     * passed and nothing is saved.
     */
    private fun get_event(location: Location) : Int {
        if (last_saved_location == null)
            return 4;

        if (last_saved_location != null && validate_distance(location))
            return 2;

        if (last_saved_location != null && validate_time(location))
            return 1;

        if (last_saved_location != null && validate_velocity_and_bearing(location))
            return 99;

        return 0;
    }

    private fun should_save(location: Location): Boolean {
        return get_event(location) != 0;
    }
}
