/*
 * Retrofit service that fetches a raw image body from a full URL.
 */
package com.zenderio.toolbox.SocialLogin

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Url

interface ImageService {
    @GET
    fun downloadImage(@Url url: String): Observable<ResponseBody>
}
