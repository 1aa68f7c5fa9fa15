/*
 * Drives the athletes screen: it checks the stored unlock code and log-in state, then either
 * routes to the unlock or access screen or builds the training list from workout files kept in
 * local storage. Each emission of the shared reload signal repeats that check. On creation, every
 * stored training code is also re-fetched from the repository. A successful response is serialized
 * back to JSON and stored, and the list is rebuilt from storage when the signal fires, not taken
 * straight from the network result.
 */
package at.talsatra.ui.athletes

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talsatra.data.model.Status
import at.talsatra.data.model.WorkoutResponse
import at.talsatra.data.repo.WorkoutRepository
import at.talsatra.extension.log
import at.talsatra.network.Either
import at.talsatra.network.error.ErrorModel
import at.talsatra.settings.StoredValues
import at.talsatra.ui.BaseViewModel
import at.talsatra.ui.adapter.Item
import at.talsatra.util.LoadableData
import at.talsatra.util.Loaded
import at.talsatra.util.Loading
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import retrofit2.Response

class AthletesViewModel(
    val app: Application,
    val moshi: Moshi,
    private val workoutRepository: WorkoutRepository
) : BaseViewModel(app) {

    private val mutableTrainingItems: MutableLiveData<LoadableData<List<Item>>> = MutableLiveData()
    val trainingItems: LiveData<LoadableData<List<Item>>> = mutableTrainingItems
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Preference key for the stored set of training codes, written directly by the placeholder
     * helpers below.
     */
    private val ATHLETE_TRAINING_IDS = "ATHLETE_TRAINING_IDS"

    init {

        viewModelScope.launch {
            // onStart runs the check once when collection begins, so the screen is routed even if
            // the signal never emits; collectLatest then repeats the check for each emission.
            StoredValues.reloadAthleteIds.onStart {
                checkAthleteCodeStatus()
            }.collectLatest {
                checkAthleteCodeStatus()
            }
        }

        // Runs alongside the collector above; fetched plans reach the list only through storage
        // and a later status check.
        reloadAthletePlans()
    }

    internal fun checkAthleteCodeStatus() {
        // Three cases: a non-blank code with logged-in status shows the list; a non-blank code
        // without it goes to the access screen; a blank code goes to the unlock screen.
        if (StoredValues.getAthleteUnlockCode(app).isNotBlank() && StoredValues.getAthleteLogInStatus(
                app
            )
        ) {
            loadAthletePlans()
        } else if (StoredValues.getAthleteUnlockCode(app).isNotBlank()) {
            navigate(AthletesFragmentDirections.actionAthletesFragmentToAthleteAccessFragment())
        } else {
            navigate(AthletesFragmentDirections.actionAthletesFragmentToAthletesUnlockFragment())
        }
    }

    private fun loadAthletePlans() {

        mutableTrainingItems.value = Loading()

        // Built synchronously from storage: a code whose stored file is null or blank adds no
        // items, and so does a file that parses to null.
        val items = mutableListOf<Item>().apply {
            StoredValues.getAthleteTrainingIds(app).forEach { trainingId ->

                val response = StoredValues.getAthleteWorkoutFile(app, trainingId.code).let {
                    if (it.isNullOrBlank())
                        return@let null
                    else
                        moshi.adapter(WorkoutResponse::class.java).fromJson(it)
                }
                addAll(response?.toItemList(app, trainingId) ?: emptyList())
            }
        }

        mutableTrainingItems.value = Loaded(items)
    }

    fun reloadAthletePlans() {
        StoredValues.getAthleteTrainingIds(app).map {
            it.code
        }.forEach {
            // One coroutine per code, so responses for different codes can finish in any order.
            viewModelScope.launch {
                when (val data = workoutRepository.getWorkouts(it, deviceId)) {
                    is Either.OnSuccess -> {
                        // The placeholder id is written before the log-out and save, and removed
                        // afterwards. The removal also emits the reload signal that re-runs the
                        // status check. The log-out drops the code's name, so it is put back.
                        val name = StoredValues.getAthleteLoginName(app, it)
                        addTemporaryCode()
                        StoredValues.athleteLogOut(app,it)
                        onRequestWorkoutsSuccess(it, data.value)
                        if (name.isNotEmpty()) StoredValues.addAthleteLoginName(app, it, name)
                        removeTemporaryCode()
                    }
                    is Either.OnFailure -> onRequestWorkoutsFailure(data.error)
                }
            }
        }
    }

    // Stores the training ids together with a blank placeholder id.
    private fun addTemporaryCode() {
        sharedPreferences.edit()?.run {
            putStringSet(ATHLETE_TRAINING_IDS, StoredValues.getAthleteTrainingIds(app).map {
                it.code
            }.toMutableSet().apply {
                add(" ")
            })
            // commit writes synchronously, so the placeholder set is stored before the log-out
            // call that follows it.
            commit()
        }
    }

    /**
     * Must be suspend because emit suspends.
     */
    private suspend fun removeTemporaryCode() {
        sharedPreferences.edit()?.run {
            putStringSet(ATHLETE_TRAINING_IDS, StoredValues.getAthleteTrainingIds(app).map {
                it.code
            }.toMutableSet().apply {
                remove(" ")
            })
            commit()
        }
        StoredValues.reloadAthleteIds.emit(true)
    }

    /**
     * Fetches a single entered code; unlike reloadAthletePlans it neither logs out nor emits the
     * reload signal.
     */
    fun request(code: String) {
        viewModelScope.launch {
            when (val data = workoutRepository.getWorkouts(code, deviceId)) {
                is Either.OnSuccess -> onRequestWorkoutsSuccess(code, data.value)
                is Either.OnFailure -> onRequestWorkoutsFailure(data.error)
            }
        }
    }

    private fun onRequestWorkoutsSuccess(code: String, response: Response<WorkoutResponse>) {

        val body = response.body()
        // A null body, as Retrofit returns for a non-2xx response, falls to the else branch and
        // yields an error model with a null message.
        when (body?.status) {
            Status.SUCCESS -> {
                viewModelScope.launch {
                    // The parsed body is re-serialized, so the stored file holds only what
                    // WorkoutResponse maps; the code joins the stored ids only after its file is
                    // saved.
                    val json = moshi.adapter(WorkoutResponse::class.java).toJson(body)
                    StoredValues.saveAthleteWorkoutFile(app, json, code)
                    StoredValues.addAthleteTrainingIds(app, code)
                }
            }
            else -> {
                mutableShowCodeError.value = ErrorModel(body?.message)
            }
        }
    }

    private fun onRequestWorkoutsFailure(errorModel: ErrorModel) {
        // Logs the message resolved against the app context, then hands the same model to the
        // code-error observer.
        log(errorModel.getErrorMessage(app))
        mutableShowCodeError.value = errorModel
    }
}
