/*
 * Keeps one TCP client socket to a fixed host and port, shared through the companion by every
 * SocketHelper instance, and sends and reads raw text over it. connect must run before sending or
 * reading, since both return at once when no socket exists. A failed send reconnects and tries
 * again. All these calls block on network I/O, so they belong off the main thread.
 */
package com.dranonor.personaltracker.libs

import java.net.Socket

class SocketHelper {
    companion object {
        var _socket: Socket? = null
    }

    private val HOST_IP = "gps-server.example"
    private val HOST_PORT = 12386

    fun create_socket(): Socket {
        println("CREATING SOCKET")
        return Socket(HOST_IP, HOST_PORT).also { socket ->
            socket.soTimeout = (60 * 1000) / 2
            socket.keepAlive = true //useful to keep the socket open during long periods of inactivity.
        }
    }
    fun connect() {
        // Loops until a socket is created, retrying every 5 seconds, so this can block
        // indefinitely; an existing connected socket is closed first.
        while (true) try {
            println("SOCKET CONNECTED")
            if (_socket?.isConnected == true) {
                close()
            }
            _socket = create_socket()
            return
        } catch (e: Exception) {
            e.printStackTrace()
            println("connect Exception")
            Thread.sleep(5*1000) //5 segundo
        }
    }

    fun close(): Unit? {
        return _socket?.close()
    }
    /**
     * Closes only a connected socket and leaves the reference in _socket.
     */
    fun disconnect() {
        val socket = _socket
        if (socket != null) {
            try {
                println("isConnected: " + socket.isConnected)
                println("isBound: " + socket.isBound)
                if (socket.isConnected) {
                    close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun send_message(message: String, resend: Boolean = true) {
        val socket = _socket ?: return
        try {
            // Sends the UTF-8 bytes as they are, with no delimiter added.
            val data = message.toByteArray()
            val bufferedOut = socket.getOutputStream()
            if (bufferedOut != null) {
                bufferedOut.write(data)
                println("CLIENT >>> $message")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("error send_message")
            connect()
            // Sent once more on the new connection; a row the server did not answer is sent again later.
            if (resend) send_message(message, false)
        }
    }

    fun read_message_waiting(): String {
        val socket = _socket ?: return ""
        var readingBuffer = ""
        try {
            val bufferedIn = socket.getInputStream()
            val buffer = ByteArray(1024)
            // A single read of up to 1024 bytes, so a longer reply arrives over several calls; end
            // of stream gives an empty string.
            val bytesRead = bufferedIn.read(buffer)
            if (bytesRead != -1) {
                readingBuffer = String(buffer, 0, bytesRead)
            }
            println("SERVER <<< $readingBuffer")
        } catch (e: Exception) {
            e.printStackTrace()
            println("Error read_message")
            Thread.sleep(5*1000) //5 segundo
            return ""
        }

        return readingBuffer
    }

    fun read_message_no_waiting(): String {
        val inFromServer = _socket?.getInputStream()
        if (inFromServer != null) {
            // Returns an empty string at once when nothing is buffered instead of blocking;
            // exceptions here reach the caller.
            val bytesAvailable = inFromServer.available()
            if (bytesAvailable > 0) {
                val buffer = ByteArray(1024)
                val bytesRead = inFromServer.read(buffer)
                val message = String(buffer, 0, bytesRead)
                println("read_message_no_waiting: $message")
                return message
            }
        }
        return ""
    }
}
