/*
 * Twitter login provider: construction initialises the Twitter SDK from the view's context, and
 * login runs the SDK's authorisation flow against the host activity when subscribed. On success
 * the token is saved to default shared preferences, then parseUser verifies the credentials and
 * builds a SocialUser, optionally waiting for profile images through the base class downloader.
 * The host must forward onActivityResult, since the authorisation result reaches twitterAuthClient
 * only through it. logout clears the SDK's active session, and endAuthorizeInProgress resets a
 * stuck authorisation by reflection.
 */
package com.zenderio.toolbox.SocialLogin

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log
import androidx.fragment.app.Fragment
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseActivity
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseFragment
import com.zenderio.toolkit.kotlin.Utils.extensions.getApplicationContext
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.twitter.sdk.android.core.models.User
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.lang.reflect.InvocationTargetException

open class TwitterManager(view: SocialView): SocialManager(view) {

    /**
     * Uses the runtime class, so subclasses log under their own name.
     */
    val TAG: String = this::class.java.simpleName
    // Taken on first use, after init has run Twitter.initialize.
    private val twitterCore by lazy { TwitterCore.getInstance() }
    private val twitterAuthClient: TwitterAuthClient by lazy {
        TwitterAuthClient()
    }

    /**
     * When true, parseUser holds the user back until image downloads finish or fail; when false it
     * emits right away.
     */
    var downloadImages = true

    /**
     * BaseActivity is passed directly and a BaseFragment passes its context; any other view type
     * initialises nothing here.
     */
    init {
        if (view is BaseActivity) {
            Twitter.initialize(view)
        } else if (view is BaseFragment) {
            Twitter.initialize(view.context)
        }
    }

    override fun login(): Observable<SocialUser> {
        // The activity is resolved eagerly, so a detached fragment throws when login is called,
        // before any subscription.
        val activity = when (view) {
            is Activity -> view
            is Fragment -> { view.activity ?: throw RuntimeException("Fragment parent is destroyed or null")
            }
            else -> throw RuntimeException("Fragment parent is destroyed or null or parent type is not activity")
        }

        // Authorisation starts only on subscription, and each new subscription starts a fresh
        // authorize call.
        return Observable.create<SocialUser> { emitter ->
            twitterAuthClient.authorize(activity, object: Callback<TwitterSession>() {
                override fun failure(exception: TwitterException?) {
                    emitter.onError(Throwable(exception))
                }

                override fun success(result: Result<TwitterSession>?) {
                    // Any missing part of the result leaves token null, and it is still saved and
                    // passed on.
                    val token = result?.data?.authToken?.token
                    saveToken(token)
                    parseUser(emitter, token)
                }
            })
        }
    }

    internal fun parseUser(emitter: ObservableEmitter<SocialUser>, token: String?) {
        // Reads the session the SDK made active after authorize succeeded; the cast fails if no
        // session is active.
        val session = twitterCore.sessionManager.activeSession as TwitterSession
        val client = twitterCore.getApiClient(session)
        client
                .accountService
                .verifyCredentials(true, false, true)
                .enqueue(object: Callback<User>() {
                    override fun success(result: Result<User>?) {
                        result?.data?.let { user ->
                            val name = user.name.split("\\s+".toRegex())
                            // "Ada King Lovelace" gives first "Ada" and last "Lovelace"; a single
                            // word "Ada" gives ("Ada", "").
                            val names = if (name.size < 2)
                                Pair<String, String>(user.name, "")
                            else
                                Pair<String, String>(name[0], name[name.size - 1])
                            val socialUser = SocialUser(
                                    user.email,
                                    user.idStr,
                                    user.name,
                                    names.first,
                                    names.second,
                                    "",
                                    user.profileImageUrl,
                                    "",
                                    null,
                                    null,
                                    "twitter",
                                    user.location
                            )
                            socialUser.token = token
                            // Only this branch forwards completion, through the download's
                            // onComplete.
                            if (!downloadImages) {
                                emitter.onNext(socialUser)
                            } else {
                                // Both URLs go through the base downloader, which drops nulls and
                                // duplicates, so urls[0] is the profile image when its URL is
                                // non-null and otherwise the banner.
                                downloadImages(user.profileImageUrl, user.profileBannerUrl)
                                        .subscribe({ urls ->
                                            if (urls.isNotEmpty()) {
                                                socialUser.downloadedProfileImage = urls[0]
                                            }

                                            emitter.onNext(socialUser)
                                        }, { error ->
                                            error.printStackTrace()
                                            // A failed download still delivers the user, just
                                            // without downloadedProfileImage.
                                            emitter.onNext(socialUser)
                                        }, {  emitter.onComplete() })
                            }
                        }
                    }

                    override fun failure(exception: TwitterException?) {
                        emitter.onError(Throwable(exception))
                    }
                })
    }

    /**
     * Reads the private authState field of TwitterAuthClient and calls its endAuthorize so a
     * pending authorisation no longer blocks a new one; each reflection failure is logged and
     * swallowed.
     */
    fun endAuthorizeInProgress() {
        try {
            val authStateMember = twitterAuthClient.javaClass.getDeclaredField("authState")
            authStateMember.isAccessible = true
            val authState = authStateMember.get(twitterAuthClient)
            val endAuthorizeMethod = authState.javaClass.getDeclaredMethod("endAuthorize")
            endAuthorizeMethod.invoke(authState)
        } catch (e: NoSuchFieldException) {
            Log.e(TAG, "Couldn't end authorize in progress.", e)
        } catch (e: SecurityException) {
            Log.e(TAG, "Couldn't end authorize in progress.", e)
        } catch (e: InvocationTargetException) {
            Log.e(TAG, "Couldn't end authorize in progress.", e)
        } catch (e: NoSuchMethodException) {
            Log.e(TAG, "Couldn't end authorize in progress.", e)
        } catch (e: IllegalAccessException) {
            Log.e(TAG, "Couldn't end authorize in progress.", e)
        }
    }

    /**
     * Stored under TWITTER_TOKEN in default shared preferences; apply writes asynchronously, and a
     * null token removes the key as documented for putString.
     */
    internal fun saveToken(token: String?) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
        val editor = preferences.edit()
        editor.putString(TWITTER_TOKEN, token)
        editor.apply()
    }

    override fun logout() {
        // Clears only the SDK's active session; the token saved by saveToken stays in preferences.
        if (twitterCore.sessionManager != null) {
            twitterCore.sessionManager.clearActiveSession()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        twitterAuthClient.onActivityResult(requestCode, resultCode, data)
    }

    override fun publish(): Observable<Any> {
        // defer builds a new stream per subscriber, each emitting one empty string.
        return Observable.defer {

            Observable.create<Any> { emitter ->
                emitter.onNext("")
            }
        }
    }

    companion object {
        private val TWITTER_TOKEN = "twitter.token"
    }
}
