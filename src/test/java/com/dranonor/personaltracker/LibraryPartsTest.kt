package com.dranonor.personaltracker

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranonor.personaltracker.libs.bluetooth.DevicesAdapter
import com.dranonor.personaltracker.libs.locations.LocationHelper2
import com.dranonor.personaltracker.libs.locations.LocationManagerHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(AppTestRunner::class)
class LibraryPartsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun devices_adapter_shows_one_row_per_device_and_hands_a_clicked_one_to_the_listener() {
        TestApp.activated()
        val recycler = RecyclerView(activity)
        val devices_adapter = DevicesAdapter()
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = devices_adapter
        activity.setContentView(recycler)
        val named = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
        shadowOf(named).setName("Llave")
        val nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB")
        for (device in listOf(named, named, nameless)) devices_adapter.addDevice(device)
        recycler.layout(0, 0, 1000, 1000)

        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("Llave", "Unknown"), rows.map { text(it, R.id.textViewDeviceName) })
        assertEquals(listOf("00:11:22:33:44:55", "66:77:88:99:AA:BB"), rows.map { text(it, R.id.textViewDeviceAddress) })
        var clicked: BluetoothDevice? = null
        devices_adapter.setOnItemClickListener { clicked = it }
        rows[1].performClick()
        assertEquals(nameless, clicked)

        devices_adapter.clearList()
        assertTrue(TestApp.wait_until { recycler.childCount == 0 })
    }

    @Test
    fun location_helper2_ends_its_gps_registrations() {
        TestApp.activated()
        fun gps_listeners() = shadowOf(TestApp.location_manager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER)
        LocationHelper2.onPermisosConcedidos(activity)
        assertEquals(1, gps_listeners().size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)) // as the fused request expires
        assertTrue(gps_listeners().isEmpty())

        val location_helper = LocationHelper2(activity)
        location_helper.start { true }
        assertEquals(1, gps_listeners().size)
        location_helper.stop()
        assertTrue(gps_listeners().isEmpty())
    }

    @Test
    fun asking_to_enable_gps_checks_the_settings_first_then_shows_the_dialog() {
        TestApp.activated()
        LocationManagerHelper.ask_enable_gps(activity)
        TestApp.wait_until { true }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        LocationManagerHelper.ask_enable_gps(activity)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Habilitar el GPS", shadowOf(dialog).title)
        LocationManagerHelper.ask_enable_gps(activity) // while it shows, no second dialog
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog())
        ShadowAlertDialog.reset()
        val accept = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Aceptar", accept.text)
        accept.performClick()
        TestApp.wait_until { true }
        assertFalse(dialog.isShowing)
    }
}
