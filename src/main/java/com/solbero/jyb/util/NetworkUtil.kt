package com.solbero.jyb.util

import android.os.Bundle
import android.os.Handler
import android.os.Message
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Downloads off the main thread, answering through a Handler. */
object NetworkUtil {

    /**
     * Fetches the picture at [url] on a background thread and sends [handler] a message [what]
     * whose data holds the bytes under "imgdata"; no message when the download fails.
     */
    @JvmStatic
    fun getImage(handler: Handler, url: String, what: Int) {
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                try {
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) return@Thread
                    val bytes = connection.inputStream.use { it.readBytes() }
                    val msg = Message.obtain(handler, what)
                    msg.data = Bundle().apply { putByteArray("imgdata", bytes) }
                    handler.sendMessage(msg)
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }.start()
    }
}
