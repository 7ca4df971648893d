package com.dranonor.personaltracker

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Switch
import com.dranonor.personaltracker.TestApp.fix
import com.dranonor.personaltracker.services.GPSService
import com.dranonor.personaltracker.services.IBeaconService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class SettingsActivityTest {

    private val app = TestApp.activated()
    private val sp_personal_tracker = SP_personal_tracker(app)
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private val views = (0 until activity.settings_list.childCount).map { activity.settings_list.getChildAt(it) }
    private val switches = views.filterIsInstance<Switch>()
    private val numbers = views.filterIsInstance<EditText>()

    private fun next_service(started: Boolean) =
        (if (started) shadowOf(app).nextStartedService else shadowOf(app).nextStoppedService).component!!.className

    @Test
    fun the_switches_turn_the_services_on_and_off() {
        assertEquals(listOf(true, false), switches.map { it.isChecked })
        switches[0].performClick()
        assertEquals(GPSService::class.java.name, next_service(false))
        assertFalse(sp_personal_tracker.get_status_gps_service())
        switches[0].performClick()
        assertEquals(GPSService::class.java.name, next_service(true))
        assertTrue(sp_personal_tracker.get_status_gps_service())

        switches[1].performClick()
        assertEquals(IBeaconService::class.java.name, next_service(true))
        assertTrue(sp_personal_tracker.get_status_ble_advertiser_service())
        switches[1].performClick()
        assertEquals(IBeaconService::class.java.name, next_service(false))
        assertFalse(sp_personal_tracker.get_status_ble_advertiser_service())
    }

    @Test
    fun the_thresholds_reach_the_running_service_and_a_value_that_is_not_a_number_is_refused() {
        val service = Robolectric.buildService(GPSService::class.java).create().startCommand(0, 1)
        for ((input, value) in numbers.zip(listOf("1000", "5", "10"))) {
            input.setText(value)
            input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        assertEquals(listOf(1000f, 5, 10), listOf(sp_personal_tracker.get_min_distance_gps(), sp_personal_tracker.get_min_time_gps(), sp_personal_tracker.get_min_bearing_gps()))

        val locations_helper = service.get().locations_helper
        locations_helper.save_location(fix(19.4326, -99.1332, 0))
        val next = fix(19.4336, -99.1332, 10000, speed = 5f, bearing = 20f) // 110 m, 10 s and 20 degrees later
        assertFalse(locations_helper.validate_distance(next))
        assertTrue(locations_helper.validate_time(next))
        assertTrue(locations_helper.validate_velocity_and_bearing(next))

        numbers[1].setText("cinco")
        numbers[1].onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("Valor no válido", ShadowToast.getTextOfLatestToast())
        assertEquals(5, sp_personal_tracker.get_min_time_gps())
        service.destroy()
    }

    @Test
    fun the_support_button_opens_the_dialer() {
        activity.binding.btnCallSupport.performClick()
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)
    }
}
