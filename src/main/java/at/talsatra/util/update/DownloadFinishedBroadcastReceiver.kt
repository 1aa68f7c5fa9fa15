/*
 * Handles the download-finished broadcast. It tells DownloadUpdateActivity whether the update
 * worked and, on success, opens the system installer for the downloaded APK. The APK is looked up
 * at EnterpriseUpdateManager.downloadPath, the same path the manager's download writes to. It is
 * accepted only if it exists and hasSameSigner approves it. The activity gets the outcome as a
 * "cancel" or "done" intent action.
 */
package at.talsatra.util.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

class DownloadFinishedBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }

        // Any broadcast other than download completion is reported to the activity as a failed
        // update.
        if (intent?.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            context.startActivity(Intent(context, DownloadUpdateActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                action = "cancel"
            })
            return
        }

        val file = File(EnterpriseUpdateManager.downloadPath(context))

        if (!file.exists() || !hasSameSigner(context, file)) {
            context.startActivity(Intent(context, DownloadUpdateActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                action = "cancel"
            })
            return
        }

        // The activity is told "done" before the installer intent is started.
        context.startActivity(Intent(context, DownloadUpdateActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = "done"
        })

        val intentInstall: Intent

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //if API >= 24 use FileProvider
            val fileUri = FileProvider.getUriForFile(context, context.packageName, file)

            intentInstall = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
                data = fileUri
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
        } else {
            val apkuri = Uri.fromFile(file)

            intentInstall = Intent(Intent.ACTION_VIEW)
            intentInstall.setDataAndType(apkuri, "application/vnd.android.package-archive")
            intentInstall.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        context.startActivity(intentInstall)
    }

    /**
     * Accepts the archive only when it declares the running app's package name and its signature
     * set equals the installed app's. An unparsable archive, missing signatures or an empty
     * archive signature list all return false.
     */
    @Suppress("DEPRECATION")
    private fun hasSameSigner(context: Context, file: File): Boolean {
        val pm = context.packageManager
        val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
        if (archive.packageName != context.packageName) {
            return false
        }
        val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val archiveSignatures = archive.signatures ?: return false
        val installedSignatures = installed.signatures ?: return false
        if (archiveSignatures.isEmpty()) {
            return false
        }
        // Comparing sets ignores order and duplicates.
        return archiveSignatures.toSet() == installedSignatures.toSet()
    }

}
