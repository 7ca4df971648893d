package com.dranonor.personaltracker

import android.app.Activity
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The start as a user makes it: the manifest's launcher activity, opened from the launcher. */
@RunWith(AppTestRunner::class)
class StartTest {

    private fun launch(): String {
        val app = TestApp.app
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity_class = Class.forName(launcher.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activity_class, launcher).setup().get()
        val next = shadowOf(activity).nextStartedActivity.component!!.className
        println("${activity_class.simpleName} -> ${next.substringAfterLast('.')}")
        assertTrue(activity.isFinishing)
        return next
    }

    @Test
    fun the_launcher_routes_by_activation_and_permissions() {
        TestApp.fresh()
        assertEquals(RequestIdActivity::class.java.name, launch())
        SP_personal_tracker(TestApp.app).set_imei(TestApp.IMEI)
        assertEquals(PermissionGPSActivity::class.java.name, launch())
        TestApp.activated()
        assertEquals(MainActivity::class.java.name, launch())
    }
}
