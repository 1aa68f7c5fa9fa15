/*
 * Wraps the Facebook SDK login manager in RxJava observables for login, the publish-permission
 * check and publishing, and also handles logout and dialog sharing. Login and publish register a
 * callback on the shared callbackManager, then start the SDK flow from the view when it is a
 * BaseActivity or BaseFragment. Their results arrive only after onActivityResult forwards the
 * activity result to callbackManager. On a successful login the token is saved to the default
 * shared preferences, a Graph "me" request with loginGraphParameters builds a SocialUser, and
 * profile and cover images can be downloaded before the user is emitted.
 */
package com.zenderio.toolbox.SocialLogin

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.model.ShareContent
import com.facebook.share.widget.ShareDialog
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseActivity
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseFragment
import com.zenderio.toolkit.kotlin.Utils.extensions.getApplicationContext

import io.reactivex.Completable
import io.reactivex.Observable

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.Logger

/**
 * Manager for the login, publishing and logout process with Facebook.
 */
open class FacebookManager : SocialManager {

    //<editor-fold desc="Properties">
    val callbackManager = CallbackManager.Factory.create()
    /**
     * Read permissions passed as they are to logInWithReadPermissions by login().
     */
    var loginProfile = mutableListOf("user_friends", "email", "user_location")
    /**
     * Comma-separated Graph fields sent as the "fields" parameter of the "me" request in
     * performLogin; keys read there but not listed here come back absent, so optString and
     * optJSONObject fall back to their defaults.
     */
    var loginGraphParameters = "id, name, first_name, last_name, email, gender, location, cover"
    var publishParams = mutableListOf("publish_actions")
    /**
     * When false, performLogin emits the SocialUser right after parsing and skips the image
     * downloads.
     */
    var downloadImages: Boolean = true

    @JvmField
    internal val loginManager = LoginManager.getInstance()
    //</editor-fold>

    //<editor-fold desc="Life cycle">
    constructor(view: SocialView): super(view) {}


