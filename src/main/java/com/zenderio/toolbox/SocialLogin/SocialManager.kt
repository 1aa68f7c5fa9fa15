/*
 * Base for social login providers: subclasses implement login, logout and publish as RxJava
 * streams, and receive host lifecycle events through LifecycleCallbackAdapter, with no-op defaults
 * here for back press, menu items, window focus and permission results. The nested Builder
 * collects the requested ManagerType values and the SocialView, then picks one concrete manager.
 * downloadImages is a shared helper for subclasses: it fetches images through a Retrofit service
 * built from the view's socialRetrofit and returns their bytes as one list.
 */
package com.zenderio.toolbox.SocialLogin

import android.content.Intent
import android.view.MenuItem
import com.zenderio.toolkit.kotlin.LifecycleCallbackAdapter
import com.zenderio.toolkit.kotlin.Utils.extensions.convertToJpgStream
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * Abstract class representing social manager which implements some lifecycle callbacks and utilities
 */
abstract class SocialManager protected constructor(val view: SocialView) : LifecycleCallbackAdapter {

    /**
     * Built on the first download, so the view's socialRetrofit is read only then, not when the
     * manager is constructed.
     */
    private val imageService by lazy {
        view
            .socialRetrofit
            .create(ImageService::class.java)
         ?: throw RuntimeException("Retrofit initialization failed!")
    }


    companion object {
        class Builder {
            private var view: SocialView? = null
            /**
             * Each setType call appends, and duplicates are kept, so setting FACEBOOK twice gives
             * a size of 2.
             */
            private val types: MutableList<ManagerType> = ArrayList()

            fun setType(type: ManagerType): Builder {
                types.add(type)
                return this
            }

            fun setSocialView(view: SocialView): Builder {
                this.view = view
                return this
            }

            /**
             * Both checks throw before any manager is created, so a missing view or an empty type
             * list never yields a partial object.
             */
            fun build(): SocialManager {
                if (view == null) {
                    throw RuntimeException("View cannot be null, Please initialize the view")
                }

                if (types.isEmpty()) {
                    throw RuntimeException("Manager type is not specified object creation failed")
                }

                // Worked cases: [TWITTER] gives TwitterManager and [ALL] gives
                // SocialManagerWrapper through getManager; [FACEBOOK, TWITTER] gives
                // SocialManagerWrapper; [FACEBOOK, FACEBOOK] or [TWITTER, ALL] fall through to
                // FacebookManager.
                return when {
                    types.size == 1 -> types[0].getManager(view!!)
                    types.size > 1 && types.contains(ManagerType.FACEBOOK) && types.contains(ManagerType.TWITTER) -> SocialManagerWrapper(view!!)
                    else -> FacebookManager(view!!)
                }
            }

        }
    }

    /**
     * Download and resolve the byte array for any number of downloading images
     */
    protected fun downloadImages(vararg urlList: String?): Observable<List<ByteArray>> {
        // No request starts until subscription. URLs are de-duplicated in first-seen order before
        // nulls are dropped, so ("a", null, "a") starts one download and yields one array;
        // all-null or empty input errors without any request.
        return Observable.create { emitter ->
            val images = ArrayList<ByteArray>()
            val observables = ArrayList<Observable<ResponseBody>>()

            urlList.toSet()
                    .filterNotNull()
                    .forEach { observables.add(imageService.downloadImage(it)) }

            if (observables.isEmpty()) {
                emitter.onError(Throwable("Urls cannot be empty or null"))
                return@create
            }

            // zip waits for every download and emits the whole list once, then completes; a single
            // failed download errors the whole result. Disposing the result stops the downloads.
            emitter.setDisposable(Observable
                    .zip(observables) {
                        // zip passes the responses as an untyped array; each ResponseBody is
                        // converted in request order, so result index matches position among the
                        // distinct non-null URLs.
                        responses -> responses.forEach {
                            when (it) {
                                is ResponseBody -> images.add(it.byteStream().convertToJpgStream())
                            }
                        }
                        emitter.onNext(images)
                        emitter.onComplete()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({}, { error -> emitter.onError(error) }))
        }
    }

    /**
     * Social login
     */
    abstract fun login(): Observable<SocialUser>

    /**
     * Social logout
     */
    abstract fun logout()

    /**
     * Logic for publishing the content
     */
    abstract fun publish(): Observable<Any>

    /**
     * Life cycle callbacks
     */
    override fun onBackPressed(data: Int): Boolean { return false }
    /**
     * These defaults report the event as unhandled (false) or do nothing, so subclasses override
     * only the callbacks they use.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean { return false }
    override fun onWindowFocusChanged(position: Int, hasFocus: Boolean) {}
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    /**
     * Manager type which will return the corresponding manager
     */
    enum class ManagerType {
        FACEBOOK,
        TWITTER,
        ALL;

        /**
         * The cast is decided by the caller's T, so asking for a type that differs from the
         * created manager fails at the call site with ClassCastException; build uses SocialManager
         * as T, which every branch satisfies.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : SocialManager> getManager(view: SocialView): T {
            return when (this) {
                FACEBOOK -> {
                    FacebookManager(view) as T
                }
                TWITTER -> {
                    TwitterManager(view) as T
                }
                ALL -> {
                    SocialManagerWrapper(view) as T
                }
            }
        }

    }
}
