package com.dranonor.personaltracker

import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class RequestIdActivityTest {

    private fun send_code(code: String): RequestIdActivity {
        val activity = Robolectric.buildActivity(RequestIdActivity::class.java).setup().get()
        activity.binding.textEditId.setText(code)
        activity.binding.btnEnviar.performClick()
        return activity
    }

    @Test
    fun a_known_code_saves_code_and_imei_and_moves_on() {
        val app = TestApp.fresh()
        val activity = send_code("482913")
        assertTrue(TestApp.wait_until { activity.isFinishing })
        assertEquals("482913", SP_personal_tracker(app).get_codigo())
        assertEquals(TestApp.IMEI, SP_personal_tracker(app).get_imei())
        assertEquals(StartingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun an_unknown_code_an_empty_field_or_no_server_show_an_error_and_save_nothing() {
        val app = TestApp.fresh()
        for (code in listOf("000000", "  ")) {
            ShadowToast.reset()
            val activity = send_code(code)
            assertTrue(TestApp.wait_until { ShadowToast.getLatestToast() != null })
            assertTrue(activity.binding.btnEnviar.isEnabled)
            assertTrue(!activity.isFinishing)
        }
        assertEquals("Ingrese el código de activación", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        com.dranonor.personaltracker.libs.RequestHelper.URL_CODE = "http://127.0.0.1:9/personal_tracker/v1/check_activation_code"
        send_code("482913")
        assertTrue(TestApp.wait_until { ShadowToast.getLatestToast() != null })
        assertEquals("Código no válido o sin conexión", ShadowToast.getTextOfLatestToast())
        assertNull(SP_personal_tracker(app).get_codigo())
        assertNull(SP_personal_tracker(app).get_imei())
    }
}
