/*
 * Stores the tracker's settings and identity values in one private SharedPreferences file named
 * "PERSONAL_TRACKER". Each setter opens its own editor and writes one key, mostly with apply(),
 * which updates memory at once and writes to disk in the background. Each getter returns a fixed
 * default while its key is absent. The login code, IMEI and GPS status can be removed as a group.
 * The UUID is created lazily by the first read.
 */
package com.dranonor.personaltracker.shared_preferences

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

class SP_personal_tracker(context: Context) {

    private
    /**
     * Every instance opens the same named file, so values written through one instance are seen by
     * all others.
     */
    var my_shared: SharedPreferences = context.getSharedPreferences(
        "PERSONAL_TRACKER",
        Context.MODE_PRIVATE
    )

    private val PERMISSION_FINISHED = "PERMISSION_FINISHED"

    fun set_permission_finished(permission_finished: Boolean) {
        my_shared.edit().putBoolean(
            PERMISSION_FINISHED,
            permission_finished
        ).apply()
    }

    fun get_permission_finished(): Boolean {
        return my_shared.getBoolean(PERMISSION_FINISHED, false)
    }

    private val STATUS_GPS_SERVICE = "STATUS_GPS_SERVICE"
    private val STATUS_IBEACON_SERVICE = "STATUS_IBEACON_SERVICE"

    fun set_status_gps_service(status: Boolean) {
        my_shared.edit().putBoolean(STATUS_GPS_SERVICE, status).apply()
    }

    fun get_status_gps_service(): Boolean {
        // An unset or removed GPS status reads as true, so after
        // delete_login_data_and_status_server the GPS service status reports enabled again.
        return my_shared.getBoolean(STATUS_GPS_SERVICE, true)
    }

    private val MIN_DISTANCE_GPS = "MIN_DISTANCE_GPS"
    /**
     * This default is returned only while the key is missing and is never written to the file.
     */
    private val min_distance_gps_value = 20f

    fun set_min_distance_gps(distance: Float) {
        my_shared.edit().putFloat(MIN_DISTANCE_GPS, distance).apply()
    }

    /**
     * commit() writes synchronously on the calling thread, so the value is on disk before the
     * method returns; its boolean result is discarded.
     */
    fun set_min_distance_gps_commit(distance: Float) {
        my_shared.edit().putFloat(MIN_DISTANCE_GPS, distance).commit()
    }

    fun get_min_distance_gps(): Float {
        return my_shared.getFloat(MIN_DISTANCE_GPS, min_distance_gps_value)
    }

    private val MIN_TIME_GPS = "MIN_TIME_GPS"
    private val min_time_gps_value: Int = 60

    fun set_min_time_gps(time: Int) {
        my_shared.edit().putInt(MIN_TIME_GPS, time).apply()
    }

    fun set_min_time_gps_commit(time: Int) {
        my_shared.edit().putInt(MIN_TIME_GPS, time).commit()
    }

    fun get_min_time_gps(): Int {
        return my_shared.getInt(MIN_TIME_GPS, min_time_gps_value)
    }

    private val MIN_BEARING_GPS = "MIN_BEARING_GPS"
    /**
     * Like the other GPS thresholds, this default applies until a setter stores a value.
     */
    private val min_bearing_gps_value: Int =30

    fun set_min_bearing_gps(bearing: Int) {
        my_shared.edit().putInt(MIN_BEARING_GPS, bearing).apply()
    }

    fun set_min_bearing_gps_commit(bearing: Int) {
        my_shared.edit().putInt(MIN_BEARING_GPS, bearing).commit()
    }

    fun get_min_bearing_gps(): Int {
        return my_shared.getInt(MIN_BEARING_GPS, min_bearing_gps_value)
    }

    private val PERMISSION_START_ON_BOOT_ASKED = "PERMISSION_START_ON_BOOT_ASKED"
    fun set_permission_start_on_boot_asked(status: Boolean) {
        my_shared.edit().putBoolean(PERMISSION_START_ON_BOOT_ASKED, status).apply()
    }

    fun get_permission_start_on_boot_asked(): Boolean {
        return my_shared.getBoolean(PERMISSION_START_ON_BOOT_ASKED, false)
    }

    private val CODIGO = "CODIGO"
    /**
     * Returns null when no code has been stored or after it has been deleted.
     */
    fun get_codigo(): String? {
        return my_shared.getString(CODIGO, null)
    }

    fun set_codigo(codigo: String) {
        my_shared.edit().putString(CODIGO, codigo).apply()
    }

    private val IMEI = "IMEI"
    fun get_imei(): String? {
        return my_shared.getString(IMEI, null)
    }

    fun set_imei(imei: String) {
        my_shared.edit().putString(IMEI, imei).apply()
    }

    private val UUID_ = "UUID"
    private val UUID_SENDED: String = "UUID_SENDED"

    // Returns the stored UUID, generating and storing a new one on first use
    fun get_uuid(): String? {
        val uuid: String?
        if (my_shared.contains(UUID_)) {
            uuid = my_shared.getString(UUID_, null)
        } else {
            uuid = UUID.randomUUID().toString()
            // apply() updates the in-memory map at once, so a second call right after this one
            // takes the contains branch and returns the same UUID.
            my_shared.edit().putString(UUID_, uuid).apply()
        }
        return uuid
    }

    fun get_uuid_is_sended(): Boolean {
        return my_shared.getBoolean(UUID_SENDED, false)
    }

    fun set_uuid_is_sended(status: Boolean) {
        my_shared.edit().putBoolean(UUID_SENDED, status).apply()
    }

    private val BLE_ADVERTISIER = "BLE_ADVERTISIER"

    fun set_status_ble_advertiser_service(status: Boolean) {
        my_shared.edit().putBoolean(BLE_ADVERTISIER, status).apply()
    }

    fun get_status_ble_advertiser_service(): Boolean {
        return my_shared.getBoolean(BLE_ADVERTISIER, false)
    }

    fun delete_all() {
        val shared = my_shared.edit()
        // Clearing removes the UUID too, so the next get_uuid generates a different one and
        // get_uuid_is_sended returns false again.
        shared.clear().apply()
    }

    /**
     * Only these three keys go; the UUID, sent flag, GPS thresholds, permission flags and BLE
     * status stay.
     */
    fun delete_login_data_and_status_server() {
        my_shared.edit()
            .remove(CODIGO)
            .remove(IMEI)
            .remove(STATUS_GPS_SERVICE)
            .apply()
    }

}
