/*
 * Builds a sectioned list of basic workout plans and publishes it as loadable state through
 * workoutItems. Loading starts on construction. With a network connection, it fetches from the
 * repository inside viewModelScope. Without one, it parses the last saved JSON with Moshi. Both
 * paths end in createWorkoutList, which saves the response, groups plans by level and posts
 * Loaded. A missing response or missing plans posts a parsing failure, and a failed request posts
 * a generic one.
 */
package at.talsatra.ui.basic

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import at.talsatra.CommonUtilities
import at.talsatra.Constants
import at.talsatra.data.model.WorkoutResponse
import at.talsatra.data.repo.WorkoutRepository
import at.talsatra.extension.log
import at.talsatra.network.Either
import at.talsatra.network.error.ErrorModel
import at.talsatra.settings.StoredValues
import at.talsatra.ui.BaseViewModel
import at.talsatra.ui.adapter.Header
import at.talsatra.ui.adapter.Item
import at.talsatra.ui.adapter.TrainingListItem
import at.talsatra.util.ExceptionCause
import at.talsatra.util.Failed
import at.talsatra.util.InternalException
import at.talsatra.util.LoadableData
import at.talsatra.util.Loaded
import at.talsatra.util.Loading

import com.squareup.moshi.Moshi

import kotlinx.coroutines.launch

import retrofit2.Response

class BasicViewModel(
    val app: Application,
    private val moshi: Moshi,
    private val workoutRepository: WorkoutRepository
) : BaseViewModel(app) {

    /**
     * Only this class writes to it; observers get the read-only workoutItems view.
     */
    private val mutableWorkoutItems = MutableLiveData<LoadableData<List<Item>>>()
    val workoutItems: LiveData<LoadableData<List<Item>>> = mutableWorkoutItems

    /**
     * Calling loadBasicWorkouts later reloads and replaces the published state.
     */
    init {
        loadBasicWorkouts()
    }

    fun loadBasicWorkouts() {
        if (CommonUtilities.isNetworkAvailable(app)) {
            requestBasicWorkouts()
        } else {
            loadBasicWorkoutsFromPrefs()
        }
    }

    private fun loadBasicWorkoutsFromPrefs() {
        // If no saved file exists, onParsingFailure runs; JSON that parses to null fails inside
        // createWorkoutList instead.
        StoredValues.getBasicWorkoutFile(app, Constants.USER_ID_BASIC)?.also {
            createWorkoutList(moshi.adapter(WorkoutResponse::class.java).fromJson(it))
        } ?: run {
            onParsingFailure()
        }
    }

    private fun requestBasicWorkouts() {
        // Set before launching so observers see Loading until the coroutine posts a result.
        mutableWorkoutItems.value = Loading()
        viewModelScope.launch {
            val response =
                workoutRepository.getBasicWorkouts(deviceId)
            when (response) {
                is Either.OnSuccess -> onRequestWorkoutsSuccess(response.value)
                is Either.OnFailure -> onRequestWorkoutsFailure(response.error)
            }
        }
    }

    private fun onRequestWorkoutsSuccess(response: Response<WorkoutResponse>) {
        // A response without a body passes null, which ends in a parsing failure.
        createWorkoutList(response.body())
    }

    private fun createWorkoutList(workoutResponse: WorkoutResponse?) {
        workoutResponse?.plans?.also { plans ->
            val workoutsJson = moshi.adapter(WorkoutResponse::class.java).toJson(workoutResponse)
            StoredValues.saveBasicWorkoutFile(
                app,
                workoutsJson,
                Constants.USER_ID_BASIC
            )
            val planItems = mutableListOf<Item>()

            // One header per level, followed by that level's plans
            plans.groupBy {
                // groupBy keeps levels in first-seen order and plans in their original order
                // within each level.
                it.level
            }.forEach { (level, plans) ->
                val items = mutableListOf<Item>()
                // Plans whose level is null stay grouped together but get no header.
                level?.also {
                    items.add(Header(app.getString(it.resTextId)))
                }

                plans.map {
                    // Titles over 36 characters keep 36 characters plus "...", so a 40-character
                    // title becomes 39 characters.
                    val title = if (it.title.length > 36) "${it.title.substring(0, 36)}..." else it.title
                    items.add(
                        TrainingListItem(
                            title,
                            false,
                            it.pid,
                            Constants.USER_ID_BASIC,
                            null
                        )
                    )
                }
                planItems.addAll(items)
            }
            mutableWorkoutItems.value = Loaded(planItems)
        } ?: run { onParsingFailure() }
    }

    private fun onRequestWorkoutsFailure(errorModel: ErrorModel) {
        log(errorModel.getErrorMessage(app))
        // The error text is only logged; observers receive a generic cause.
        mutableWorkoutItems.value = Failed(InternalException(ExceptionCause.GENERIC, Throwable()).original)
    }

    private fun onParsingFailure() {
        // Covers both a missing saved file and a response with no body or no plans.
        mutableWorkoutItems.value = Failed(InternalException(ExceptionCause.PARSING, Throwable()).original)
    }
}
