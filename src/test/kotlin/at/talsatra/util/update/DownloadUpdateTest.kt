/*
 * Covers the update download path. DownloadUpdateActivity queues a DownloadManager request for the
 * APK named in its downloadData extra. DownloadFinishedBroadcastReceiver then checks the finished
 * file and answers the activity with a "cancel" or "done" intent, and the activity closes or shows
 * an error. The apk field points external storage at a temp folder and resolves the target through
 * EnterpriseUpdateManager.downloadPath, so every test uses the same file. Robolectric shadows
 * record download requests, fake package info and started activities, and the assertions read them
 * back.
 */
package at.talsatra.util.update

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadUpdateTest {

    private val app = RuntimeEnvironment.getApplication()
    private val apk = RuntimeEnvironment.getTempDirectory().create("storage").let {
        // as on a device: the public Download folder lies in the storage FileProvider's external-path names
        ShadowEnvironment.setExternalStorageDirectory(it)
        // Both folders are set before downloadPath runs, so the path it returns lies inside the
        // temp folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(it)
        File(EnterpriseUpdateManager.downloadPath(app))
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Runs every task posted to the main looper so that dialog and finish effects have taken
     * place.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup takes the activity through create, start and resume.
     */
    private fun launch(intent: Intent) = Robolectric.buildActivity(DownloadUpdateActivity::class.java, intent).setup()

    @Test
    fun downloadDataStartsTheDownloadIntoThePathAfterRemovingTheOldFile() {
        apk.parentFile!!.mkdirs()
        // A stale file is written first, so the test can see it removed before the new download is
        // queued.
        apk.writeText("old")
        val data = EnterpriseUpdateResponse(30, url = "http://h/App.apk")
        val activity = launch(Intent(app, DownloadUpdateActivity::class.java).putExtra("downloadData", data)).get()

        assertFalse(apk.exists())
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one request is queued, for the entry's URL, with the apk file as its
        // destination.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(Uri.parse("http://h/App.apk"), request.uri)
        assertEquals(Uri.fromFile(apk), request.destination)

        // A full back press is ignored while the download runs: the activity does not start
        // finishing.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(activity.isFinishing)

        // Without a downloadData extra the activity finishes at once.
        assertTrue(launch(Intent(app, DownloadUpdateActivity::class.java)).get().isFinishing)
    }

    @Test
    fun receiverSendsCancelUnlessTheDownloadedApkIsThisAppsWithItsSigner() {
        val pm = shadowOf(app.packageManager)
        // The app's own package is given two signers. archive fakes the package info that the
        // package manager reports for the apk path.
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b"), Signature("0c0d"))
        fun archive(name: String, vararg signatures: String) = pm.setPackageArchiveInfo(apk.absolutePath,
            PackageInfo().apply { packageName = name; this.signatures = signatures.map(::Signature).toTypedArray() })
        fun receive(action: String = DownloadManager.ACTION_DOWNLOAD_COMPLETE): Intent? {
            DownloadFinishedBroadcastReceiver().onReceive(app, Intent(action))
            return shadowOf(app).nextStartedActivity
        }
        // Besides checking the "cancel" intent, this checks that nothing else was started, so the
        // receiver sent only that one intent.
        fun assertCancel(intent: Intent?) {
            assertEquals(DownloadUpdateActivity::class.java.name, intent!!.component!!.className)
            assertEquals("cancel", intent.action)
            assertNull(shadowOf(app).nextStartedActivity)
        }

        // With no file present, the intent is cancel even though the faked archive info would
        // match.
        apk.delete()
        archive(app.packageName, "0c0d", "0a0b")
        assertCancel(receive())
        apk.parentFile!!.mkdirs()
        apk.writeText("apk")
        // The file now exists, but an action other than download-complete still gives cancel.
        assertCancel(receive("other"))
        // Cancel also comes for a different package name, for only one of the two signers, and for
        // no signers at all.
        archive("com.other", "0c0d", "0a0b")
        assertCancel(receive())
        archive(app.packageName, "0c0d")
        assertCancel(receive())
        archive(app.packageName)
        assertCancel(receive())

        // the manifest registers the receiver for finished downloads
        archive(app.packageName, "0c0d", "0a0b")
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.packageName))
        idle()
        // started activities come back last first: the screen is told "done" before the installer starts
        val (install, done) = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(DownloadUpdateActivity::class.java.name, done.component!!.className)
        assertEquals("done", done.action)
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.action)
        // The installer gets a content URI from the app's FileProvider that names the downloaded
        // file, together with permission to read it.
        assertEquals(Uri.parse("content://at.talsatra.android/downloads/${apk.name}"), install.data)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    /**
     * A "cancel" intent delivered to the running activity shows the download error. The activity
     * finishes only after OK is pressed, while "done" finishes it at once.
     */
    @Test
    fun cancelShowsTheErrorAndOkClosesDoneClosesTheTask() {
        val data = EnterpriseUpdateResponse(30, url = "http://h/App.apk")
        val start = Intent(app, DownloadUpdateActivity::class.java).putExtra("downloadData", data)
        val controller = launch(start)

        controller.newIntent(Intent(app, DownloadUpdateActivity::class.java).setAction("cancel"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Error happened while downloading update", shadowOf(dialog).message)
        assertFalse(controller.get().isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(controller.get().isFinishing)

        val other = launch(start)
        other.newIntent(Intent(app, DownloadUpdateActivity::class.java).setAction("done"))
        assertTrue(other.get().isFinishing)
    }
}
