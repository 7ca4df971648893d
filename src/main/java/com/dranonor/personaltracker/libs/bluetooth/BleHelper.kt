package com.dranonor.personaltracker.libs.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import java.nio.ByteBuffer
import java.util.UUID

/**
 * The digital key: advertises an iBeacon that carries the app's UUID.
 */
@SuppressLint("MissingPermission")
class BleHelper(var context: Context) {

    companion object {
        const val APPLE_ID = 0x004C
        const val MAJOR: Short = 1
        const val MINOR: Short = 1
        const val TX_POWER: Byte = -59 // RSSI at 1 m
    }

    private val advertise_callback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            println("BleHelper advertising")
        }

        override fun onStartFailure(errorCode: Int) {
            println("BleHelper onStartFailure $errorCode")
        }
    }

    // null while Bluetooth is off
    private fun advertiser(): BluetoothLeAdvertiser? {
        val bluetooth_manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetooth_manager.adapter.bluetoothLeAdvertiser
    }

    fun start() {
        val uuid = UUID.fromString(SP_personal_tracker(context).get_uuid())
        val ibeacon = ByteBuffer.allocate(23)
            .put(0x02).put(0x15)
            .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits)
            .putShort(MAJOR).putShort(MINOR)
            .put(TX_POWER)
            .array()
        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
            .setConnectable(false)
            .build()
        val data = AdvertiseData.Builder().addManufacturerData(APPLE_ID, ibeacon).build()
        advertiser()?.startAdvertising(settings, data, advertise_callback)
    }

    fun stop() {
        advertiser()?.stopAdvertising(advertise_callback)
    }
}
