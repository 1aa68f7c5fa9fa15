/*
 * Checks an athlete unlock code through the repository on the view model's coroutine scope and
 * turns the outcome into one of two results. If the code is accepted, it is stored and the screen
 * navigates to the access screen. Otherwise an error goes into the code-error state inherited from
 * the base class. The code is saved only when the response body reports valid as true.
 */
package at.talsatra.ui.athletes.athletesUnlock

import android.app.Application
import androidx.lifecycle.viewModelScope
import at.talsatra.R
import at.talsatra.data.model.UnlockResponse
import at.talsatra.data.repo.AthleteRepository
import at.talsatra.extension.log
import at.talsatra.network.Either
import at.talsatra.network.error.ErrorModel
import at.talsatra.settings.StoredValues
import at.talsatra.ui.BaseViewModel
import kotlinx.coroutines.launch
import retrofit2.Response

class AthleteUnlockViewModel(val app: Application, private val athleteRepository: AthleteRepository) : BaseViewModel(app) {

    fun request(code: String) {
        viewModelScope.launch {
            // The success value is cast to Response<UnlockResponse> so the body's valid flag can
            // be read.
            when (val result = athleteRepository.unlock(code)) {
                is Either.OnSuccess<*> -> onUnlockRequestSuccess(code, result.value as Response<UnlockResponse>)
                is Either.OnFailure -> onUnlockRequestFailure(result.error)
            }
        }
    }

    private fun onUnlockRequestSuccess(code: String, response: Response<UnlockResponse>) {
        // A missing body counts as an invalid code
        if (response.body()?.valid == true) {
            // What gets stored is the code the user entered, not any value from the response body.
            StoredValues.saveAthleteUnlockCode(app, code)
            navigate(AthletesUnlockFragmentDirections.actionAthletesUnlockFragmentToAthletesAccessFragment())
        } else {
            // A valid false answer and a null body both show this fixed message instead of a
            // server error.
            mutableShowCodeError.value = ErrorModel(app.getString(R.string.athlete_unlock_code_does_not_exist))
        }
    }

    private fun onUnlockRequestFailure(errorModel: ErrorModel) {
        // A failure is logged and then passed on unchanged, so the fragment builds the text from
        // it.
        log(errorModel.getErrorMessage(app))
        mutableShowCodeError.value = errorModel
    }
}
