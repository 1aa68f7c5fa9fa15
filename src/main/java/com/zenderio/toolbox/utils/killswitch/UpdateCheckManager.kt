/*
 * Checks a remote endpoint for an app update and can prompt the user to install it. The Retrofit
 * client is built once, on first use. Both check methods read the URL from the application
 * constants and return an error Observable at once if it is not valid.
 * checkForUpdatesWithCustomAlert hands the Android response to the caller. checkForUpdates
 * subscribes by itself, doing the network work on the IO thread and handling results on the main
 * thread. It answers through a BehaviorSubject that the dialog's buttons and cancel listener
 * signal later.
 */
package com.zenderio.toolbox.utils.killswitch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.zenderio.toolkit.kotlin.Utils.extensions.getApplicationConstants
import com.zenderio.toolkit.kotlin.Utils.extensions.valid
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class UpdateCheckManager {

    private val api : UpdateCheckApi by lazy {
        Retrofit.Builder().run {
            baseUrl("https://updates.example/enterprise-delivery/projects/")
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            addConverterFactory(GsonConverterFactory.create())
            build()
        }.create(UpdateCheckApi::class.java)
    }

    fun checkForUpdatesWithCustomAlert() : Observable<UpdateResponse> {
        // If the constants object is of another type, the safe cast makes checkURL null.
        val checkURL = (getApplicationConstants() as? com.zenderio.toolbox.global.Constants)
            ?.updateCheck?.updateCheckFullURL

        return if (checkURL.valid())
            // No schedulers are set here, so the caller picks the threads.
            api.checkUpdate(checkURL!!).map { it.android }
        else
            Observable.error(Throwable("Update url is missing!"))
    }

    /**
     * Shared between checkForUpdates, which replaces it, and showDialog, whose listeners signal
     * it.
     */
    private var subject: BehaviorSubject<UpdateResponse>? = null

    // Shows an update dialog when required, otherwise emits the response through the subject
    @SuppressLint("CheckResult")
    fun checkForUpdates(context: Context?) : Observable<UpdateResponse> {
        val checkURL = (getApplicationConstants() as? com.zenderio.toolbox.global.Constants)
            ?.updateCheck?.updateCheckFullURL

        return if (checkURL.valid()) {
            // A new subject replaces any earlier one, and the dialog buttons signal whichever
            // subject is current.
            // The request answers the subject made for this call, even if a later call replaced it.
            val current = BehaviorSubject.create<UpdateResponse>().also { subject = it }

            api.checkUpdate(checkURL!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.android }
                .subscribe({
                    // When an update is due, the subject gets nothing now. Later it hears only an
                    // error, on cancel; OK leaves it silent, so the returned stream may never
                    // emit.
                    if (it.shouldUpdate())
                        showDialog(context, it)
                    else
                        current.onNext(it)
                },
                    {
                        // The real network error is dropped and replaced by this generic message.
                        current.onError(Throwable("App update check network error"))
                    })

            current
        } else
            Observable.error(Throwable("Update url is missing!"))
    }

    private fun showDialog(context: Context?, data: UpdateResponse) {
        // Without a context no dialog appears, so the subject for this check never gets a signal.
        if (context == null) return

        val builder = AlertDialog.Builder(context).apply {
            setTitle("Update !")
            setMessage(data.getLocalMessage())
            // A forced update can't be dismissed past; only its buttons close it. Dismissing an
            // optional one cancels like the cancel button.
            setCancelable(!data.force)
            setOnCancelListener { subject?.onError(Throwable("Update canceled by user")) }

            // For a forced update, cancel first closes the task's activities and then errors the
            // subject.
            setNegativeButton(android.R.string.cancel) { _, _ ->
                if (data.force)
                    (context as? Activity)?.finishAffinity()

                subject?.onError(Throwable("Update canceled by user"))
            }

            // Opens the download URL in a viewer and closes the activities, without signalling the
            // subject.
            setPositiveButton(android.R.string.ok) { _, _ ->
                downloadNewVersion(context, data.url)
                (context as? Activity)?.finishAffinity()
            }
        }

        // A plain non-Activity Context builds the dialog but never shows it.
        if (context is Activity && !context.isFinishing)
            builder.show()
    }


    companion object {
        /**
         * Does nothing when the URL fails valid() or the context is null.
         */
        fun downloadNewVersion(context: Context?, url: String?) {
            if (url.valid() && context != null)
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
