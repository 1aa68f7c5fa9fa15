/*
 * Retrofit interface that posts a form request for workouts, identified by user and device ids,
 * and returns the raw Response.
 */
package at.talsatra.network.basic

import at.talsatra.data.model.WorkoutResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WorkoutApi {

    /**
     * Callers must pass userId and deviceId; both push flags default to 1 and os defaults to
     * android, and all are sent as form fields.
     */
    @FormUrlEncoded
    @POST("/cc/api")
    suspend fun getWorkouts(
        @Field("push_basic") pushBasic: Int = 1,
        @Field("user_id") userId: String,
        @Field("device_id") deviceId: String,
        @Field("push_individual") pushIndividual: Int = 1,
        @Field("os") os: String = "android"
    ): Response<WorkoutResponse>
}
