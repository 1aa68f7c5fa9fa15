/*
 * Checks an entered code against the workout repository and turns the result into stored data plus
 * navigation, or into an error for the screen. request starts a coroutine that handles both
 * branches of the Either. A good response is saved as JSON and followed by navigation to the
 * therapy screen, while every other outcome sets mutableShowCodeError, which the fragment
 * observes.
 */
package at.talsatra.ui.therapy.therapyLogin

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

/**
 * Login screen view model
 */
class LoginViewModel(
    val app: Application,
    val moshi: Moshi,
    private val workoutRepository: WorkoutRepository
) : BaseViewModel(app) {

    /**
     * Checks the api with the entered code for a valid user
     */
    fun request(code: String) {
        viewModelScope.launch {
            // Tags the push user with the code as key and "1" as value before the request is made,
            // whatever its outcome.
            OneSignal.sendTag(code, "1")
            when (val response = workoutRepository.getWorkouts(code, deviceId)) {
                is Either.OnSuccess -> {
                    onAccessRequestSuccess(code, response.value)
                }
                is Either.OnFailure -> {
                    onAccessRequestFailure(response.error)
                }
            }
        }
    }

    /**
     * Validate the result for a valid user, if all good save the workout and
     * proceed to the therapy screen
     */
    private fun onAccessRequestSuccess(code: String, response: Response<WorkoutResponse>) {
        val responseBody = response.body()

        // A successful call can still return no body or a non-SUCCESS status; both count as an
        // unknown code.
        if (responseBody != null && responseBody.status == Status.SUCCESS) {
            viewModelScope.launch {
                val adapter = moshi.adapter(WorkoutResponse::class.java)
                // The response is serialized back to a JSON string, and that string is what
                // StoredValues keeps together with the code.
                val workout = adapter.toJson(responseBody)
                StoredValues.addTherapyTrainingIds(app, workout, code)

                val nav = LoginFragmentDirections.actionNavigationLoginToNavigationTherapy()
                navigate(nav)
            }
        } else {
            responseBody?.message?.let { log(it) }
            // The user sees a fixed message; the server's own message is only logged.
            mutableShowCodeError.value =
                ErrorModel(app.getString(R.string.error_login_not_existing_user_id))
        }
    }

    /**
     * Logs the error and shows its message
     */
    private fun onAccessRequestFailure(errorModel: ErrorModel) {
        log(errorModel.getErrorMessage(app))
        mutableShowCodeError.value = errorModel
    }
}
