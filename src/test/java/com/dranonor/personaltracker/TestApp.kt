package com.dranonor.personaltracker

import android.Manifest
import android.app.Application
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.dranonor.personaltracker.libs.RequestHelper
import com.dranonor.personaltracker.libs.locations.LocationManagerHelper
import com.dranonor.personaltracker.libs.locations.LocationsHelper
import com.dranonor.personaltracker.libs.objectbox.ObjectBox
import com.dranonor.personaltracker.services.GPSService
import com.dranonor.personaltracker.services.IBeaconService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.util.ReflectionHelpers
import servers.ActivationServer
import servers.GpsServer
import java.nio.file.Paths

/** ObjectBox's native library loads in one class loader only: io.objectbox stays out of the sandbox. */
class AppTestRunner(test_class: Class<*>) : RobolectricTestRunner(test_class) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("io.objectbox").build()
}

/** The app as a user has it, with the stub servers of stubs/ on 127.0.0.1 (tests run in target/). */
object TestApp {
    const val IMEI = "356938035643809"
    val activation_server by lazy { ActivationServer(0, Paths.get("../stubs/servers/activation_codes.txt")) }
    val gps_server by lazy { GpsServer(12386) }
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** A new install: the process-wide flags that a test run keeps are cleared. */
    fun fresh(): Application {
        GPSService.isRunning = false
        GPSService.isStarted = false
        IBeaconService.isRunning = false
        IBeaconService.isStarted = false
        LocationManagerHelper.first_time_asking = true
        LocationManagerHelper.asking_gps_enable = false
        if (ObjectBox.isInitialized) {
            ObjectBox.delete_all()
            for (field in listOf("last_location", "last_saved_location"))
                ReflectionHelpers.setStaticField(LocationsHelper::class.java, field, null)
        }
        val base = "http://127.0.0.1:${activation_server.port()}/personal_tracker/v1"
        RequestHelper.URL_CODE = "$base/check_activation_code"
        RequestHelper.URL_UUID = "$base/update_uuid"
        return app
    }

    /** Activated, with every permission granted, GPS on. */
    fun activated(): Application {
        fresh()
        SP_personal_tracker(app).apply {
            set_codigo("482913")
            set_imei(IMEI)
            set_permission_finished(true)
        }
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(location_manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return app
    }

    fun location_manager() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun fix(latitude: Double, longitude: Double, time: Long, speed: Float = 0f, bearing: Float = 0f) =
        Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = time
            it.speed = speed
            it.bearing = bearing
            it.accuracy = 5f
            it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }

    /** Delivers a broadcast PendingIntent (a notification's action, an alarm) to the receiver that it names. */
    fun deliver(pending_intent: PendingIntent) {
        val intent = shadowOf(pending_intent).savedIntent
        (Class.forName(intent.component!!.className).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
    }

    fun alarms() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** Runs the main looper until the condition holds (network answers arrive on it), 10 s at most. */
    fun wait_until(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        return false
    }
}
