/*
 * Tests the social login managers against a loopback HTTP server under Robolectric. A host
 * activity that implements SocialView gets a Retrofit aimed at that server. Each test builds a
 * manager for the host, subscribes to its Rx streams with test observers, and answers any activity
 * the manager starts for a result through the host's shadow. Network work finishes on other
 * threads, so the tests poll with idleUntil, which also drains the main looper. The routes map is
 * shared state: a test adds or removes paths before a call to change what the server answers.
 */
package com.zenderio.toolbox

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.preference.PreferenceManager
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.share.model.ShareLinkContent
import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterSession
import com.zenderio.toolbox.SocialLogin.FacebookManager
import com.zenderio.toolbox.SocialLogin.SocialManager
import com.zenderio.toolbox.SocialLogin.SocialManager.ManagerType
import com.zenderio.toolbox.SocialLogin.SocialManagerWrapper
import com.zenderio.toolbox.SocialLogin.SocialView
import com.zenderio.toolbox.SocialLogin.TwitterManager
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseActivity
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.ByteArrayOutputStream

/**
 * SocialView is satisfied with two lateinit properties, so a test must assign both socialManager
 * and socialRetrofit before any manager reads them.
 */
class SocialHostActivity : BaseActivity(), SocialView {
    override lateinit var socialManager: SocialManager
    override lateinit var socialRetrofit: Retrofit
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ToolboxTestApp::class)
class SocialLoginTest {
    /**
     * A 2x2 bitmap is encoded as PNG once per test instance and served as the profile picture, so
     * a successful download gives non-empty bytes.
     */
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    /**
     * The map is mutable because localServer looks up the request path in it on every request, so
     * added or removed entries take effect without restarting the server.
     */
    private val routes = mutableMapOf("/p.png" to png)
    private val server = localServer(routes)
    /**
     * The activity goes through setup before the Retrofit is assigned. The base URL from
     * server.url ends in a slash, which Retrofit requires of a base URL.
     */
    private val host = Robolectric.buildActivity(SocialHostActivity::class.java).setup().get().apply {
        socialRetrofit = Retrofit.Builder().baseUrl(server.url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }

    /**
     * This block runs after the property initializers, so host already exists. The Facebook SDK
     * must be initialized before FacebookManager or AccessToken are used.
     */
    init {
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(host.applicationContext)
        shadowOf(host.application).grantPermissions(android.Manifest.permission.INTERNET)
    }

    /**
     * The manager is registered as a lifecycle callback so the host forwards activity results to
     * it; without this, answer() would never reach the manager.
     */
    private fun facebook() = FacebookManager(host).also {
        host.socialManager = it
        host.registerLifecycleCallback(it)
    }

    /** Hands the result of the activity the host last started for a result back to the host. */
    private fun answer(resultCode: Int, data: Intent? = null) =
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, resultCode, data)

    /**
     * stop(0) shuts the server down without waiting for open exchanges.
     */
    @After
    fun stop() {
        server.stop(0)
    }

    @Test
    fun twitterLoginReadsTheProfileThroughTheSession() {
        // The profile points its image URL back at the same loopback server, so the image download
        // is served by the png route.
        routes["/1.1/account/verify_credentials.json"] = ("""{"id_str":"7","name":"Ada King Lovelace",""" +
            """"location":"London","profile_image_url":"${server.url}p.png"}""").toByteArray()
        // A builder given only TWITTER yields a TwitterManager, as builderPicksTheManager also
        // checks.
        val manager = SocialManager.Companion.Builder().setSocialView(host).setType(ManagerType.TWITTER).build()
        host.socialManager = manager
        // With no active session, login fails right away with the wrapped TwitterException
        // message.
        manager.login().test().assertErrorMessage("com.twitter.sdk.android.core.TwitterException: Twitter sign-in is not available")

        // The active session and an API client for it are installed, and the client's base URL
        // sends verify_credentials to the route above.
        val session = TwitterSession(TwitterAuthToken("tok", "secret"), 7, "ada")
        TwitterCore.getInstance().sessionManager.activeSession = session
        TwitterCore.getInstance().addApiClient(session, TwitterApiClient(session, server.url))
        val login = manager.login().test()
        // The profile request and the image download finish off the main thread, so the test polls
        // until the stream completes.
        idleUntil { login.completions() == 1L }
        val user = login.values().single()
        // The three-word name maps to its first and last words, and the middle word is not kept.
        // The token is the session's auth token, not the user id.
        assertEquals(listOf("7", "Ada", "Lovelace", "London", "tok"), listOf(user.id, user.firstName, user.lastName, user.hometown, user.token))
        assertTrue(user.downloadedProfileImage.isNotEmpty())
        // Login also writes the token to the default shared preferences under "twitter.token".
        assertEquals("tok", PreferenceManager.getDefaultSharedPreferences(host).getString("twitter.token", null))

        // a missing image still gives the user, and its error is handled
        val unhandled = mutableListOf<Throwable>()
        // Errors that would otherwise be undeliverable are collected here. This proves that the
        // failed image download is handled inside the manager and does not reach RxJava's global
        // handler.
        RxJavaPlugins.setErrorHandler { unhandled += it }
        // Without this path the server answers 404 for the image.
        routes.remove("/p.png")
        val noImage = manager.login().test()
        idleUntil { noImage.valueCount() == 1 }
        // This gives a late error from the image request time to reach the global handler before
        // the handler is reset.
        Thread.sleep(200)
        RxJavaPlugins.reset()
        assertNull(noImage.values().single().downloadedProfileImage)
        assertEquals(emptyList<Throwable>(), unhandled)

        // Logging out clears Twitter's active session.
        manager.logout()
        assertNull(TwitterCore.getInstance().sessionManager.activeSession)
    }

