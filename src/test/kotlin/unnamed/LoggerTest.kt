/*
 * Checks that Logger calls fan out to each planted LoggerTree, including the application's
 * externalLog. It also checks that an app whose constants set forceLogToSystem gets Android Log
 * output under the tag Logger instead. Each test runs under its own Application subclass through
 * Config, and App records every externalLog call in received.
 */
package unnamed

import android.util.Log
import com.zenderio.toolkit.kotlin.Global.Constants
import com.zenderio.toolkit.kotlin.Global.ToolkitAppClass
import com.zenderio.toolkit.kotlin.Logger.LoggerTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    open class App : ToolkitAppClass() {
        val received = mutableListOf<Pair<Int, String?>>()
        /**
         * Keeps the priority and the message, the two parts the tests compare.
         */
        override fun externalLog(priority: Int, tag: String?, message: String?, t: Throwable?) {
            received += priority to message
        }
    }

    class SystemLogApp : App() {
        /**
         * Constants whose forceLogToSystem is true.
         */
        override val constants = object : Constants {
            override val forceLogToSystem = true
        }
    }

    @Test
    @Config(application = App::class)
    fun eachCallReachesEveryPlantedTreeTheAppsExternalLogAmongThem() {
        val app = RuntimeEnvironment.getApplication() as App
        val second = mutableListOf<Pair<Int, String?>>()
        Logger.plantLogTree(object : LoggerTree() {
            override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
                second += priority to message
            }
        })

        Logger.v("fan v")
        Logger.d("fan d")
        Logger.i("fan i")

        val expected = listOf(Log.VERBOSE to "fan v", Log.DEBUG to "fan d", Log.INFO to "fan i")
        // Filtered by the fan prefix, so any other messages sent to the app's log are ignored.
        assertEquals(expected, app.received.filter { it.second!!.startsWith("fan") })
        assertEquals(expected, second)
    }

    @Test
    @Config(application = SystemLogApp::class)
    fun forceLogToSystemSendsLogsToAndroidLogInsteadOfExternalLog() {
        val app = RuntimeEnvironment.getApplication() as SystemLogApp

        Logger.d("to system")

        assertTrue(app.received.none { it.second == "to system" })
        // ShadowLog captures android.util.Log calls, so the message must appear there at DEBUG
        // level with the tag Logger.
        assertTrue(ShadowLog.getLogs().any { it.type == Log.DEBUG && it.tag == "Logger" && it.msg == "to system" })
    }
}
