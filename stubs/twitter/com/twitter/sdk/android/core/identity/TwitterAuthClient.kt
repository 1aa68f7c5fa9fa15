// Part of the Twitter Kit stand-in (see com/twitter/sdk/android/core/Twitter.kt).
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthClient {
    /**
     * Answers with the session already in the SessionManager; with none it reports failure, since
     * no Twitter sign-in can start here.
     */
    fun authorize(activity: Activity?, callback: Callback<TwitterSession>?) {
        val session = TwitterCore.getInstance().sessionManager.activeSession
        if (session != null) callback?.success(Result(session, null))
        else callback?.failure(TwitterException("Twitter sign-in is not available"))
    }

    /** Nothing is pending here, since authorize answers at once. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
