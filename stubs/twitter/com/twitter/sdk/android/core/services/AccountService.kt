// Part of the Twitter Kit stand-in (see com/twitter/sdk/android/core/Twitter.kt).
package com.twitter.sdk.android.core.services

import com.twitter.sdk.android.core.models.User
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AccountService {
    @GET("1.1/account/verify_credentials.json")
    fun verifyCredentials(
        @Query("include_entities") includeEntities: Boolean?,
        @Query("skip_status") skipStatus: Boolean?,
        @Query("include_email") includeEmail: Boolean?
    ): Call<User>
}
