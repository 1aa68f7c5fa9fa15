package at.talsatra

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URLDecoder
import java.util.Collections

/**
 * A portal of the test's own: [plans] maps a code to the plan JSON objects it is served, [unlock] holds
 * the athlete unlock codes; "DOWN" drops the connection, any other code gets the portal's error.
 * The codes asked for are kept in [asked], in the order they came.
 */
class TestPortal(private val plans: Map<String, String>, private val unlock: Set<String> = emptySet()) {
    val asked: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val baseUrl = System.getProperty("portal.baseUrl")
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val form = request.body.clone().readUtf8().split("&")
                    .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val code = form["user_id"] ?: form["code"] ?: ""
                if (code != "basic") asked.add(code) // the Basic tab's own request is left out
                val json = when {
                    code == "DOWN" -> return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                    request.path == "/cc/api/athleteCode/unlock" -> """{"valid":${code in unlock}}"""
                    code in plans -> """{"status":"success","plans":[${plans[code]}]}"""
                    else -> """{"status":"error","message":"Unknown code $code"}"""
                }
                return MockResponse().setHeader("Content-Type", "application/json").setBody(json)
            }
        }
        start()
        System.setProperty("portal.baseUrl", url("/").toString())
    }

    fun close() {
        if (baseUrl == null) System.clearProperty("portal.baseUrl") else System.setProperty("portal.baseUrl", baseUrl)
        server.shutdown()
    }
}

fun plan(pid: Int, title: String, date: String) = """{"pid":$pid,"title":"$title","date":"$date","blocks":[]}"""

/** Idles the main looper until [done] holds, for at most ten seconds. */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        idle()
        Thread.sleep(20)
    }
}

/** The main screen with the tab [tab] selected. */
fun openTab(tab: Int): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also {
    idle()
    it.get().findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = tab
    idle()
}

fun MainActivity.enterCode(code: String) {
    findViewById<TextView>(R.id.login_id).text = code
    findViewById<View>(R.id.loginBtn).performClick()
}

/** Types [code] into the dialog the menu's add-code action opens and confirms it. */
fun MainActivity.addCodeFromMenu(code: String) {
    shadowOf(this).clickMenuItem(R.id.action_add_code)
    fun View.edit(): EditText? = this as? EditText ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.edit() }
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.window!!.decorView.edit()!!.setText(code)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** The message of the latest dialog still showing, or null. */
fun dialogMessage(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
    ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

fun closeDialog() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}

/** The texts of the list's rows, laid out first. */
fun ViewGroup.rowTexts(): List<String> {
    layOut(this)
    return children.map { (it.findViewById<TextView>(R.id.header_title) ?: it.findViewById(R.id.title_element)).text.toString() }.toList()
}

private fun layOut(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
}

fun screenshot(root: View, name: String) {
    idle()
    layOut(root)
    val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    File("target/screens/$name.png").apply { parentFile.mkdirs() }.outputStream()
        .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
