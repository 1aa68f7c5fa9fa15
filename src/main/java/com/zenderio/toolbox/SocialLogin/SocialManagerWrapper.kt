package com.zenderio.toolbox.SocialLogin

import android.content.Intent
import io.reactivex.Observable

/**
 * This is the implementation of the wrapper which holds two client implementations as sub parts of all other observable
 * and method request operators
 *
 * SocialManager -> class init
 *          |
 *          |
 *   facebookManager & twitterManager -> wrapper class calls probably triggering each service
 *                |
 *                |
 *     SocialUser(s) -> generic data available for all
 */
open class SocialManagerWrapper(view: SocialView): SocialManager(view) {

    /**
     * Both managers are created eagerly with the same view, so building the wrapper also runs
     * TwitterManager's SDK initialization.
     */
    val facebookManager = FacebookManager(view)
    val twitterManager = TwitterManager(view)

    override fun login(): Observable<SocialUser> {
        return Observable.empty()
    }

    override fun logout() {
        facebookManager.logout()
        twitterManager.logout()
    }

    /**
     * Every result goes to both managers whatever its request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookManager.onActivityResult(requestCode, resultCode, data)
        twitterManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun publish(): Observable<Any> {
        return Observable.empty()
    }
}
