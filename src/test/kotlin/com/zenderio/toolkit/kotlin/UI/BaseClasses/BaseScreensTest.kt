/*
 * Tests the toolkit's BaseActivity and BaseFragment. The host activity passes back presses,
 * options selections, activity results and permission results to its registered lifecycle
 * callbacks in registration order. Back and options stop at the first callback that consumes them,
 * and reach the activity's AfterDelegates hooks only if none does. Fragments added with
 * addFragment keep their root view across back stack changes, and their callbacks and LiveData
 * subscriptions follow that view. The file also checks deeplink splitting and tab selection state.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import com.zenderio.toolkit.kotlin.AnimationType
import com.zenderio.toolkit.kotlin.Global.ToolkitAppClass
import com.zenderio.toolkit.kotlin.LifecycleCallbackAdapter
import com.zenderio.toolkit.kotlin.Utils.permissions.PermissionsManager
import com.zenderio.toolkit.legacy.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseScreensTest.App::class)
class BaseScreensTest {
    /**
     * The app overrides only externalLog, so logging does nothing in tests.
     */
    class App : ToolkitAppClass() {
        override fun externalLog(priority: Int, tag: String?, message: String?, t: Throwable?) {}
    }

    /**
     * The host's content is a FrameLayout with R.id.fragment_container, and the fragment tests
     * rely on this container.
     */
    class Host : BaseActivity() {
        val log = mutableListOf<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        }
        /**
         * Both hooks log and return false, so the activity itself never consumes the event.
         */
        override fun onBackPressedAfterDelegates(value: Int) = false.also { log += "activity back" }
        override fun onOptionsItemSelectedAfterDelegates(item: MenuItem, value: Int) = false.also { log += "activity options" }
        /**
         * Each registered reference is unwrapped with get(), so the tests compare callback
         * objects.
         */
        fun callbacks() = getLifecycleCallbacks().map { it.get() }
    }

    /**
     * Cb logs every event under its name, and consume decides what it returns for back and
     * options.
     */
    class Cb(private val name: String, private val log: MutableList<String>, private val consume: Boolean = false) : LifecycleCallbackAdapter {
        override fun onBackPressed(data: Int) = consume.also { log += "$name back" }
        override fun onOptionsItemSelected(item: MenuItem) = consume.also { log += "$name options" }
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { log += "$name result $requestCode" }
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) { log += "$name permissions $requestCode" }
        override fun clearResources() { log += "$name clear" }
    }

    class Screen : BaseFragment() {
        val log = mutableListOf<String>()
        val data = MutableLiveData<String?>()
        /**
         * The screen's callback consumes, so a back press stops there while the screen's view
         * exists.
         */
        val consumer = Cb("screen cb", log, consume = true)
        var created = 0
        override fun onCreatedView(container: ViewGroup?, savedInstanceState: Bundle?): View = TextView(context).also { created++ }
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            registerLifecycleCallback(consumer)
            data.subscribe { log += "got $it" }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun activityHandsEventsToItsCallbacksInOrderUntilOneConsumes() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        val log = host.log
        val one = Cb("one", log); val two = Cb("two", log, consume = true); val three = Cb("three", log)
        listOf(one, two, three).forEach { host.registerLifecycleCallback(it) }
        // PermissionsManager.instance is registered ahead of any callback the test adds.
        assertEquals(listOf(PermissionsManager.instance, one, two, three), host.callbacks())

        host.onRequestPermissionsResult(7, arrayOf("p"), intArrayOf(0))
        val request = Intent(Intent.ACTION_VIEW)
        host.startActivityForResult(request, 5)
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, null)
        host.onBackPressed()
        assertTrue(host.onOptionsItemSelected(RoboMenuItem(1)))
        // Permission and activity results go to all three callbacks. Back and options stop at
        // "two", which consumes, so onOptionsItemSelected returns true.
        assertEquals(listOf("one permissions 7", "two permissions 7", "three permissions 7", "one result 5", "two result 5",
            "three result 5", "one back", "two back", "one options", "two options"), log)

        log.clear()
        host.unregisterLifecycleCallback(two)
        // With "two" removed nothing consumes, so both events reach the activity's hooks after
        // every callback, and the unconsumed back press finishes the activity.
        assertFalse(host.onOptionsItemSelected(RoboMenuItem(1)))
        host.onBackPressed()
        assertEquals(listOf("one options", "three options", "activity options", "one back", "three back", "activity back"), log)
        assertTrue(host.isFinishing)

        log.clear()
        controller.destroy()
        // Destroying the activity calls clearResources on the callbacks still registered, and the
        // removed "two" is not cleared.
        assertEquals(listOf("one clear", "three clear"), log)
    }

    @Test
    fun addedFragmentKeepsItsRootAndCallbacksAndSubscriptionsFollowItsView() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        val first = Screen()
        // The back stack entry is named after the fragment's simple class name.
        host.addFragment(first, addToBackstack = true, animationType = AnimationType(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out))
        idle()
        assertSame(first, host.getVisibleFragment())
        assertTrue(host.isCurrentFragmentOfType(Screen::class.java))
        assertEquals("Screen", host.supportFragmentManager.getBackStackEntryAt(0).name)
        assertSame(host, first.fragmentCreatedListener)
        val root = first.view

        // The null value is not delivered, so the log gains only "got a" and "got b".
        first.data.value = "a"; first.data.value = null; first.data.value = "b"
        host.onBackPressed()
        assertEquals(listOf("got a", "got b", "screen cb back"), first.log)
        // The fragment's callback consumed the back press, so the activity keeps running.
        assertFalse(host.isFinishing)

        host.addFragment(Screen(), addToBackstack = true, tag = "second")
        idle()
        // Replacing the first screen clears its callback and stops its subscription, so "c" is not
        // logged while its view is gone.
        assertEquals(listOf("got a", "got b", "screen cb back", "screen cb clear"), first.log)
        assertFalse(first in host.callbacks())
        first.data.value = "c"
        assertEquals("screen cb clear", first.log.last())

        host.supportFragmentManager.popBackStackImmediate()
        // Popping back shows the same root without calling onCreatedView again, and the pending
        // "c" arrives.
        assertSame(root, first.view)
        assertEquals(1, first.created)
        assertEquals("got c", first.log.last())

        controller.destroy()
        val late = Screen()
        host.addFragment(late)
        // After the activity is destroyed, addFragment does not set the fragment's created
        // listener.
        assertNull(late.fragmentCreatedListener)
    }

    @Test
    fun toolbarBackButtonFollowsTheHelpers() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val screen = Screen()
        host.addFragment(screen)
        idle()
        screen.setToolbar(Toolbar(host))
        // This reads the DISPLAY_HOME_AS_UP bit of the action bar that setToolbar installed.
        fun homeAsUp() = host.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0
        screen.showBackButton()
        assertTrue(homeAsUp())
        screen.hideBackButton()
        assertFalse(homeAsUp())
    }

    @Test
    fun deeplinkIsSplitIntoSegmentsWithoutQuotesAndTrailingEmptyOnes() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The surrounding quotes and the backslash are removed, and trailing empty segments are
        // dropped, so "app/plan\/7//" gives app, plan and 7.
        assertArrayEquals(arrayOf("app", "plan", "7"), host.handleDeeplink("\"app/plan\\/7//\""))
        // Leading and inner empty segments are kept, so "/a//b/" gives "", a, "", b.
        assertArrayEquals(arrayOf("", "a", "", "b"), host.handleDeeplink("/a//b/"))
        // "/" gives an empty array, while an empty string or null gives null.
        assertArrayEquals(arrayOf<String>(), host.handleDeeplink("/"))
        assertNull(host.handleDeeplink(""))
        assertNull(host.handleDeeplink(null))
    }

    @Test
    fun tabSelectionIsClearedOnDeselectSoTheNextReselectSelectsAgain() {
        val tab = object : BaseTabFragment() {
            var selected = 0
            override val pageTitle = "tab"
            override fun onPageSelected() { selected++ }
        }
        tab.onTabSelected()
        tab.onTabReselected()
        // A plain reselect while already selected does not call onPageSelected again, but a forced
        // reselect does.
        assertEquals(1, tab.selected)
        tab.onTabReselected(forceReselect = true)
        assertEquals(2, tab.selected)
        tab.onTabDeselected()
        assertFalse(tab.isSelected)
        // Deselecting clears isSelected, so the next plain reselect selects again and counts.
        tab.onTabReselected()
        assertEquals(3, tab.selected)
        assertTrue(tab.isSelected)
    }
}
