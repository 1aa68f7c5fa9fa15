/*
 * Tests EnterpriseUpdateManager against a MockWebServer. The tests check that checkForUpdates
 * fetches and filters the version file, that the info dialog shows an entry, and that
 * EnterpriseUpdateResponse survives a Parcel. The manager is taken from a BaseActivity subclass,
 * with the update.baseUrl system property pointing it at the server. Server replies are queued and
 * used in order, one per check. tearDown clears the property, restores the saved default locale
 * and stops Koin.
 */
package at.talsatra.util.update

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.os.Parcel
import at.talsatra.ui.BaseActivity
import com.zenderio.toolkit.kotlin.Logger.LoggerTree
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.Logger
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EnterpriseUpdateManagerTest {

    private val server = MockWebServer()
    /**
     * The default locale is saved here because the dialog test changes it.
     */
    private val locale = Locale.getDefault()

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("update.baseUrl")
        Locale.setDefault(locale)
        stopKoin()
    }

    /** A screen of the app's own kind; its manager is built as every BaseActivity builds it. */
    class UpdateHost : BaseActivity() {
        /**
         * Gives the test access to the manager that BaseActivity builds during setup.
         */
        val manager get() = enterpriseUpdateManager
    }

    /** The update.baseUrl setting points the manager at the test server. */
    private fun manager(): EnterpriseUpdateManager {
        // The property is set before the activity is built, so the manager made during setup sees
        // the test server's address.
        System.setProperty("update.baseUrl", "http://${server.hostName}:${server.port}")
        return Robolectric.buildActivity(UpdateHost::class.java).setup().get().manager
    }

    /**
     * Queues one version reply with the given version_code, a German message, force set and an APK
     * URL.
     */
    private fun version(code: Long) = server.enqueue(MockResponse().setBody(
        """{"android":{"version_code":$code,"messages":{"de":"Neu"},"force":true,"url":"http://h/App.apk"}}"""))

    /**
     * Two replies are queued: 30, then 29. The first check emits the parsed entry for 30 and
     * requests /android/version.json. The second check, against 29, fails and logs "no update
     * required".
     */
    @Test
    fun checkEmitsTheAndroidEntryOnlyAboveVersion29() {
        val logged = mutableListOf<String?>()
        Logger.plantLogTree(object : LoggerTree() {
            override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
                logged += message
            }
        })
        version(30)
        version(29)
        val manager = manager()

        val entry = manager.checkForUpdates().blockingGet()
        assertEquals(EnterpriseUpdateResponse(30, mapOf("de" to "Neu"), true, "http://h/App.apk"), entry)
        assertEquals("/android/version.json", server.takeRequest().path)
        // An entry without a url gets its download URL from the base URL plus /android/App.apk.
        assertEquals("http://${server.hostName}:${server.port}/android/App.apk", EnterpriseUpdateResponse(30).getDownloadURL())

        val error = runCatching { manager.checkForUpdates().blockingGet() }.exceptionOrNull()
        assertTrue(error != null)
        assertTrue("no update required" in logged)
    }

    /**
     * Under a German locale a forced entry is titled "Mandatory update" and shows "Neu", and OK
     * hands the entry to the callback. Under a French locale, with no "fr" message, the optional
     * entry shows "New" under the title "Update". Cancel finishes the activity only for a forced
     * entry.
     */
    @Test
    fun dialogTitleAndMessageFollowTheEntryCancelOfForcedUpdateClosesOkHandsItOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val forced = EnterpriseUpdateResponse(30, mapOf("de" to "Neu", "en" to "New"), true)
        var handed: EnterpriseUpdateResponse? = null
        Locale.setDefault(Locale.GERMANY)

        EnterpriseUpdateManager.createAndShowInfoDialog(activity, forced) { handed = it }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Mandatory update", shadowOf(dialog).title)
        assertEquals("Neu", shadowOf(dialog).message)
        click(dialog, AlertDialog.BUTTON_POSITIVE)
        assertEquals(forced, handed)
        assertFalse(activity.isFinishing)

        Locale.setDefault(Locale.FRANCE)
        EnterpriseUpdateManager.createAndShowInfoDialog(activity, forced.copy(force = false))
        val optional = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Update", shadowOf(optional).title)
        assertEquals("New", shadowOf(optional).message)
        click(optional, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)

        // The call leaves out the callback, so only the effect of cancel on the activity is
        // checked.
        EnterpriseUpdateManager.createAndShowInfoDialog(activity, forced)
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun parcelRoundTripGivesAnEqualEntry() {
        // Both a full entry and one holding only a version code must come back equal.
        listOf(EnterpriseUpdateResponse(31, mapOf("de" to "Neu", "en" to "New"), true, "http://h/App.apk"),
            EnterpriseUpdateResponse(30)).forEach {
            val parcel = Parcel.obtain()
            it.writeToParcel(parcel, 0)
            // The parcel is rewound to position 0 so reading starts where writing began.
            parcel.setDataPosition(0)
            assertEquals(it, EnterpriseUpdateResponse.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        // Idles the main looper so work posted by the click, such as finishing the activity, has
        // run before the assertions.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A local shadowOf for dialogs. The Shadows calls are written out in full so they do not
     * resolve to this method itself.
     */
    private fun shadowOf(dialog: AlertDialog) = org.robolectric.Shadows.shadowOf(dialog)
}
