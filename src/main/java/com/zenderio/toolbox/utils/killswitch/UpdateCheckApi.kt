/*
 * Retrofit endpoint that fetches the update response from a full URL passed with each call.
 */
package com.zenderio.toolbox.utils.killswitch

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface UpdateCheckApi {
    @GET
    fun checkUpdate(@Url url: String): Observable<UpdateResponseParent>
}
