/*
 * Fetches workout lists from WorkoutApi and wraps each result in an Either; the basic variant
 * reuses the general call with a fixed user id.
 */
package at.talsatra.data.repo

import at.talsatra.Constants
import at.talsatra.data.model.WorkoutResponse
import at.talsatra.network.Either
import at.talsatra.network.basic.WorkoutApi
import at.talsatra.network.error.ErrorHandler
import retrofit2.Response

class WorkoutRepository (private val workoutApi: WorkoutApi) {

    suspend fun getBasicWorkouts(deviceId: String): Either<Response<WorkoutResponse>> {
       // Basic workouts use the same request with Constants.USER_ID_BASIC sent as the user id.
       return getWorkouts(Constants.USER_ID_BASIC, deviceId)
    }

    suspend fun getWorkouts(code: String, deviceId: String): Either<Response<WorkoutResponse>> {
        return try {
            val response = workoutApi.getWorkouts(userId = code, deviceId = deviceId)
            // OnSuccess only means no exception was thrown; the Response may still carry an HTTP
            // error status.
            Either.OnSuccess(response)
        } catch (ex: Throwable) {
            Either.OnFailure(ErrorHandler.handleException(ex))
        }
    }
}
