package com.zenderio.toolbox.SocialLogin

import retrofit2.Retrofit

/**
 * Implemented by the hosting screen; TwitterManager checks whether it is an Activity, Fragment,
 * BaseActivity or BaseFragment.
 */
interface SocialView {

    /**
     * Returns a social manager which is available for use with the view
     */
    val socialManager: SocialManager

    /**
     * Used for downloading images async way
     */
    val socialRetrofit: Retrofit
}
