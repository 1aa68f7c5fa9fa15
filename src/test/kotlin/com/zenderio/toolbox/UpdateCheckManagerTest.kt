/*
 * Tests the update check against a loopback server that serves two version documents: a forced one
 * with localized messages and an optional one without messages. The manager reads its current
 * version code and URL from ToolboxTestApp.check. That field is a static shared by all tests, so
 * each test sets it before creating a manager and stop() resets it. The "fr" qualifier makes
 * message lookup find no matching entry.
 */
package com.zenderio.toolbox

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zenderio.toolbox.utils.killswitch.UpdateCheckManager
import com.zenderio.toolbox.utils.killswitch.UpdateCheckRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = ToolboxTestApp::class, qualifiers = "fr")
class UpdateCheckManagerTest {
    /**
     * version.json carries version code 31, "en" and "de" messages and force set to true.
     * optional.json carries only the version code and the URL.
     */
    private val server = localServer(mapOf("/version.json" to
        """{"android":{"version_code":31,"messages":{"en":"Please update","de":"Bitte"},"force":true,"url":"https://example.invalid/app.apk"}}""".toByteArray(),
        "/optional.json" to """{"android":{"version_code":31,"url":"https://example.invalid/app.apk"}}""".toByteArray()))

    @After
    fun stop() {
        server.stop(0)
        // The shared static is reset so a later test cannot see this test's request.
        ToolboxTestApp.check = null
    }

    @Test
    fun checkWithoutDialogNeedsTheCallersUrl() {
        // With check null there is no URL, and the call fails with this message.
        UpdateCheckManager().checkForUpdatesWithCustomAlert().test().assertErrorMessage("Update url is missing!")
        // The current version is 30 and the server's is 31.
        ToolboxTestApp.check = UpdateCheckRequest(30, server.url + "version.json")
        val response = UpdateCheckManager().checkForUpdatesWithCustomAlert().blockingFirst()
        // Because 31 is greater than 30, shouldUpdate is true.
        assertEquals(31L, response.version_code)
        assertTrue(response.shouldUpdate())
        // no "fr" entry: the fallback is the "en" one
        assertEquals("Please update", response.getLocalMessage())
    }

    @Test
    fun checkWithDialogPassesCurrentVersionsOnAndForcesDueOnes() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Here the current version equals the server's 31, so the manager emits the response and
        // shows no dialog.
        ToolboxTestApp.check = UpdateCheckRequest(31, server.url + "version.json")
        val current = UpdateCheckManager().checkForUpdates(activity).test()
        idleUntil { current.valueCount() == 1 }
        assertEquals(null, ShadowDialog.getLatestDialog())

        // Now 30 is below 31 and the update is forced, so a dialog appears that cannot be
        // cancelled and nothing is emitted while it is shown.
        ToolboxTestApp.check = UpdateCheckRequest(30, server.url + "version.json")
        val due = UpdateCheckManager().checkForUpdates(activity).test()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please update", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(shadowOf(dialog).isCancelable)
        due.assertNoValues()

        // The positive button finishes the activity and opens the update URL with an ACTION_VIEW
        // intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.invalid/app.apk", opened.dataString)
    }

    @Test
    fun dismissingAnOptionalUpdateCancelsTheCheck() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // This document has no force flag, so the dialog can be cancelled, and cancelling it turns
        // the check into an error.
        ToolboxTestApp.check = UpdateCheckRequest(30, server.url + "optional.json")
        val optional = UpdateCheckManager().checkForUpdates(activity).test()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().cancel()
        idleUntil { optional.errorCount() == 1 }
        optional.assertErrorMessage("Update canceled by user")
    }
}
