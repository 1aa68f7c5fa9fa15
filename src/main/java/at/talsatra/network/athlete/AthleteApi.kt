/*
 * Retrofit interface that posts an athlete code as a form to the unlock endpoint and returns the
 * raw Response, so callers can check the status themselves.
 */
package at.talsatra.network.athlete

import at.talsatra.data.model.UnlockResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AthleteApi {
    @FormUrlEncoded
    @POST("/cc/api/athleteCode/unlock")
    suspend fun unlock(
        @Field("code") code: String,
        @Field("platform") os: String = "android"
    ): Response<UnlockResponse>
}
