/*
 * Drives the therapy screen by choosing, from the purchase and login state, whether to show stored
 * therapy plans or open the login or unlock screen, and by refreshing stored plans from the
 * server. Plans are kept as JSON per code in StoredValues. The network path fetches a
 * WorkoutResponse, serializes it back to JSON and stores it, and loadTherapyPlans parses those
 * files into list items. A collector on StoredValues.reloadTherapyIds reruns the status check when
 * it starts and after each emission. Errors from either fetch path go to mutableShowCodeError.
 */
package at.talsatra.ui.therapy

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talsatra.ApplicationClass
import at.talsatra.billing.BillingHelper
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import retrofit2.Response

class TherapyViewModel(
    val app: Application,
    val moshi: Moshi,
    private val workoutRepository: WorkoutRepository
) : BaseViewModel(app) {

    /**
     * Starts with no value, so observers see nothing until a check finds a subscribed, logged-in
     * user and loadTherapyPlans sets Loading and then Loaded.
     */
    private val mutableTrainingItems: MutableLiveData<LoadableData<List<Item>>> =
        MutableLiveData()

    val trainingItems: LiveData<LoadableData<List<Item>>>
        get() = mutableTrainingItems

    private val billingHelper: BillingHelper
    private val isPurchasedFlow: Flow<Boolean>
    private val sharedPreferences: SharedPreferences
    private val LOGIN_IDS: String = "LOGIN_IDS"

    init {
        billingHelper = (app as ApplicationClass).billingHelper
        // Read only through first() in checkTherapyCodeStatus, so each check uses the value
        // available at that moment and does not follow later changes by itself.
        isPurchasedFlow = billingHelper.isPurchased("therapy_access")
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)

        // onStart runs the check once when collection begins, and collectLatest cancels a check
        // that is still suspended when a newer emission arrives.
        viewModelScope.launch {
            StoredValues.reloadTherapyIds
                .onStart { checkTherapyCodeStatus() }
                .collectLatest { checkTherapyCodeStatus() }
        }

        reloadTherapyPlans()
    }

    private fun loadTherapyPlans() {
        mutableTrainingItems.value = Loading()

        // Items from all codes are joined in the order getTherapyTrainingIds returns them. A code
        // whose file is missing, blank or parses to null adds nothing, so with codes A and B and a
        // blank file for B, only A's items appear.
        val trainingPlans = mutableListOf<Item>()
        val therapyTrainingIds = StoredValues.getTherapyTrainingIds(app)

        therapyTrainingIds.forEach { programData ->
            val trainingPlan = StoredValues.getTherapyWorkoutFile(app, programData.code)?.let { json ->
                if (json.isNotBlank()) {
                    // construct workout response from json
                    moshi.adapter(WorkoutResponse::class.java).fromJson(json)?.let {
                        // convert workout response
                        it.toItemList(app, programData)
                    }
                } else emptyList()
            } ?: emptyList()

            trainingPlans.addAll(trainingPlan)
        }

        mutableTrainingItems.value = Loaded(trainingPlans)
    }

    fun reloadTherapyPlans() {
        val trainingIds = StoredValues.getTherapyTrainingIds(app).map { it.code }
        // Each code gets its own coroutine, so a success or failure for one code is handled apart
        // from the others.
        trainingIds.forEach { id ->
            viewModelScope.launch {
                workoutRepository.getWorkouts(id, deviceId).also {
                    (it as? Either.OnSuccess)?.let { success ->
                        // The log-out drops the code's name, so it is put back.
                        val name = StoredValues.getLoginName(app, id)
                        // The single-space entry goes into the LOGIN_IDS set before logOut removes
                        // the code, and it is taken out only after the fresh response has been
                        // handed on and the name restored.
                        addTemporaryCode()
                        StoredValues.logOut(app, id)
                        onRequestWorkoutsSuccess(id, success.value)
                        // An empty name means none was stored, so nothing is added back.
                        if (name.isNotEmpty()) StoredValues.addLoginName(app, id, name)
                        removeTemporaryCode()
                    }
                    (it as? Either.OnFailure)?.let { error ->
                        onRequestWorkoutsFailure(error.error)
                    }
                }
            }
        }
    }

    /**
     * Writes the current codes plus a " " entry under LOGIN_IDS. commit writes synchronously, so
     * the write has finished before the caller moves on.
     */
    private fun addTemporaryCode() {
        val trainingIds = StoredValues.getTherapyTrainingIds(app).map { it.code }
        val set = trainingIds.toMutableSet()
        set.add(" ")

        val editor = sharedPreferences.edit()
        editor.putStringSet(LOGIN_IDS, set)
        editor.commit()
    }

    /**
     * Rebuilds the set from the codes StoredValues reports and drops " ". The emit then makes the
     * init collector rerun checkTherapyCodeStatus.
     */
    private suspend fun removeTemporaryCode() {
        val trainingIds = StoredValues.getTherapyTrainingIds(app).map { it.code }
        val set = trainingIds.toMutableSet()
        set.remove(" ")

        val editor = sharedPreferences.edit()
        editor.putStringSet(LOGIN_IDS, set)
        editor.commit()

        StoredValues.reloadTherapyIds.emit(true)
    }

    private suspend fun checkTherapyCodeStatus() {
        val isSubscribed = isPurchasedFlow.first()
        val loginStatus = StoredValues.getLogInStatus(app)

        // Subscribed and logged in loads the plans; subscribed but not logged in opens login; an
        // unsubscribed user opens the unlock screen whatever the login status.
        if (isSubscribed && loginStatus) {
            loadTherapyPlans()
        } else if (isSubscribed) {
            navigate(TherapyFragmentDirections.openLogin())
        } else {
            navigate(TherapyFragmentDirections.actionNavigationTherapyToTherapyUnlockFragment())
        }
    }

    /**
     * Fetches workouts for one given code, with none of the log-out and placeholder handling that
     * reloadTherapyPlans wraps around its success path.
     */
    fun request(code: String) {
        viewModelScope.launch {
            workoutRepository.getWorkouts(code, deviceId).also {
                (it as? Either.OnSuccess)?.let { success ->
                    onRequestWorkoutsSuccess(code, success.value)
                }

                (it as? Either.OnFailure)?.let { errorModel ->
                    onRequestWorkoutsFailure(errorModel.error)
                }
            }
        }
    }

    private fun onRequestWorkoutsSuccess(code: String, body: Response<WorkoutResponse>) {
        val workoutBody = body.body()
        // A null body or any status other than SUCCESS counts as a code error even when the call
        // itself succeeded, and the message is null when the body is null.
        if (workoutBody != null && workoutBody.status == Status.SUCCESS) {
            viewModelScope.launch {
                // The response is stored as JSON under the code, so loadTherapyPlans can parse it
                // later with the same adapter.
                val responseAsJson = moshi.adapter(WorkoutResponse::class.java).toJson(workoutBody)
                StoredValues.addTherapyTrainingIds(app, responseAsJson, code)
            }
        } else {
            mutableShowCodeError.value =
                ErrorModel(message = workoutBody?.message)
        }
    }

    /**
     * Logs the readable message and passes the whole ErrorModel on to the UI.
     */
    private fun onRequestWorkoutsFailure(errorModel: ErrorModel) {
        log(errorModel.getErrorMessage(app))
        mutableShowCodeError.value = errorModel
    }

}
