/*
 * Declares the update contract, which is to check for a newer version and download it, plus shared
 * helpers. downloadPath is the single place the APK location is computed. Both the download and
 * the finished-download receiver use it. createAndShowInfoDialog lets the user accept an update
 * or, for a forced one, leave.
 */
package at.talsatra.util.update

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Environment

import at.talsatra.R

import io.reactivex.Single

interface EnterpriseUpdateManager {

    fun checkForUpdates(): Single<EnterpriseUpdateResponse>

    fun downloadNewVersion(context: Context?, url: String?)

    companion object {

        /**
         * gets apk download path for the current application
         */
        fun downloadPath(context: Context): String {
            // Example: app name "My App" gives MyApp.apk inside the public Downloads directory,
            // with spaces removed.
            val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/"
            val apkName = context.getString(R.string.app_name).replace(" ", "") + ".apk"

            return downloadDir + apkName
        }

        fun createAndShowInfoDialog(context: Context?, data: EnterpriseUpdateResponse, onUpdate: ((EnterpriseUpdateResponse) -> Unit)? = null) {
            if (context == null) {
                return
            }

            AlertDialog.Builder(context).apply {
                setTitle(if (data.force) "Mandatory update" else "Update")
                setMessage(data.getLocalizedMessage())
                // Cancelling a forced update finishes the activity and its same-affinity task
                // members. For an optional update, cancel only closes the dialog.
                setNegativeButton(android.R.string.cancel) { _, _ ->
                    if (data.force) {
                        (context as? Activity)?.finishAffinity()
                    }
                }
                setPositiveButton(android.R.string.ok) { _, _ ->
                    onUpdate?.invoke(data)
                }

                // The dialog is shown only for an Activity that is not finishing. Any other
                // context builds it but never displays it.
                if (context is Activity && !context.isFinishing) {
                    show()
                }
            }
        }
    }
}
