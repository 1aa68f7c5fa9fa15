/*
 * Drives the settings screen of the main activity under Robolectric and checks four things: its
 * legal-notice pages, the therapy and athlete code lists, and the SettingsViewModel behind those
 * lists. Each UI test opens the settings tab through openSettings and then acts on list rows with
 * tap, rename and confirm. Each of those helpers clicks and then drains the main looper with idle,
 * so the next assertion sees the settled screen. Codes are put straight into StoredValues before
 * or after launch. The assertions then read StoredValues back, which shows that renames and
 * deletes reach storage and not only the list.
 */
package at.talsatra.ui.setting

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import at.talsatra.MainActivity
import at.talsatra.R
import at.talsatra.assertShows
import at.talsatra.idle
import at.talsatra.launchMain
import at.talsatra.nav
import at.talsatra.onMain
import at.talsatra.row
import at.talsatra.settings.StoredValues
import at.talsatra.settings.StoredValues.LoginId
import at.talsatra.texts
import at.talsatra.up
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Koin is stopped after every test, so the next test's application start can register its
     * modules again instead of meeting a context that is still running.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * The legal-notice list must hold exactly these two rows in this order. The loop opens each
     * row and checks that the toolbar title equals the row title and that the page text appears
     * somewhere in the nav host. It then presses up.
     */
    @Test
    fun legalNoticesOpenImprintAndDisclaimerAndTheUpArrowGoesBack() {
        val main = openSettings()
        assertEquals(listOf("Imprint", "Disclaimer"), texts(main.findViewById(R.id.legal_notice_recycler)))
        for ((title, text) in listOf("Imprint" to R.string.imprint_text, "Disclaimer" to R.string.disclaimer_text)) {
            row(main.findViewById(R.id.legal_notice_recycler), title).performClick()
            idle()
            assertEquals(title, main.supportActionBar?.title)
            assertTrue(texts(main.findViewById(R.id.nav_host_fragment_activity_main)).contains(main.getString(text)))
            main.up()
            // Each up must land on navigation_setting again, so the second pass of the loop starts
            // from the list and not from the first page.
            assertEquals(R.id.navigation_setting, main.nav.currentDestination?.id)
        }
    }

    @Test
    fun therapyCodesAreListedByNameRenamedAndDeletedWithTheirPlans() {
        val main = openSettings()
        val section = main.findViewById<View>(R.id.login_codes_container)
        // With no therapy codes stored, the whole section is hidden. Adding one on the main thread
        // through onMain makes it appear, with the bare code as the row text.
        assertFalse(section.isShown)
        onMain { StoredValues.addTherapyTrainingIds(app, "{}", "T1") }
        assertShows(listOf("T1"), main.findViewById(R.id.login_codes_recycler))

        // A rename from an empty name to "Knee" shows "Knee (T1)". A rename back to an empty name
        // shows the bare "T1" again, so an empty name removes the label instead of being shown.
        rename(main, R.id.login_codes_recycler, "T1", "", "Knee")
        assertShows(listOf("Knee (T1)"), main.findViewById(R.id.login_codes_recycler))
        rename(main, R.id.login_codes_recycler, "Knee (T1)", "Knee", "")
        assertShows(listOf("T1"), main.findViewById(R.id.login_codes_recycler))

        // Deleting the only therapy code hides the section again. It also removes both the stored
        // plan file, which reads back as null, and the stored name, which reads back as an empty
        // string.
        tap(main, R.id.login_codes_recycler, "T1", R.id.ivDelete)
        confirm()
        assertFalse(section.isShown)
        assertNull(StoredValues.getTherapyWorkoutFile(app, "T1"))
        assertEquals("", StoredValues.getLoginName(app, "T1"))
    }

    @Test
    fun athleteCodesAreListedRenamedIntoTheAthleteNamesAndDeleted() {
        // The athlete plan file and code are stored before launch, so the screen opens with the
        // athlete section visible and the therapy section hidden.
        StoredValues.saveAthleteWorkoutFile(app, "{}", "A1")
        onMain { StoredValues.addAthleteTrainingIds(app, "A1") }
        val main = openSettings()
        assertTrue(main.findViewById<View>(R.id.athlete_codes_container).isShown)
        assertFalse(main.findViewById<View>(R.id.login_codes_container).isShown)

        // The rename goes into the athlete name store: getAthleteLoginName returns "Coach" while
        // getLoginName for the same code stays empty.
        rename(main, R.id.athlete_codes_recycler_view, "A1", "", "Coach")
        assertShows(listOf("Coach (A1)"), main.findViewById(R.id.athlete_codes_recycler_view))
        assertEquals("Coach", StoredValues.getAthleteLoginName(app, "A1"))
        assertEquals("", StoredValues.getLoginName(app, "A1"))

        // The row is found by its new display text. Deleting the only athlete code hides the
        // athlete section and removes its stored plan file.
        tap(main, R.id.athlete_codes_recycler_view, "Coach (A1)", R.id.ivDelete)
        confirm()
        assertFalse(main.findViewById<View>(R.id.athlete_codes_container).isShown)
        assertNull(StoredValues.getAthleteWorkoutFile(app, "A1"))
    }

    /**
     * A delete with type "athlete" queues a push-tag change that maps the code to an empty string.
     * After idle the athlete list is already empty, so the view model does not wait for the push
     * service to answer.
     */
    @Test
    fun deletingAnAthleteCodeRemovesItsPushTagAndGoesOnWithoutTheServers() {
        onMain { StoredValues.addAthleteTrainingIds(app, "A7") }
        val vm = SettingsViewModel(app)
        vm.deleteCode(LoginId("A7"), "athlete")
        idle()
        // The check compares raw JSON text, so it depends on the tag object being written with no
        // spaces.
        assertTrue(queuedTagChanges().contains("""{"A7":""}"""))
        assertEquals(emptyList<LoginId>(), vm.athleteCodes.value)
    }

    /**
     * "C1" is stored as both an athlete code and a therapy code. Only the exact lowercase
     * "athlete" names the athlete entry ("Run"). "Athlete" names the therapy entry ("Back"), and
     * deleteCode with "" removes only the therapy entry, so the athlete entry keeps "Run".
     */
    @Test
    fun onlyTheTypeAthleteSelectsTheAthleteStore() {
        onMain {
            StoredValues.addAthleteTrainingIds(app, "C1")
            StoredValues.addTherapyTrainingIds(app, "{}", "C1")
        }
        val vm = SettingsViewModel(app)
        vm.editCode("Run", LoginId("C1"), "athlete")
        vm.editCode("Back", LoginId("C1"), "Athlete")
        idle()
        assertEquals(listOf(LoginId("C1", "Run")), vm.athleteCodes.value)
        assertEquals(listOf(LoginId("C1", "Back")), vm.loginCodes.value)
        vm.deleteCode(LoginId("C1"), "")
        idle()
        assertEquals(emptyList<LoginId>(), vm.loginCodes.value)
        assertEquals(listOf(LoginId("C1", "Run")), vm.athleteCodes.value)
    }

    @Test
    fun theDisplayNameIsNameAndCodeOnlyForANameOtherThanTheCode() {
        // A name that differs from the code gives "name (code)". A null name, an empty name, or a
        // name equal to the code gives the bare code.
        assertEquals("Gym (A1)", LoginId("A1", "Gym").loginDisplayName)
        for (name in listOf(null, "", "A1")) assertEquals("A1", LoginId("A1", name).loginDisplayName)
    }

    /**
     * Launches the main activity, switches the bottom navigation to the settings graph, and idles
     * so the settings fragment is attached before callers look up its views.
     */
    private fun openSettings(): MainActivity = launchMain().also {
        it.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.nav_graph_setting
        idle()
    }

    /**
     * Finds the row showing the given text and clicks one of its child buttons by id. After a
     * rename, callers must pass the new "name (code)" text.
     */
    private fun tap(main: MainActivity, list: Int, code: String, button: Int) {
        row(main.findViewById(list), code).findViewById<View>(button).performClick()
        idle()
    }

    /** Renames the row [shown] through the rename dialog, which shows [name] and the code as its hint. */
    private fun rename(main: MainActivity, list: Int, shown: String, name: String, newName: String) {
        // Opens the rename dialog from the edit button of the row, then takes the latest dialog
        // Robolectric has seen.
        tap(main, list, shown, R.id.ivEdit)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Searches the dialog's view tree depth first and returns the first EditText it meets, or
        // null if there is none.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { edit(it) }
        val field = edit(dialog.window!!.decorView)!!
        assertEquals(name, field.text.toString())
        // The expected hint is cut out of the row text: "Knee (T1)" gives "T1". A bare "T1" has no
        // "(", so substringAfter returns the whole string and removeSuffix leaves it as "T1".
        assertEquals(shown.substringAfter("(").removeSuffix(")"), field.hint)
        field.setText(newName)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Accepts the latest dialog, which for the callers here is the delete confirmation opened by
     * tap.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The tag changes the OneSignal SDK holds back while it can't reach its servers. */
    private fun queuedTagChanges(): List<String> {
        // Reads OneSignal internals by reflection: the static taskRemoteController, its waiting
        // queue, the innerTask of each queued entry, and then every JSONObject field of that task
        // as text. ReflectionHelpers fails if any of these field names is absent.
        val controller = ReflectionHelpers.getStaticField<Any>(OneSignal::class.java, "taskRemoteController")
        return ReflectionHelpers.getField<Collection<Any>>(controller, "taskQueueWaitingForInit")
            .map { ReflectionHelpers.getField<Any>(it, "innerTask") }
            .flatMap { task -> task.javaClass.declaredFields.filter { it.type == JSONObject::class.java }
                .map { it.isAccessible = true; it.get(task).toString() } }
    }
}
