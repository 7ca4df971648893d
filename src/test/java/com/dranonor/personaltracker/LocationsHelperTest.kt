package com.dranonor.personaltracker

import com.dranonor.personaltracker.TestApp.fix
import com.dranonor.personaltracker.libs.SocketHelper
import com.dranonor.personaltracker.libs.locations.LocationsHelper
import com.dranonor.personaltracker.libs.objectbox.ObjectBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class LocationsHelperTest {

    @Test
    fun the_rules_keep_the_first_fix_then_a_fix_after_the_minimum_time_or_a_turn() {
        val app = TestApp.activated()
        ObjectBox.start(app)
        TestApp.fresh()
        val locations_helper = LocationsHelper(app)
        val now = System.currentTimeMillis()
        locations_helper.save_location(fix(19.4326, -99.1332, now - 90000))
        locations_helper.save_location(fix(19.43265, -99.1332, now - 80000)) // 5 m, 10 s: not kept
        locations_helper.save_location(fix(19.43265, -99.1332, now - 20000)) // 70 s
        locations_helper.save_location(fix(19.43265, -99.1332, now - 10000, speed = 5f, bearing = 40f)) // a turn while moving
        locations_helper.save_location(fix(19.43265, -99.1332, now, speed = 0f, bearing = 90f)) // a turn standing still: not kept

        val rows = LocationsHelper.get_all_rows()
        assertEquals(listOf(4, 1, 99), rows.map { it.event })
        assertEquals("${TestApp.IMEI},1,${rows[2].id},19.43265,-99.1332,0.0,5.0,${(now - 10000) / 1000},18.0,40.0,null,gps,0,99;",
            LocationsHelper.location_formated(rows[2]))
        assertNull(LocationsHelper.get_last_location_if_should_send(app)) // the last fix is recent
    }

    @Test
    fun the_socket_without_a_connection_sends_and_reads_nothing_and_a_broken_one_reconnects() {
        SocketHelper._socket = null
        val socket_helper = SocketHelper()
        socket_helper.send_message("nothing;")
        assertEquals("", socket_helper.read_message_waiting())
        assertEquals("", socket_helper.read_message_no_waiting())

        val gps_server = TestApp.gps_server
        gps_server.records.clear()
        socket_helper.connect()
        SocketHelper._socket!!.close()
        socket_helper.send_message("${TestApp.IMEI},1,7,19.4,-99.1,0.0,5.0,1,0.0,0.0,50.0,gps,0,4;")
        assertEquals("OK,7;", socket_helper.read_message_waiting())
        assertEquals(1, gps_server.records.size)
        socket_helper.disconnect()
        assertTrue(SocketHelper._socket!!.isClosed)
    }
}
