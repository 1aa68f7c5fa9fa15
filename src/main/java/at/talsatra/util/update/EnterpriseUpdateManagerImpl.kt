/*
 * Runs the update flow over Retrofit. checkForUpdates fetches the version document and emits the
 * Android entry only when it is newer than this build. downloadNewVersion hands the APK URL to the
 * system DownloadManager, which writes it to downloadPath. Completion is not observed here.
 * DownloadFinishedBroadcastReceiver later looks for the file at that same path.
 */
package at.talsatra.util.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.talsatra.R

import com.zenderio.toolkit.kotlin.Utils.extensions.valid

import io.reactivex.Single

import java.io.File

import unnamed.Logger

import retrofit2.Retrofit

class EnterpriseUpdateManagerImpl(private val retrofit: Retrofit) : ViewModel(), EnterpriseUpdateManager {

    /**
     * Created on first use, so Retrofit builds the service only when a check runs.
     */
    private val service: UpdateCheckApi by lazy { retrofit.create(UpdateCheckApi::class.java) }

    private val statusLiveData: MutableLiveData<EnterpriseUpdateResponse> = MutableLiveData()

    override fun checkForUpdates(): Single<EnterpriseUpdateResponse> =
            service.checkUpdate(EnterpriseUpdateResponse.UPDATE_CHECK_URL).map {
                // A version that is not newer fails the Single instead of emitting. Subscribers
                // therefore reach onError both when up to date and when the request fails.
                if (!it.android.shouldUpdate()) {
                    Logger.v("no update required")
                    throw Exception()
                }

                it.android
            }.doOnError {
                Logger.v("Error while checking for update")
            }

    override fun downloadNewVersion(context: Context?, url: String?) {
        // Does nothing unless url passes valid() and context is non-null.
        if (url.valid() && context != null) {
            download(url!!, context)
        }
    }

    private fun download(url: String, context: Context) {
        val path = EnterpriseUpdateManager.downloadPath(context)
        val uri = Uri.parse("file://$path")

        val apkFile = File(path)
        // Any APK left at the path is deleted first, so the file found later comes from this
        // download.
        if (apkFile.exists()) {
            apkFile.delete()
        }

        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setDescription("Downloading")
            setTitle(context.getString(R.string.app_name))
            setDestinationUri(uri)
        }

        (context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)?.enqueue(request)

    }


}
