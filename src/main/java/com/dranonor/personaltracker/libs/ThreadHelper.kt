package com.dranonor.personaltracker.libs

import android.content.Context
import com.dranonor.personaltracker.libs.locations.LocationsHelper

/**
 * Sends the saved locations to the GPS server from a background thread: each row is removed once
 * the server answers it, and with nothing saved the last location goes as a heartbeat when due.
 */
class ThreadHelper(var context: Context) {

    private val socket_helper = SocketHelper()
    private var thread: Thread? = null

    @Volatile
    private var running = false

    fun start() {
        if (running) return
        running = true
        thread = Thread { send_locations() }.also { it.start() }
    }

    fun stop_normally() {
        running = false
        thread?.interrupt()
        socket_helper.disconnect()
    }

    private fun send_locations() {
        try {
            socket_helper.connect()
            while (running) {
                val row = LocationsHelper.get_first_row()
                val location = row ?: LocationsHelper.get_last_location_if_should_send(context)
                if (location == null) {
                    Thread.sleep(1000)
                    continue
                }
                socket_helper.send_message(LocationsHelper.location_formated(location))
                if (socket_helper.read_message_waiting().isNotEmpty() && row != null) {
                    LocationsHelper.remove(row)
                }
            }
        } catch (e: InterruptedException) {
            println("ThreadHelper stopped")
        } finally {
            socket_helper.disconnect()
        }
    }
}
