/*
 * Tests the Basic tab against a MockWebServer given as portal.baseUrl. Its request names user
 * basic and the device id. Plans group under capitalized level headers in the order levels first
 * appear, level-less plans come last, and titles over 36 characters are cut. Refresh shows the
 * spinner until a reply comes, even a failed one, and rows open the workout by plan id. The view
 * model falls back to the saved reply only while offline.
 */
package at.talsatra.ui.basic

import android.net.ConnectivityManager
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.talsatra.R
import at.talsatra.databinding.ListElementItemBinding
import at.talsatra.assertShows
import at.talsatra.idle
import at.talsatra.launchMain
import at.talsatra.nav
import at.talsatra.row
import at.talsatra.settings.StoredValues
import at.talsatra.ui.adapter.Header
import at.talsatra.ui.adapter.TrainingListItem
import at.talsatra.ui.adapter.TrainingListItemVH
import at.talsatra.util.Failed
import at.talsatra.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BasicWorkoutsTest {
    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The URL is set before any activity starts, so the app's first request goes to this server.
     */
    @Before
    fun setUp() {
        server.start()
        System.setProperty("portal.baseUrl", server.url("/").toString())
    }

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("portal.baseUrl")
        server.shutdown()
    }

    @Test
    fun basicTabListsThePortalPlansByLevelRefreshesAndOpensAPlan() {
        // Queued before launch, because the tab asks for plans as it starts.
        server.enqueue(MockResponse().setBody(PLANS))
        val main = launchMain()
        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        waitFor { !refresh.isRefreshing }
        val form = server.takeRequest().body.readUtf8()
        // The trailing & shows that more fields follow the device id; the body doubles as the
        // failure message.
        assertTrue(form, form.contains("user_id=basic&device_id=${StoredValues.getUniqueId(app)}&"))
        // Worked example: Stretch and Walk are advanced, so both sit under Advanced. The
        // 43-character title keeps its first 36 and gets "...". Free has no level and comes last,
        // without a header.
        assertShows(listOf("Advanced", "Stretch", "Walk", "Beginner", "A title that is over thirty-five cha...", "Free"),
            main.findViewById(R.id.rv_da_items))

        // pull to refresh asks again; the spinner shows while loading and stops on a failure too
        // held back a little, so the reply can't come before the request has suspended
        server.enqueue(MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS))
        // Calling the private refresh listener stands in for a pull gesture.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        // The spinner is on before the delayed 500 reply arrives.
        assertTrue(refresh.isRefreshing)
        waitFor { !refresh.isRefreshing }
        // One request at start and one on refresh.
        assertEquals(2, server.requestCount)

        row(main.findViewById(R.id.rv_da_items), "Walk").performClick()
        idle()
        assertEquals(R.id.navigation_workout, main.nav.currentDestination?.id)
        // Walk has pid 3, passed on as planId.
        assertEquals(3, main.nav.currentBackStackEntry?.arguments?.getInt("planId"))
        assertEquals("Walk", main.supportActionBar?.title)
    }

    @Test
    fun plansGroupUnderTheLevelsInTheirFirstOrderAndLongTitlesAreCut() {
        server.enqueue(MockResponse().setBody(
            """{"status":"success","plans":[{"pid":1,"title":"${"x".repeat(35)}","level":"intermediate"},
            {"pid":2,"title":"${"y".repeat(36)}"},{"pid":3,"title":"${"z".repeat(40)}","level":"intermediate"}]}"""))
        // The view model starts loading when built, so the test only waits on it.
        val vm = viewModel()
        waitFor { vm.workoutItems.value?.data != null }
        // 35 x's stay whole, 40 z's become 36 plus "...", and the level-less y plan follows the
        // Intermediate group.
        assertEquals(listOf(Header("Intermediate"), item("x".repeat(35), 1), item("z".repeat(36) + "...", 3),
            item("y".repeat(36), 2)), vm.workoutItems.value?.data)
    }

    @Test
    fun aRecycledRowShowsOnlyTheIconOfItsTraining() {
        // The same holder is bound twice: first to an item with its boolean set, then to one
        // without. The second binding must reset both icons.
        val row = TrainingListItemVH(FrameLayout(ContextThemeWrapper(app, R.style.Theme_Talsatra)))
        row.mData = TrainingListItem("New", true, 1, "basic")
        row.mData = item("Old", 2)
        val binding = ListElementItemBinding.bind(row.itemView)
        assertEquals(View.GONE, binding.ivNewTrainingIcon.visibility)
        assertEquals(View.VISIBLE, binding.ivDefaultTrainingIcon.visibility)
    }

    @Test
    fun offlineTheSavedReplyIsShownAndWithoutOneLoadingFails() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = shadowOf(manager)
        val online = manager.activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // Offline with nothing saved, the view model fails at once, without any wait.
        assertTrue(viewModel().workoutItems.value is Failed)

        network.setActiveNetworkInfo(online)
        server.enqueue(MockResponse().setBody(PLANS))
        val first = viewModel()
        waitFor { first.workoutItems.value?.data != null }

        network.setActiveNetworkInfo(null)
        // Offline again, a new view model shows the reply saved by the first, and the request
        // count stays at 1.
        assertEquals(first.workoutItems.value, viewModel().workoutItems.value)
        assertEquals(1, server.requestCount)
        // online, a failed request fails instead of showing the saved copy
        network.setActiveNetworkInfo(online)
        server.enqueue(MockResponse().setResponseCode(500).setBody("x"))
        val failed = viewModel()
        waitFor { failed.workoutItems.value is Failed }
    }

    /**
     * Builds BasicViewModel with its two other dependencies taken from Koin's global context.
     */
    private fun viewModel() = GlobalContext.get().run { BasicViewModel(app, get(), get()) }

    private fun item(title: String, pid: Int) = TrainingListItem(title, false, pid, "basic")

    private companion object {
        const val PLANS = """{"status":"success","plans":[
            {"pid":1,"title":"Stretch","level":"advanced","blocks":[]},
            {"pid":2,"title":"A title that is over thirty-five characters","level":"beginner"},
            {"pid":3,"title":"Walk","level":"advanced"},
            {"pid":4,"title":"Free"}]}"""
    }
}