    // Graph requests get no answer here: the JVM's HttpURLConnection refuses the SDK's GETs before
    // connecting, so every Graph response is an error.
    @Test
    fun facebookLoginStartsOnSubscribeAndSavesTheToken() {
        val manager = facebook()
        // Creating the Observable starts nothing; the login activity appears only on subscription,
        // as the next line checks.
        val cancelled = manager.login()
        assertNull(shadowOf(host).peekNextStartedActivityForResult())
        // test() subscribes and starts the login activity, and answering with RESULT_CANCELED ends
        // the stream with this error.
        cancelled.test().also { answer(Activity.RESULT_CANCELED) }.assertErrorMessage("request canceled")

        val login = manager.login().test()
        // This builds the result the SDK's login activity returns, using the app id the SDK was
        // initialized with.
        val appId = FacebookSdk.getApplicationId()
        val token = AccessToken("tok", appId, "7", listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        val request = LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, setOf("email"), DefaultAudience.FRIENDS, "rerequest", appId, "auth")
        // The result travels under LoginFragment.RESULT_KEY, which is the extra the SDK reads from
        // the returned intent.
        answer(Activity.RESULT_OK, Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        // The token is saved as soon as the result arrives, before the Graph request that follows.
        assertEquals("tok", PreferenceManager.getDefaultSharedPreferences(host).getString(FacebookManager.FACBEBOOK_TOKEN, null))
        // The Graph request fails as described above the test, and the manager reports this as
        // empty callback data.
        idleUntil { login.errorCount() == 1 }
        login.assertErrorMessage("facebook callback data was empty")

        // Login makes the token current in the SDK, and logout clears it again.
        assertEquals("tok", AccessToken.getCurrentAccessToken()?.token)
        manager.logout()
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun facebookPublishAsksForThePermissionTheCheckDoesNotFind() {
        val manager = facebook()
        // With no current token, the permission check emits false once, asynchronously.
        val check = manager.checkPermissionsForPublish().test()
        idleUntil { check.valueCount() == 1 }
        check.assertValue(false)

        // Because the check finds no publish permission, publish starts a permission request
        // activity; this starts asynchronously, so the test waits for it.
        val publish = manager.publish().test()
        idleUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        // Cancelling the permission request ends publish with "Process aborted by user".
        answer(Activity.RESULT_CANCELED)
        publish.assertErrorMessage("Process aborted by user")

        // Overriding the check shows that its error reaches publish's subscriber with the message
        // unchanged.
        val failedCheck = object : FacebookManager(host) {
            override fun checkPermissionsForPublish() = Observable.error<Boolean>(Throwable("malformed"))
        }
        failedCheck.publish().test().assertErrorMessage("malformed")
    }

    @Test
    fun facebookShareOpensFacebooksDialog() {
        // Sharing through the dialog starts the SDK's FacebookActivity for a result.
        facebook().shareWithShareDialog(ShareLinkContent.Builder().setContentUrl(Uri.parse("https://example.invalid/plan")).build())
        assertEquals(FacebookActivity::class.java.name, shadowOf(host).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun builderPicksTheManager() {
        // setType is called once per argument, which lets the test show how several types combine.
        fun build(vararg types: ManagerType) = SocialManager.Companion.Builder().setSocialView(host)
            .apply { types.forEach { setType(it) } }.build()
        assertTrue(build(ManagerType.TWITTER) is TwitterManager)
        assertTrue(build(ManagerType.FACEBOOK) is FacebookManager)
        // Two types together give a SocialManagerWrapper, and ManagerType.ALL resolved through
        // getManager gives one too.
        assertTrue(build(ManagerType.TWITTER, ManagerType.FACEBOOK) is SocialManagerWrapper)
        assertTrue(ManagerType.ALL.getManager<SocialManager>(host) is SocialManagerWrapper)
        // Building without a SocialView throws, and so does building without any type.
        assertThrows(RuntimeException::class.java) { SocialManager.Companion.Builder().setType(ManagerType.ALL).build() }
        assertThrows(RuntimeException::class.java) { SocialManager.Companion.Builder().setSocialView(host).build() }
    }
}
