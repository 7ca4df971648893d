package com.dranonor.personaltracker

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import com.dranonor.personaltracker.services.IBeaconService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.nio.ByteBuffer
import java.util.UUID

@RunWith(AppTestRunner::class)
class IBeaconServiceTest {

    private val app = TestApp.activated()
    private val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun start_service(): ServiceController<IBeaconService> {
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true)
        IBeaconService.set_status_enable(app)
        IBeaconService.start_ibeacon_service_when_all_requirements(app)
        return Robolectric.buildService(IBeaconService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    private fun bluetooth(on: Boolean) {
        shadowOf(adapter).setEnabled(on)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF))
        TestApp.wait_until { true }
    }

    @Test
    fun the_key_advertises_the_uuid_while_bluetooth_is_on() {
        val service = start_service()
        assertEquals("Llave digital", shadowOf(notifications.getNotification(4000)).contentTitle)
        val advertiser = shadowOf(adapter.bluetoothLeAdvertiser)
        assertEquals(1, advertiser.advertisementRequestCount)
        val ibeacon = advertiser.lastAdvertisingData.manufacturerSpecificData[0x004C]
        val uuid = UUID.fromString(SP_personal_tracker(app).get_uuid())
        val uuid_bytes = ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()
        assertArrayEquals(byteArrayOf(0x02, 0x15) + uuid_bytes, ibeacon.copyOfRange(0, 18))

        bluetooth(false)
        assertEquals(0, shadowOf(adapter.bluetoothLeAdvertiser).advertisementRequestCount)
        assertEquals("Bluetooth Deshabilitado", shadowOf(notifications.getNotification(614370075)).contentTitle)
        bluetooth(true)
        assertEquals(1, shadowOf(adapter.bluetoothLeAdvertiser).advertisementRequestCount)
        assertNull(notifications.getNotification(614370075))

        service.destroy()
        assertEquals(0, shadowOf(adapter.bluetoothLeAdvertiser).advertisementRequestCount)
    }

    @Test
    fun stop_action_stops_the_key_and_the_watchdog_restarts_an_enabled_one() {
        val service = start_service()
        val watchdog = TestApp.alarms().peekNextScheduledAlarm()!!.operation!!
        TestApp.deliver(service.get().notification_ibeacon_service.notificationcompat_build().actions[0].actionIntent)
        assertEquals(IBeaconService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(SP_personal_tracker(app).get_status_ble_advertiser_service())
        assertNull(TestApp.alarms().peekNextScheduledAlarm())
        service.destroy()

        // the watchdog leaves a disabled service off, and starts an enabled one again
        TestApp.deliver(watchdog)
        assertNull(shadowOf(app).nextStartedService)
        IBeaconService.set_status_enable(app)
        TestApp.deliver(watchdog)
        assertEquals(IBeaconService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNotNull(TestApp.alarms().peekNextScheduledAlarm())
    }
}
