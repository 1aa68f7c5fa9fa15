/*
 * Handles an athlete access code. It tags the push user with the code, fetches workouts for the
 * code and deviceId, and on a SUCCESS status stores the response as JSON under that code before
 * navigating to the athletes list. Request failures and non-SUCCESS bodies are both logged and set
 * on mutableShowCodeError for the fragment to display.
 */
package at.talsatra.ui.athletes.athletesAccess

import android.app.Application

import androidx.lifecycle.viewModelScope

import at.talsatra.R
import at.talsatra.data.model.Status
import at.talsatra.data.model.WorkoutResponse
import at.talsatra.data.repo.WorkoutRepository
import at.talsatra.extension.log
import at.talsatra.network.Either
import at.talsatra.network.error.ErrorModel
import at.talsatra.settings.StoredValues
import at.talsatra.ui.BaseViewModel

import com.onesignal.OneSignal
import com.squareup.moshi.Moshi

import kotlinx.coroutines.launch

import retrofit2.Response

class AthleteAccessViewModel(
    val app: Application,
    val moshi: Moshi,
    private val workoutRepository: WorkoutRepository,
) : BaseViewModel(app) {

    fun request(code: String) {
        viewModelScope.launch {
            // The tag is sent before the request, so the code is tagged even when the workout
            // request then fails.
            OneSignal.sendTag(code, "1")
            workoutRepository.getWorkouts(
                code,
                deviceId
            ).run {
                // A success here only means a response arrived; the body's status below still
                // decides whether access is granted.
                if (this is Either.OnSuccess) onAccessRequestSuccess(code, this.value)
                if (this is Either.OnFailure) onAccessRequestFailure(this.error)
            }
        }
    }

    private fun onAccessRequestSuccess(code: String, response: Response<WorkoutResponse>) {
        val body = response.body()
        // A null body or any status other than SUCCESS takes the else branch.
        if (body?.status == Status.SUCCESS) {
            viewModelScope.launch {
                // Store the athlete's workouts locally before showing the athletes list
                val jsonWorkouts = moshi.adapter(WorkoutResponse::class.java).toJson(body)
                // The file is saved and the code added to the stored training ids before
                // navigating, so the athletes screen opens only after both are written.
                StoredValues.saveAthleteWorkoutFile(app, jsonWorkouts, code)
                StoredValues.addAthleteTrainingIds(app, code)

                navigate(AthletesAccessFragmentDirections.actionAthletesAccessFragmentToAthletesFragment())
            }
        } else {
            body?.message?.let { log(it) }
            // The server message is only logged; the user sees a fixed not-existing-user text.
            mutableShowCodeError.value = ErrorModel(app.getString(R.string.error_login_not_existing_user_id))
        }
    }

    private fun onAccessRequestFailure(errorModel: ErrorModel) {
        log(errorModel.getErrorMessage(app))
        mutableShowCodeError.value = errorModel
    }
}
