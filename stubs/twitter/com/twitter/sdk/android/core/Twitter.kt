// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves any more.
// It has only the members the toolbox TwitterManager uses. No Twitter sign-in runs here: a session
// exists only when one is put into the SessionManager (TwitterAuthClient answers with it), and the
// account request is a plain Retrofit GET (no OAuth signature) against TwitterApiClient's base URL.
package com.twitter.sdk.android.core

import android.content.Context
import com.twitter.sdk.android.core.services.AccountService
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Twitter {
    internal var context: Context? = null

    @JvmStatic
    fun initialize(context: Context?) {
        this.context = context?.applicationContext ?: context
    }
}

class TwitterCore private constructor() {
    val sessionManager = SessionManager<TwitterSession>()
    private val apiClients = HashMap<TwitterSession, TwitterApiClient>()

    fun getApiClient(session: TwitterSession): TwitterApiClient =
        apiClients.getOrPut(session) { TwitterApiClient(session) }

    fun addApiClient(session: TwitterSession, client: TwitterApiClient) {
        apiClients[session] = client
    }

    companion object {
        private var instance: TwitterCore? = null

        @JvmStatic
        fun getInstance(): TwitterCore {
            checkNotNull(Twitter.context) { "Must initialize Twitter before using getInstance()" }
            return instance ?: TwitterCore().also { instance = it }
        }
    }
}

class SessionManager<T> {
    var activeSession: T? = null

    fun clearActiveSession() {
        activeSession = null
    }
}

class TwitterAuthToken(@JvmField val token: String, @JvmField val secret: String)

class TwitterSession(val authToken: TwitterAuthToken, val userId: Long, val userName: String)

open class TwitterException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)

class Result<T>(@JvmField val data: T, @JvmField val response: Response<*>?)

abstract class Callback<T> : retrofit2.Callback<T> {
    abstract fun success(result: Result<T>?)

    abstract fun failure(exception: TwitterException?)

    override fun onResponse(call: retrofit2.Call<T>, response: Response<T>) {
        val body = response.body()
        if (response.isSuccessful && body != null) success(Result(body, response))
        else failure(TwitterException("HTTP ${response.code()}"))
    }

    override fun onFailure(call: retrofit2.Call<T>, t: Throwable) {
        failure(TwitterException(t.message, t))
    }
}

class TwitterApiClient @JvmOverloads constructor(
    val session: TwitterSession?,
    baseUrl: String = "https://api.twitter.com/"
) {
    val accountService: AccountService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AccountService::class.java)
}
