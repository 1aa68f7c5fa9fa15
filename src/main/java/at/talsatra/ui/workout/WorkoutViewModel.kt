/*
 * Builds the display rows for one training plan from a workout file already stored on the device
 * and publishes them through LiveData. loadWorkoutData picks the stored file from the user id and
 * parses it with Moshi. populateTraining then selects the plan by id, and addDataFromJSON walks
 * that plan's blocks in order to build headers, descriptions, numbered set headers, media and
 * parameter rows. workoutTitle is set before the items are published. The code here only ever
 * publishes Loaded or Failed, never Loading.
 */
package at.talsatra.ui.workout

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.talsatra.Constants
import at.talsatra.data.model.BlockType
import at.talsatra.data.model.Plan
import at.talsatra.data.model.WorkoutFileResponse
import at.talsatra.extension.toLeadingZeroString
import at.talsatra.settings.StoredValues
import at.talsatra.ui.BaseViewModel
import at.talsatra.ui.adapter.MediaItem
import at.talsatra.ui.adapter.WorkoutDescription
import at.talsatra.ui.adapter.WorkoutHeader
import at.talsatra.ui.adapter.WorkoutItem
import at.talsatra.ui.adapter.WorkoutMedia
import at.talsatra.ui.adapter.WorkoutParameter
import at.talsatra.ui.adapter.WorkoutParameters
import at.talsatra.ui.adapter.WorkoutSetHeader
import at.talsatra.util.ExceptionCause
import at.talsatra.util.Failed
import at.talsatra.util.InternalException
import at.talsatra.util.LoadableData
import at.talsatra.util.Loaded

import com.squareup.moshi.Moshi

class WorkoutViewModel(val app: Application, private val moshi: Moshi) : BaseViewModel(app) {

    private val mutableWorkoutItems = MutableLiveData<LoadableData<List<WorkoutItem>>>()
    val workoutItems: LiveData<LoadableData<List<WorkoutItem>>> = mutableWorkoutItems

    val workoutTitle = MutableLiveData<String>()

    fun loadWorkoutData(userId: String?, planId: Int) {
        val athleteTrainingIds = StoredValues.getAthleteTrainingIds(app)

        // An id that matches an athlete training code reads the athlete file, any other non-null
        // id reads the therapy file, and a null id reads the basic file.
        val workoutFile =
            if (userId != null && athleteTrainingIds.any { it.code == userId }) {
                StoredValues.getAthleteWorkoutFile(app, userId)
            } else if (userId != null) {
                StoredValues.getTherapyWorkoutFile(app, userId)
            } else {
                StoredValues.getBasicWorkoutFile(app, Constants.USER_ID_BASIC)
            }
        // If no file is stored, the result is Failed with the bare Throwable held in original, not
        // the InternalException itself; a null parse result is handled in populateTraining.
        workoutFile?.let {
            val adapter = moshi.adapter(WorkoutFileResponse::class.java)
            val workout = adapter.fromJson(it)
            populateTraining(planId, workout)
        } ?: run {
            mutableWorkoutItems.value = Failed(InternalException(ExceptionCause.PARSING, Throwable()).original)
        }
    }

    private fun populateTraining(planId: Int, workoutFile: WorkoutFileResponse?) {
        // If several plans share the pid, the first one wins; a null file or no match also ends in
        // Failed.
        val training = workoutFile?.plans?.firstOrNull { it.pid == planId }
        training?.let {
            addDataFromJSON(it)
        } ?: run {
            mutableWorkoutItems.value = Failed(InternalException(ExceptionCause.PARSING, Throwable()).original)
        }
    }

    private fun addDataFromJSON(plan: Plan) {
        workoutTitle.value = plan.title
        val items = ArrayList<WorkoutItem>()
        // Only TRAINING blocks advance this counter, so the blocks HEADLINE, TRAINING, TEXT,
        // TRAINING give set numbers 1 and 2.
        var exerciseNumber = 1
        for (block in plan.blocks) {
            when (block.type) {
                BlockType.HEADLINE -> {
                    WorkoutHeader(block.text).let(items::add)
                }
                BlockType.TEXT -> {
                    WorkoutDescription(block.text).let(items::add)
                }
                BlockType.TRAINING -> {
                    WorkoutSetHeader(
                        title = block.text,
                        number = exerciseNumber.toLeadingZeroString(),
                    ).let(items::add)
                    // Even if pictures is null, an empty WorkoutMedia row is still added for the
                    // set.
                    val mediaItems = ArrayList<MediaItem>()
                    // only the first picture carries the exercise video
                    block.pictures?.mapIndexed { i, pic ->
                        if (i == 0) {
                            // The URLs come from appending the file names to a fixed base; if
                            // video is null, the second argument is null.
                            MediaItem(
                                "https://media.trainingapp.example/assets/exercise/$pic",
                                block.video?.let { "https://media.trainingapp.example/assets/exercise/$it" },
                            )
                        } else {
                            MediaItem("https://media.trainingapp.example/assets/exercise/$pic")
                        }
                    }?.let(mediaItems::addAll)
                    items.add(WorkoutMedia(mediaItems))

                    // The maps are flattened in order into a single WorkoutParameters row; a null
                    // list adds no row, while an empty list adds an empty row.
                    block.parameters?.let { workoutSet ->
                        ArrayList<WorkoutParameter>().apply {
                            workoutSet.forEach { param ->
                                param.map { kvp ->
                                    WorkoutParameter(kvp.key, kvp.value)
                                }.let(this::addAll)
                            }
                        }
                    }?.let { parameters ->
                        items.add(WorkoutParameters(parameters))
                    }
                    exerciseNumber++
                }
                else -> {}
            }
        }

        // The list is published once, after all blocks; block types not matched above are dropped.
        mutableWorkoutItems.value = Loaded(items)
    }

}
