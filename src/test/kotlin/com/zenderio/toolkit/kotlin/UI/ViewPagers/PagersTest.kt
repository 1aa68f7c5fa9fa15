/*
 * Robolectric tests for the view pagers. A ToolkitPager or SmartToolkitPager gets an id, becomes
 * the content of a FragmentActivity and is filled with Page fragments, whose log records
 * selection, deselection, data changes and layout. The tests drive selection by position and by
 * referenceId, check edge-only swiping on the swipe-controlled pagers, and cover the parallax
 * transformer and the view recycling in ToolkitRecyclingPagerAdapter. The main looper is idled
 * after setup so fragment transactions and layout finish before the assertions.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BasePagerFragment
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@Suppress("DEPRECATION")
class PagersTest {
    /**
     * Fragment that appends each callback to log. Fragments need a public no-argument constructor,
     * so the id is set through the secondary one, and pageTitle shows it.
     */
    class Page() : BaseTabFragment() {
        constructor(id: Int) : this() { referenceId = id }
        val log = mutableListOf<String>()
        override val pageTitle get() = "page $referenceId"
        override fun onPageSelected() { log += "selected" }
        override fun onPageDeselected() { log += "deselected" }
        override fun notifyDataSetChanged() { log += "changed" }
        override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) { log += "layout $right" }
    }

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Fragment pagers need a view id, so one is generated before the pager becomes the content
     * view.
     */
    private fun <P : ViewPager> show(pager: P) = pager.also { it.id = View.generateViewId(); activity.setContentView(it); idle() }

    @Test
    fun toolkitPagerSelectsByPositionAndReferenceIdAndHandsLayoutToTheCurrentPage() {
        val pages = listOf(Page(10), Page(20), Page(30))
        val pager = show(ToolkitPager(activity, null))
        val changes = mutableListOf<Int>()
        // Collects every position the page-change callback reports.
        pager.onPageChange = { changes += it }
        pager.adapter = ToolkitPagerAdapter(activity.supportFragmentManager).addAll(*pages.toTypedArray())
        idle()

        // Going from page 0 to page 2 deselects page 0 and selects page 2; page 1 gets no
        // callback.
        pager.currentItem = 2
        assertEquals(listOf("deselected"), pages[0].log)
        assertEquals(listOf("selected"), pages[2].log)
        // changeCurrentItem looks a page up by referenceId. 20 is page 1, so it switches and
        // returns true, while 99 matches nothing and returns false with no change.
        assertTrue(pager.changeCurrentItem(20))
        assertFalse(pager.changeCurrentItem(99))
        // Only the two real switches are reported, in order.
        assertEquals(listOf(2, 1), changes)
        assertEquals("page 30", pager.adapter!!.getPageTitle(2))

        // A layout pass forwards its bounds to the current page, now page 1, so its log ends with
        // right = 123.
        pager.layout(0, 0, 123, 50)
        assertEquals("layout 123", pages[1].log.last())
        // A data change reaches every page, not just the current one.
        pager.adapter!!.notifyDataSetChanged()
        assertTrue(pages.all { it.log.last() == "changed" })
    }

    @Test
    fun toolkitPagerWithAnEmptyAdapterLaysOut() {
        val pager = show(ToolkitPager(activity, null))
        // With no pages, layout still has to complete, and there is no current fragment.
        pager.adapter = ToolkitPagerAdapter(activity.supportFragmentManager)
        pager.layout(0, 0, 77, 50)
        assertNull(pager.getCurrentFragment())
    }

    @Test
    fun smartPagerSelectsTheResumedPrimaryPageAndFindsPagesById() {
        val pages = listOf(Page(10), Page(20), Page(30))
        val pager = show(SmartToolkitPager(activity, null))
        // The extended interface maps a reference id to a position, here by searching pages for
        // it.
        pager.adapter = SmartToolkitPagerExtendedAdapter(activity.supportFragmentManager, object : SmartToolkitPagerInterfaceExtended {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
            override fun getItemForId(id: Int) = pages.indexOfFirst { it.referenceId == id }
        })
        idle()

        // 30 is at position 2. After idling, the pager sits on 2, page 2's last callback is
        // selected and page 1's is deselected.
        assertTrue(pager.changeCurrentItem(30))
        idle()
        assertEquals(2, pager.currentItem)
        assertEquals("selected", pages[2].log.last())
        assertEquals("deselected", pages[1].log.last())
        assertFalse(pager.changeCurrentItem(99))
        // The data change is the last callback page 2 receives.
        pager.adapter!!.notifyDataSetChanged()
        assertEquals("changed", pages[2].log.last())
    }

    @Test
    fun swipeControlledPagersTakeOnlyRightEdgeDragsOnTheFirstPage() {
        // Runs the same checks on both pager kinds; set switches swipeEnabled and normalSwipe, and
        // edge reads edgeSwipe.
        fun check(pager: ViewPager, scrX: Double, set: (Boolean, Boolean) -> Unit, edge: () -> Boolean) {
            val width = activity.resources.displayMetrics.widthPixels
            // scrXWidth is 95% of the screen width; touches to its right count as edge swipes.
            assertEquals(0.95 * width, scrX, 0.001)
            fun ev(action: Int, x: Float) = MotionEvent.obtain(0, 0, action, x, 10f, 0)
            set(false, false)
            // With swiping off, a touch in the edge zone is neither intercepted nor handled.
            assertFalse(pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, width - 1f)))
            assertFalse(pager.onTouchEvent(ev(MotionEvent.ACTION_DOWN, width - 1f)))
            set(true, false)
            // With swiping on but normal swipe off, a touch at x 5, left of the zone, is not taken
            // and sets no edge swipe.
            assertFalse(pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 5f)))
            assertFalse(edge())
            assertFalse(pager.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 5f)))
            // A down at width - 1 lies past scrXWidth and turns edgeSwipe on; the following up
            // turns it off.
            pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, width - 1f))
            assertTrue(edge())
            pager.onInterceptTouchEvent(ev(MotionEvent.ACTION_UP, width - 1f))
            assertFalse(edge())
        }
        val old = ToolkitSwipeControlledPager(activity, null)
        check(old, old.scrXWidth, { on, normal -> old.swipeEnabled = on; old.normalSwipe = normal }, { old.edgeSwipe })
        val smart = SmartToolkitSwipeControlledPager(activity, null)
        check(smart, smart.scrXWidth, { on, normal -> smart.swipeEnabled = on; smart.normalSwipe = normal }, { smart.edgeSwipe })
    }

    @Test
    fun parallaxMovesTheAddedViewsOfPagesInView() {
        // Child with id 7 and a width of 200 px, the view the transformer moves.
        val child = View(activity).apply { id = 7; layout(0, 0, 200, 10) }
        val page = FrameLayout(activity).apply { addView(child) }
        val parallax = ParallaxPager().apply { addParallax(7) }

        // Half a page away, the child is shifted to -20 px.
        parallax.transformPage(page, 0.5f)
        assertEquals(-20f, child.translationX, 0.001f)
        // At 1.5 the page is out of view, and the child's translation stays at -20.
        parallax.transformPage(page, 1.5f)
        assertEquals(-20f, child.translationX, 0.001f)
    }

    @Test
    fun recyclingAdapterHandsScrapViewsOfTheSameTypeBackUntilDataChanges() {
        val converts = mutableListOf<View?>()
        // Two view types alternate by position parity over four positions. getView logs each
        // convertView it receives and only builds a TextView when none is given.
        val adapter = object : ToolkitRecyclingPagerAdapter() {
            override fun getViewTypeCount() = 2
            override fun getItemViewType(position: Int) = position % 2
            override fun getCount() = 4
            override fun getView(position: Int, convertView: View?, container: ViewGroup): View? {
                converts += convertView
                return convertView ?: TextView(container.context)
            }
        }
        val container = FrameLayout(activity)
        // Nothing has been destroyed yet, so positions 0 to 2 all get null and build new views.
        val first = (0..2).map { adapter.instantiateItem(container, it) }
        assertEquals(listOf(null, null, null), converts)
        // Destroying files the views in scrap by type: positions 0 and 2 under type 0, position 1
        // under type 1.
        first.forEachIndexed { position, view -> adapter.destroyItem(container, position, view) }

        converts.clear()
        // Position 2 (type 0) gets back position 2's old view and position 3 (type 1) gets
        // position 1's, so views only return within their own type.
        val again = listOf(adapter.instantiateItem(container, 2), adapter.instantiateItem(container, 3))
        assertEquals(listOf(first[2], first[1]), converts)
        again.forEachIndexed { i, view -> adapter.destroyItem(container, i + 2, view) }

        // A data change drops the scrap, so the next two positions get null again.
        adapter.notifyDataSetChanged()
        converts.clear()
        adapter.instantiateItem(container, 0)
        adapter.instantiateItem(container, 1)
        assertEquals(listOf(null, null), converts)
    }
}
