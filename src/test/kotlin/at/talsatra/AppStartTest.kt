/*
 * Drives a first and a second app start under Robolectric. The launcher intent must resolve to
 * StartActivity, and accepting there must start MainActivity and finish the start screen.
 * MainActivity must show its toolbar and four bottom tabs, with the basic tab selected and titled,
 * and must ask only for the notification permission. Both screens are saved as images. A later
 * StartActivity in the same test must forward to MainActivity with no tap.
 */
package at.talsatra

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    /**
     * Koin's global context outlives each test, so stopping it lets the next test's application
     * start it again.
     */
    @After
    fun tearDown() = stopKoin()

    private val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage("at.talsatra.android")

    @Test
    fun firstLaunchShowsStartScreenThenMainAndSecondLaunchGoesStraightToMain() {
        assertTrue(RuntimeEnvironment.getApplication() is ApplicationClass)
        // single() fails if the package declares no launcher activity, or more than one.
        val component = RuntimeEnvironment.getApplication().packageManager
            .queryIntentActivities(launcher, 0).single().activityInfo.name
        assertEquals(StartActivity::class.java.name, component)

        val start = Robolectric.buildActivity(StartActivity::class.java, launcher).setup().get()
        idle()
        assertTrue(!start.isFinishing)
        screenshot(start.window.decorView, "start")

        start.findViewById<View>(R.id.acceptBtn).performClick()
        val next = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(start.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        assertNotNull(main.findViewById<Toolbar>(R.id.toolbar))
        val bottom = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        assertEquals(4, bottom.menu.size())
        assertEquals(R.id.navigation_basic, bottom.selectedItemId)
        assertEquals(main.getString(R.string.title_basic), main.supportActionBar?.title)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).lastRequestedPermission?.requestedPermissions?.single())
        screenshot(main.window.decorView, "main")

        // second launch: the start screen hands on to MainActivity at once
        val again = Robolectric.buildActivity(StartActivity::class.java, launcher).setup().get()
        // Nothing is clicked here; the forward comes from state that the first acceptance left in
        // the same application.
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
        assertTrue(again.isFinishing)
    }
}
