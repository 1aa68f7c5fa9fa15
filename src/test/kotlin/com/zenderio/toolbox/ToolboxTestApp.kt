package com.zenderio.toolbox

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.zenderio.toolbox.global.Constants
import com.zenderio.toolbox.utils.killswitch.UpdateCheckRequest
import com.zenderio.toolkit.kotlin.Global.ToolkitAppClass
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** An app whose constants give the update check the test sets. */
class ToolboxTestApp : ToolkitAppClass() {
    override val constants = object : Constants() {
        override val updateCheck get() = check
    }

    override fun externalLog(priority: Int, tag: String?, message: String?, t: Throwable?) {}

    companion object {
        var check: UpdateCheckRequest? = null
    }
}

/** Answers each path with its body from routes (404 for others), on 127.0.0.1 only. */
fun localServer(routes: Map<String, ByteArray>): HttpServer =
    HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = routes[ex.requestURI.path]
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }

val HttpServer.url get() = "http://127.0.0.1:${address.port}/"

/** Runs the main looper until done() holds; fails after 5 s. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
