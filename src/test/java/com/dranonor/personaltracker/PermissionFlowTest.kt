package com.dranonor.personaltracker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import com.dranonor.personaltracker.libs.ScheduleBroadcast
import com.dranonor.personaltracker.services.GPSService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(AppTestRunner::class)
class PermissionFlowTest {

    /** Answers the activity's pending request as the system does, and returns the next activity opened. */
    private fun answer(activity: Activity, granted: Boolean): String {
        val request = shadowOf(activity).lastRequestedPermission
        if (granted) shadowOf(TestApp.app).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val answer = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
        ReflectionHelpers.callInstanceMethod<Any>(activity, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.java, request.requestCode), ClassParameter.from(Intent::class.java, answer))
        return shadowOf(activity).nextStartedActivity?.component?.className ?: ""
    }

    @Test
    fun granted_permissions_end_in_main_activity_that_starts_tracking_and_registers_the_uuid() {
        val app = TestApp.fresh()
        val sp_personal_tracker = SP_personal_tracker(app)
        sp_personal_tracker.set_imei(TestApp.IMEI)
        shadowOf(TestApp.location_manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val gps = Robolectric.buildActivity(PermissionGPSActivity::class.java).setup().get()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(gps).lastRequestedPermission.requestedPermissions.toList())
        assertEquals("", answer(gps, true)) // then background location
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(gps).lastRequestedPermission.requestedPermissions[0])
        assertEquals(PermissionBluetoothActivity::class.java.name, answer(gps, true))

        val bluetooth = Robolectric.buildActivity(PermissionBluetoothActivity::class.java).setup().get()
        assertEquals(listOf(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(bluetooth).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(MainActivity::class.java.name, answer(bluetooth, true))
        assertTrue(sp_personal_tracker.get_permission_finished())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(TestApp.wait_until { sp_personal_tracker.get_uuid_is_sended() })
        assertEquals(sp_personal_tracker.get_uuid(), TestApp.activation_server.uuid_by_imei[TestApp.IMEI])

        val menu = RoboMenu(main)
        main.onCreateOptionsMenu(menu)
        (menu.getItem(0) as RoboMenuItem).click()
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun refused_permissions_are_not_asked_again_and_start_no_service() {
        val app = TestApp.fresh()
        SP_personal_tracker(app).set_imei(TestApp.IMEI)
        val gps = Robolectric.buildActivity(PermissionGPSActivity::class.java).setup().get()
        assertEquals(PermissionBluetoothActivity::class.java.name, answer(gps, false))
        assertTrue(gps.isFinishing)
        val bluetooth = Robolectric.buildActivity(PermissionBluetoothActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, answer(bluetooth, false))
        assertTrue(bluetooth.isFinishing)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun the_watchdog_opens_main_activity_again_when_it_is_not_running() {
        val app = TestApp.activated()
        Robolectric.buildActivity(MainActivity::class.java).setup().get().finish()
        shadowOf(app).clearNextStartedActivities()
        val watchdog = TestApp.alarms().scheduledAlarms.map { it.operation!! }
            .first { shadowOf(it).savedIntent.action == ScheduleBroadcast.ACTION_MAIN_ACTIVITY }
        TestApp.deliver(watchdog)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
