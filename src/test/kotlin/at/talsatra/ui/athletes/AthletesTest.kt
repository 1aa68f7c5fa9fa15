/*
 * Runs the Athletes tab against a TestPortal. An unlock code checked at the portal opens the
 * access screen, and an access code stores the athlete's plan file and opens the list. The list
 * shows a header per code with its plans by date, and more codes come from the menu. Pull to
 * refresh asks for every stored code again. The asked list shows that blank codes never reach the
 * portal, and an opened plan must not reopen after Back or a re-created activity.
 */
package at.talsatra.ui.athletes

import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.talsatra.R
import at.talsatra.TestPortal
import at.talsatra.addCodeFromMenu
import at.talsatra.closeDialog
import at.talsatra.dialogMessage
import at.talsatra.enterCode
import at.talsatra.idle
import at.talsatra.nav
import at.talsatra.openTab
import at.talsatra.plan
import at.talsatra.rowTexts
import at.talsatra.screenshot
import at.talsatra.settings.StoredValues
import at.talsatra.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AthletesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * ATHLETE1's plans are served with the later date first, so the list's date order shows.
     * Building the portal sets portal.baseUrl for each test instance.
     */
    private val portal = TestPortal(
        mapOf(
            "ATHLETE1" to plan(2, "Later", "2024-05-08") + "," + plan(1, "Sooner", "2024-05-06"),
            "ATHLETE2" to plan(3, "Jumps", "2024-05-07")
        ),
        unlock = setOf("UNLOCK1")
    )

    @After
    fun tearDown() {
        // close() puts the previous portal.baseUrl back before the server stops.
        portal.close()
        stopKoin()
    }

    /**
     * Storing the unlock code first lets the tab open past its unlock screen. Each code gets an
     * empty plan file and joins the athlete codes.
     */
    private fun storeCodes(vararg codes: String) = runBlocking {
        StoredValues.saveAthleteUnlockCode(app, "UNLOCK1")
        codes.forEach {
            StoredValues.saveAthleteWorkoutFile(app, """{"status":"success","plans":[]}""", it)
            StoredValues.addAthleteTrainingIds(app, it)
        }
    }

    private fun codes() = StoredValues.getAthleteTrainingIds(app).map { it.code }.toSet()

    @Test
    fun unlockCodeIsCheckedAtThePortalThenOpensTheAccessScreen() {
        val main = openTab(R.id.nav_graph_athletes).get()
        assertEquals(R.id.athletesUnlockFragment, main.nav.currentDestination?.id)

        main.enterCode("  ")
        // The blank entry is dropped before any request, since the asked list checked below starts
        // at NOPE.
        main.enterCode("NOPE")
        waitFor("the refusal") { dialogMessage() != null }
        assertEquals(main.getString(R.string.athlete_unlock_code_does_not_exist), dialogMessage())
        closeDialog()
        main.enterCode("DOWN")
        // DOWN makes the portal drop the connection, and the dialog shows the HTTP client's error
        // text.
        waitFor("the failure") { dialogMessage()?.startsWith("unexpected end of stream") == true }
        closeDialog()
        // Neither the refusal nor the failure stores an unlock code.
        assertEquals("", StoredValues.getAthleteUnlockCode(app))

        main.enterCode("UNLOCK1")
        waitFor("the access screen") { main.nav.currentDestination?.id == R.id.athleteAccessFragment }
        assertEquals("UNLOCK1", StoredValues.getAthleteUnlockCode(app))
        // distinct() lets a code be asked more than once, but the order of first asks must match.
        assertEquals(listOf("NOPE", "DOWN", "UNLOCK1"), portal.asked.distinct())
        // Back leaves the tab instead of going back to the unlock screen
        assertEquals(R.id.navigation_basic, main.nav.previousBackStackEntry?.destination?.id)
        screenshot(main.window.decorView, "athletes-access")
    }

    @Test
    fun accessCodeSavesTheAthleteFileAndOpensTheList() {
        StoredValues.saveAthleteUnlockCode(app, "UNLOCK1")
        val main = openTab(R.id.nav_graph_athletes).get()
        assertEquals(R.id.athleteAccessFragment, main.nav.currentDestination?.id)

        main.enterCode("NOBODY")
        waitFor("the refusal") { dialogMessage() != null }
        // Here an unknown code shows the app's own string, while the menu's dialog below shows the
        // portal's message as it came.
        assertEquals(main.getString(R.string.error_login_not_existing_user_id), dialogMessage())
        closeDialog()

        main.enterCode("ATHLETE1")
        waitFor("the list") { main.nav.currentDestination?.id == R.id.athletesFragment }
        assertEquals(setOf("ATHLETE1"), codes())
        assertNotNull(StoredValues.getAthleteWorkoutFile(app, "ATHLETE1"))
        assertEquals(R.id.navigation_basic, main.nav.previousBackStackEntry?.destination?.id)
        val list = main.findViewById<RecyclerView>(R.id.rv_athletes_list)
        // Sooner has the earlier date, so the two plans appear reversed from the portal's order,
        // below the code's header row.
        waitFor("the plans by date") { list.rowTexts() == listOf("Code: ATHLETE1", "Sooner", "Later") }
    }

    @Test
    fun listShowsEachCodeAddsCodesFromTheMenuAndOpensAPlanOnItsCode() {
        storeCodes("ATHLETE1")
        // A stored login name shows in the header, with the code after it in parentheses.
        runBlocking { StoredValues.addAthleteLoginName(app, "ATHLETE1", "Anna") }
        val controller = openTab(R.id.nav_graph_athletes)
        val main = controller.get()
        assertEquals(R.id.athletesFragment, main.nav.currentDestination?.id)
        val list = main.findViewById<RecyclerView>(R.id.rv_athletes_list)
        waitFor("the plans, the code's name kept") { list.rowTexts() == listOf("Code: Anna (ATHLETE1)", "Sooner", "Later") }

        main.addCodeFromMenu(" ")
        main.addCodeFromMenu("NOBODY")
        waitFor("the portal's message") { dialogMessage() == "Unknown code NOBODY" }
        closeDialog()
        main.addCodeFromMenu("ATHLETE2")
        // Five rows: two code headers, ATHLETE1's two plans and ATHLETE2's one.
        waitFor("both codes") { list.rowTexts().size == 5 }
        assertEquals(setOf("Code: Anna (ATHLETE1)", "Sooner", "Later", "Code: ATHLETE2", "Jumps"), list.rowTexts().toSet())
        // ATHLETE1 is asked once, by the first load, and the blank entry never reached the portal.
        assertEquals(listOf("ATHLETE1", "NOBODY", "ATHLETE2"), portal.asked)
        screenshot(main.window.decorView, "athletes-list")

        // Clicking a plan row opens the workout with the row's code as its argument and the plan's
        // title on the action bar.
        list.children.first { it.findViewById<TextView>(R.id.title_element)?.text == "Jumps" }.performClick()
        idle()
        assertEquals(R.id.navigation_workout, main.nav.currentDestination?.id)
        assertEquals("ATHLETE2", main.nav.currentBackStackEntry?.arguments?.getString("code"))
        assertEquals("Jumps", main.supportActionBar?.title)

        // Back and a re-created screen stay on the list instead of opening the plan again
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.athletesFragment, main.nav.currentDestination?.id)
        // Re-creating the activity must not replay the earlier navigation to the plan.
        controller.recreate()
        idle()
        assertEquals(R.id.athletesFragment, controller.get().nav.currentDestination?.id)
    }

    @Test
    fun pullToRefreshRequestsEveryCodeAgainAndKeepsThem() {
        storeCodes("ATHLETE1", "ATHLETE2")
        val main = openTab(R.id.nav_graph_athletes).get()
        waitFor("the first load") { portal.asked.size == 2 }
        portal.asked.clear()
        // The refresh listener is private, so it is read by reflection and called as a pull would
        // call it.
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Both codes must be asked again and the spinner must stop; the stored codes and the
        // screen stay as they were.
        waitFor("both requests") { portal.asked.size == 2 && !swipe.isRefreshing }
        assertEquals(setOf("ATHLETE1", "ATHLETE2"), portal.asked.toSet())
        assertEquals(setOf("ATHLETE1", "ATHLETE2"), codes())
        assertEquals(R.id.athletesFragment, main.nav.currentDestination?.id)
        waitFor("both lists") { main.findViewById<RecyclerView>(R.id.rv_athletes_list).rowTexts().size == 5 }
    }
}
