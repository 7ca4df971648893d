package com.dranonor.personaltracker

import android.app.NotificationManager
import android.content.Context
import android.location.LocationManager
import com.dranonor.personaltracker.TestApp.fix
import com.dranonor.personaltracker.TestApp.wait_until
import com.dranonor.personaltracker.libs.locations.LocationsHelper
import com.dranonor.personaltracker.services.GPSService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Build
import android.os.Looper
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(AppTestRunner::class)
class GPSServiceTest {

    private fun start_service() = TestApp.app.let { app ->
        GPSService.start_service_when_all_requirements_complete(app)
        val intent = shadowOf(app).nextStartedService
        assertEquals(GPSService::class.java.name, intent.component!!.className)
        Robolectric.buildService(GPSService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun fixes_are_kept_and_delivered_to_the_gps_server() {
        val app = TestApp.activated()
        val gps_server = TestApp.gps_server
        gps_server.records.clear()
        val service = start_service()
        val now = System.currentTimeMillis()

        // the location manager sends a fix every 5 s at most
        for (position in listOf(Pair(19.4326, -120000L), Pair(19.4327, -110000L), Pair(19.4426, -100000L))) {
            shadowOf(TestApp.location_manager()).simulateLocation(fix(position.first, -99.1332, now + position.second))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        }

        // the first fix and the one 1 km away are kept and sent, the one 10 m and 10 s later is not
        assertTrue(wait_until { gps_server.records.size >= 3 && LocationsHelper.is_empty() })
        val rows = gps_server.records.filter { it[2] != "0" }
        assertEquals(listOf(TestApp.IMEI, "1"), rows[0].take(2))
        assertEquals(listOf("4", "2"), rows.map { it[13] }) // first fix, then distance
        assertEquals(listOf("19.4326", "19.4426"), rows.map { it[3] })
        // with nothing saved, the last location goes as a heartbeat
        assertTrue(gps_server.records.any { it[2] == "0" && it[13] == "1" })
        service.destroy()
        assertFalse(GPSService.isRunning)
    }

    @Test
    fun gps_switched_off_is_notified_until_it_is_on_again() {
        val app = TestApp.activated()
        val service = start_service()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertNotNull(notifications.getNotification(2000))

        shadowOf(TestApp.location_manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        TestApp.wait_until { true }
        assertEquals("GPS Deshabilitado", shadowOf(notifications.getNotification(3000)).contentTitle)

        shadowOf(TestApp.location_manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        TestApp.wait_until { true }
        assertNull(notifications.getNotification(3000))
        service.destroy()
    }

    @Test
    fun on_android_9_the_notifications_have_their_channels() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        val app = TestApp.activated()
        val service = start_service()
        shadowOf(TestApp.location_manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        TestApp.wait_until { true }
        val notification_manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notification_manager.getNotificationChannel("service_gps_channel"))
        assertNotNull(notification_manager.getNotificationChannel("requirements_channel"))
        service.destroy()
    }

    @Test
    fun stop_action_stops_the_service_and_the_watchdog_restarts_an_enabled_one() {
        val app = TestApp.activated()
        val service = start_service()
        val watchdog = TestApp.alarms().peekNextScheduledAlarm()!!.operation!!
        TestApp.deliver(service.get().notification_service.notificationcompat_build().actions[0].actionIntent)
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertFalse(SP_personal_tracker(app).get_status_gps_service())
        assertNull(TestApp.alarms().peekNextScheduledAlarm())
        service.destroy()

        // the watchdog leaves a disabled service off, and starts an enabled one again
        TestApp.deliver(watchdog)
        assertNull(shadowOf(app).nextStartedService)
        GPSService.set_status_enable(app)
        TestApp.deliver(watchdog)
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNotNull(TestApp.alarms().peekNextScheduledAlarm())
    }
}
