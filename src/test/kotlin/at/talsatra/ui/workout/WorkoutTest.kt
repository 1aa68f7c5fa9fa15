/*
 * Checks how a stored plan file becomes the workout screen. WorkoutViewModel.loadWorkoutData picks
 * a file by code and plan id and turns its blocks into adapter items, and the fragment shows those
 * items. Plans are saved into StoredValues as JSON before the activity or view model is made, and
 * two tests also switch off the active network. The view model tests assert on workoutItems and
 * workoutTitle right after loadWorkoutData, so the load must have finished by the time the call
 * returns.
 */
package at.talsatra.ui.workout

import android.net.ConnectivityManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.RecyclerView
import at.talsatra.R
import at.talsatra.assertShows
import at.talsatra.VideoActivity
import at.talsatra.databinding.ItemWorkoutParametersBinding
import at.talsatra.idle
import at.talsatra.launchMain
import at.talsatra.nav
import at.talsatra.onMain
import at.talsatra.row
import at.talsatra.settings.StoredValues
import at.talsatra.up
import at.talsatra.ui.adapter.MediaItem
import at.talsatra.ui.adapter.WorkoutDescription
import at.talsatra.ui.adapter.WorkoutHeader
import at.talsatra.ui.adapter.WorkoutMedia
import at.talsatra.ui.adapter.WorkoutParameter
import at.talsatra.ui.adapter.WorkoutParameters
import at.talsatra.ui.adapter.WorkoutParametersItemVH
import at.talsatra.ui.adapter.WorkoutSetHeader
import at.talsatra.util.Failed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WorkoutTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aBasicPlanShowsItsBlocksUnderItsTitleOpensItsVideoAndGoesBack() {
        // With no active network, the launch has to work from the saved basic file alone.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        StoredValues.saveBasicWorkoutFile(app, file("Legs"), "basic")
        val main = launchMain()
        row(main.findViewById(R.id.rv_da_items), "Legs").performClick()
        idle()

        assertEquals("Legs", main.supportActionBar?.title)
        // The toolbar shows the up arrow on the plan screen.
        assertTrue(main.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // The expected texts come in block order: headline, text, the "Squat" set header numbered
        // "01", each parameter name and value, then "Plank" numbered "02". The empty media of
        // "Plank" adds no text.
        assertShows(listOf("Warm-up", "Go slow", "Squat", "01", "Sets", "3", "Reps", "10", "Rest", "1 min", "Plank", "02"),
            main.findViewById(R.id.workout_recycler))
        // Clicking the first media item starts VideoActivity with the plan's relative video name
        // turned into a full URL under MEDIA.
        main.findViewById<RecyclerView>(R.id.mediaRecycler).getChildAt(0).performClick()
        val video = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        assertEquals("$MEDIA/squat.mp4", video.getStringExtra("VideoURL"))

        main.up()
        assertEquals(R.id.navigation_basic, main.nav.currentDestination?.id)
    }

    @Test
    fun blocksBecomeItemsWithNumberedSetsMediaOnTheMediaHostAndFlatParameters() {
        // Set numbers count only training blocks, so the text block "D" does not move "T2" from
        // "02". The video goes with the first picture only. The parameter maps are flattened in
        // order and a null value is kept. Every training block gets a media item, even with no
        // pictures key. A parameters item comes only where the key exists, so "T2" with [] gets an
        // empty one and "T3" gets none.
        StoredValues.saveBasicWorkoutFile(app, """{"plans":[{"pid":5,"title":"P","blocks":[
            {"type":"headline","text":"H"},
            {"type":"training","text":"T1","pictures":["a.jpg","b.jpg"],"video":"v.mp4","parameters":[{"A":"1","B":null},{"C":"2"}]},
            {"type":"text","text":"D"},
            {"type":"training","text":"T2","parameters":[]},
            {"type":"training","text":"T3","pictures":["c.jpg"]}]}]}""", "basic")
        val vm = viewModel()
        // A null code selects the basic file, and 5 is the pid of the plan to load.
        vm.loadWorkoutData(null, 5)
        assertEquals(listOf(WorkoutHeader("H"), WorkoutSetHeader("T1", "01"),
            WorkoutMedia(listOf(MediaItem("$MEDIA/a.jpg", "$MEDIA/v.mp4"), MediaItem("$MEDIA/b.jpg"))),
            WorkoutParameters(listOf(WorkoutParameter("A", "1"), WorkoutParameter("B", null), WorkoutParameter("C", "2"))),
            WorkoutDescription("D"), WorkoutSetHeader("T2", "02"), WorkoutMedia(emptyList()), WorkoutParameters(emptyList()),
            WorkoutSetHeader("T3", "03"), WorkoutMedia(listOf(MediaItem("$MEDIA/c.jpg")))), vm.workoutItems.value?.data)
        assertEquals("P", vm.workoutTitle.value)
    }

    @Test
    fun aRecycledParameterBlockKeepsOneDivider() {
        // The holder is bound to a plain FrameLayout. Setting mData twice, as a recycled holder
        // would, must leave a single divider decoration on the parameter list rather than two.
        val block = WorkoutParametersItemVH(FrameLayout(app))
        repeat(2) { block.mData = WorkoutParameters(listOf(WorkoutParameter("Sets", "3"))) }
        assertEquals(1, ItemWorkoutParametersBinding.bind(block.itemView).parameterRecycler.itemDecorationCount)
    }

    @Test
    fun theCodeChoosesTheAthleteTherapyOrBasicFile() {
        // All three files hold plan 7 under different titles, so the loaded title shows which file
        // the code selected.
        StoredValues.saveBasicWorkoutFile(app, file("Basic plan"), "basic")
        StoredValues.saveAthleteWorkoutFile(app, file("Athlete plan"), "A1")
        onMain {
            StoredValues.addAthleteTrainingIds(app, "A1")
            StoredValues.addTherapyTrainingIds(app, file("Therapy plan"), "T1")
        }
        val vm = viewModel()
        // "A1" is an athlete code, "T1" is a therapy code, and null falls back to the basic file.
        for ((code, title) in listOf("A1" to "Athlete plan", "T1" to "Therapy plan", null to "Basic plan")) {
            vm.loadWorkoutData(code, 7)
            assertEquals(title, vm.workoutTitle.value)
        }
        vm.loadWorkoutData("A2", 7) // no file saved for this code
        // The load ends as Failed rather than falling back to another file.
        assertTrue(vm.workoutItems.value is Failed)
    }

    @Test
    fun aMissingPlanShowsTheErrorDialog() {
        // Offline and with only plan 7 saved, navigating to plan 8 with a null code shows the
        // no-connection error dialog.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        StoredValues.saveBasicWorkoutFile(app, file("Legs"), "basic")
        val main = launchMain()
        main.nav.navigate(R.id.navigation_workout, WorkoutFragmentArgs.Builder(null, 8).build().toBundle())
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.error_basic_no_connection),
            dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
    }

    /**
     * Koin is already running from the test application's start, so no activity launch is needed
     * to build the view model.
     */
    private fun viewModel() = WorkoutViewModel(app, GlobalContext.get().get())

    /**
     * A success reply with one plan, pid 7, containing a headline, a text, a "Squat" block with
     * one picture, a video and two parameter maps, and a "Plank" block with neither.
     */
    private fun file(title: String) = """{"status":"success","plans":[{"pid":7,"title":"$title","level":"beginner","blocks":[
        {"type":"headline","text":"Warm-up"},{"type":"text","text":"Go slow"},
        {"type":"training","text":"Squat","pictures":["squat.jpg"],"video":"squat.mp4","parameters":[{"Sets":"3","Reps":"10"},{"Rest":"1 min"}]},
        {"type":"training","text":"Plank"}]}]}"""

    private companion object {
        /**
         * Relative picture and video names from plan files are expected under this prefix.
         */
        const val MEDIA = "https://media.trainingapp.example/assets/exercise"
    }
}