    /**
     * Defer rebuilds the chain for each subscriber, so the permission check and the current token
     * are read at subscription time; the observable emits a token string or an error and never
     * completes by itself.
     */
    override fun publish(): Observable<Any> {
        return Observable.defer {
            Observable.create<Any> { emitter ->
                checkPermissionsForPublish().subscribe({ result ->
                    if (result) {
                        // Permission already granted, so the current token is emitted without a
                        // new login; with no current token an empty string is emitted.
                        val token = AccessToken.getCurrentAccessToken()?.token ?: ""
                        emitter.onNext(token)
                    } else {
                        // The callback is registered before the flow starts so that the result
                        // routed through onActivityResult reaches this emitter.
                        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                            override fun onSuccess(result: LoginResult) {
                                emitter.onNext(result.accessToken.token);
                            }

                            override fun onCancel() {
                                emitter.onError(Throwable("Process aborted by user"));
                            }

                            override fun onError(e: FacebookException) {
                                emitter.onError(Throwable(e));
                            }
                        });
                        // For any other view type no flow starts and the observable stays silent.
                        if (view is BaseActivity) {
                            loginManager.logInWithPublishPermissions(view, publishParams)
                        } else if (view is BaseFragment) {
                            loginManager.logInWithPublishPermissions(view.requireActivity(), publishParams)
                        }
                    }
                }, { ex -> ex.printStackTrace(); emitter.onError(ex) })
            }
        }
    }

    /**
     * The login behavior is set when login() is called, not when the result is subscribed.
     */
    override fun login(): Observable<SocialUser> {

        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)

        // On subscribe, performLogin registers its callback first; then the login flow starts, and
        // a flow that can't start reaches the subscriber as an error.
        return performLogin().mergeWith(Completable.fromAction {
            // This when has no else branch, so for other view types nothing starts and the merged
            // observable never emits.
            when (view) {
                is BaseActivity -> loginManager.logInWithReadPermissions(view, loginProfile)
                is BaseFragment -> loginManager.logInWithReadPermissions(view.requireActivity(), loginProfile)
            }
        })
    }

    /**
     * Asks /me/permissions, filtered to the publish permission, and emits a single boolean or an
     * error; it never completes.
     */
    open fun checkPermissionsForPublish(): Observable<Boolean>{
        val publishPermissionText = "publish_actions"

        val parameters = Bundle()
        parameters.putCharSequence("permission", publishPermissionText)

        return Observable.create<Boolean> { emitter ->
            val graphRequest = GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions", parameters, HttpMethod.GET, GraphRequest.Callback { response ->
                Logger.d("response2: ${response.jsonObject}")
                try {
                    // A missing response body is reported as not granted rather than as an error.
                    if(response.jsonObject == null)
                    {
                        emitter.onNext(false)
                    }
                    else {
                        val json = response.jsonObject
                        // Only the first entry is read because the request names a single
                        // permission; for example, {"data":[{"status":"declined"}]} emits false.
                        val permissions = json!!.get("data") as JSONArray
                        if (permissions.length() == 0) {
                            emitter.onNext(false)
                        } else
                        {
                            val permission = permissions.get(0) as JSONObject
                            val status: String = permission.get("status") as String
                            if (status == "granted") {
                                emitter.onNext(true)
                            } else {
                                emitter.onNext(false)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // A missing "data" or "status" key throws JSONException and turns into an
                    // error.
                    emitter.onError(Throwable(e))
                }
            })
            // The same Bundle is set again after being passed to the constructor.
            graphRequest.parameters = parameters
            graphRequest.executeAsync()
        }
    }

    /**
     * The callback is registered on subscribe; each successful login emits one SocialUser, after
     * the Graph request and the optional downloads.
     */
    protected open fun performLogin(): Observable<SocialUser> {
        return Observable.create<SocialUser> { emitter ->

            loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onError(e: FacebookException) {
                    emitter.onError(Throwable(e))
                }

                override fun onSuccess(result: LoginResult) {

                    val accessToken = result.accessToken
                    // Guard so that a missing token ends the stream with an error before any Graph
                    // call.
                    if (accessToken == null) {
                        emitter.onError(Throwable("AccessToken is Null"))
                        return
                    }

                    // The token is stored before the profile fetch, so it stays saved even if the
                    // fetch later fails.
                    saveToken(accessToken.token)

                    val request = GraphRequest.newMeRequest(accessToken,
                        GraphRequest.GraphJSONObjectCallback { json, response ->
                            Logger.v("FB " + response?.rawResponse)
                            if (json == null) {
                                emitter.onError(Throwable("facebook callback data was empty"))
                                return@GraphJSONObjectCallback
                            } else {
                                try {
                                    val id = json.optString("id")
                                    val name = json.optString("name")
                                    val firstName = json.optString("first_name")
                                    val lastName = json.optString("last_name")
                                    val email = json.optString("email")
                                    val gender = json.optString("gender")
                                    // Profile picture URL built from the user id, asking for the
                                    // large size.
                                    var photoURL = if (id != null) "https://graph.facebook.com/" + id + "/picture?type=large" else null
                                    val birthday = json.optString("birthday")

                                    val cover = json.optJSONObject("cover")
                                    val coverUrl = if (cover != null) cover.optString("source") else null

                                    // The provider name "facebook" is fixed here; the null slot is
                                    // left empty by this path.
                                    val socialUser = SocialUser(email, id, name, firstName, lastName, gender, photoURL, birthday, coverUrl, null, "facebook")
                                    socialUser.setToken(accessToken.token)

                                    socialUser.setHometown(json.optJSONObject("hometown")?.optString("name"));

                                    if (!downloadImages) {
                                        emitter.onNext(socialUser)
                                        return@GraphJSONObjectCallback
                                    }

                                    // Index 0 of the result is the profile image and index 1 the
                                    // cover; a failed download still emits the user, just without
                                    // images.
                                    downloadImages(photoURL, coverUrl).subscribe({
                                        result ->
                                        if (result.count() > 0) {
                                            socialUser.setDownloadedProfileImage(result[0])
                                            if (result.count() > 1) {
                                                socialUser.setDownloadedCoverImage(result[1])
                                            }
                                        }
                                        emitter.onNext(socialUser)
                                    }, { e ->
                                        e.printStackTrace()
                                        emitter.onNext(socialUser)
                                    })
                                } catch (e: Exception) {
                                    emitter.onError(Throwable(e))
                                }
                            }
                        })

                    val parameters = Bundle()

                    parameters.putString("fields", loginGraphParameters)
                    request.parameters = parameters
                    request.executeAsync()

                }

                // A cancel is reported as an error; RxJava's create emitter ignores the onComplete
                // that follows onError.
                override fun onCancel() {
                    emitter.onError(Throwable("request canceled"))
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Writes under FACBEBOOK_TOKEN in the default shared preferences; apply saves asynchronously.
     */
    internal fun saveToken(token: String) {
        val editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
        editor.putString(FACBEBOOK_TOKEN, token)
        editor.apply()
    }

    /**
     * SDK logout runs only when a current token exists; the token saved by saveToken is left in
     * the preferences.
     */
    override fun logout() {
        val token = AccessToken.getCurrentAccessToken()
        if (token != null) {
            loginManager.logOut()
        }
    }

    /**
     * Shares only when the view is a BaseActivity or BaseFragment and the dialog reports it can
     * show the content in automatic mode; otherwise nothing happens and no error is raised.
     */
    fun <T: ShareContent<*, *>> shareWithShareDialog(content: T)
    {
        var dialog: ShareDialog? = null;

        when (view) {
            is BaseActivity -> dialog = ShareDialog(view)
            is BaseFragment -> dialog = ShareDialog(view.requireActivity())
        }
        if(dialog!= null && dialog.canShow(content, ShareDialog.Mode.AUTOMATIC)) {
            dialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    companion object {
        /**
         * Preference key used by saveToken.
         */
        val FACBEBOOK_TOKEN = "facebook.token"
    }


    /**
     * The host must call this from its own onActivityResult, or the login and publish callbacks
     * never fire.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    //</editor-fold>


}
