/*
 * Screen shown during an update download. It starts the download from the parcelled response in
 * its intent, then reacts to the "cancel" or "done" actions that DownloadFinishedBroadcastReceiver
 * sends.
 */
package at.talsatra.util.update

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle

import at.talsatra.R
import at.talsatra.ui.BaseActivity

class DownloadUpdateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_update)

        // Without a response extra there is nothing to download, so the screen closes at once.
        val downloadData = intent.getParcelableExtra<EnterpriseUpdateResponse>("downloadData")
        if (downloadData == null) {
            finish()
            return
        }

        enterpriseUpdateManager.downloadNewVersion(this, downloadData.getDownloadURL())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent?.action == "cancel") {
            AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Error happened while downloading update")
                    .setCancelable(true)
                    .setPositiveButton("OK") { dialog, _ ->
                        dialog.cancel()
                        finish()
                    }
                    .show()
        } else if (intent?.action == "done") {
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity.
            finishAffinity()
        }
    }

    override fun onBackPressed() {
        // No back button
    }
}
