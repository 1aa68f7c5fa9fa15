/*
 * Calls the athlete unlock endpoint and returns the outcome as an Either, so callers branch on
 * OnSuccess or OnFailure instead of catching exceptions.
 */
package at.talsatra.data.repo

import at.talsatra.data.model.UnlockResponse
import at.talsatra.network.Either
import at.talsatra.network.athlete.AthleteApi
import at.talsatra.network.error.ErrorHandler
import retrofit2.Response

class AthleteRepository(private val athleteApi: AthleteApi) {

    suspend fun unlock(code: String): Either<Response<UnlockResponse>> {
        return try {
            val response = athleteApi.unlock(code)
            Either.OnSuccess(response)
        } catch (ex: Throwable) {
            Either.OnFailure(ErrorHandler.handleException(ex))
        }
    }
}
