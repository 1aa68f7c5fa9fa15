/*
 * Robolectric tests for the RecyclerView toolkit. Each test builds a ToolkitDelegationAdapter with
 * one AbstractAdapterDelegate that claims Row items and creates RowItem views, then hosts it
 * through show in a RecyclerView inside a set-up activity. It idles the paused main looper so
 * layout and posted updates finish before any assertion. RowItem appends to its events list when
 * it is selected, cleared or starts an animation, and several tests read that list back. The tests
 * cover binding and fallback rows, endless-scroll loading rows, drag and swipe through
 * ToolkitSwipeMoveItemTouchCallback, row animations and animation wrappers, grid spacing and the
 * adapter extension helpers.
 */
package com.zenderio.toolkit.kotlin.UI.RecyclerView

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.animation.Animation
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenderio.toolkit.kotlin.GlobalListItemListener
import com.zenderio.toolkit.kotlin.OnItemMovedListener
import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType
import com.zenderio.toolkit.kotlin.UI.BaseClasses.LinearListItem
import com.zenderio.toolkit.kotlin.UI.BaseClasses.SwipeMoveItem
import com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag.SwipeLock
import com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag.ToolkitSwipeMoveDelegate
import com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag.ToolkitSwipeMoveItemTouchCallback
import com.zenderio.toolkit.kotlin.Utils.extensions.notifyAllItemChanged
import com.zenderio.toolkit.kotlin.Utils.extensions.notifyItemChanged
import com.zenderio.toolkit.kotlin.Utils.extensions.toolkitAdapter
import com.zenderio.toolkit.kotlin.Utils.extensions.toolkitItem
import com.zenderio.toolkit.kotlin.animation.recyclerview.ScaleInAnimationAdapter
import com.zenderio.toolkit.kotlin.animation.recyclerview.ScaleInBottomAnimationAdapter
import com.zenderio.toolkit.kotlin.animation.recyclerview.SlideInBottomAnimationAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolkitListsTest {

    /**
     * Item type the test delegate claims; name is a var so the notifyItemChanged tests can change
     * it in place.
     */
    class Row(var name: String) : ItemViewType
    /**
     * Item type that no delegate claims, used to reach the fallback row.
     */
    class Other : ItemViewType

    /**
     * Row view whose hooks append to events, so tests can check which callbacks ran and in what
     * order; it is also the item that can be dragged and swiped.
     */
    class RowItem(context: Context) : LinearListItem<Row, RowItem, GlobalListItemListener<RowItem>>(context), SwipeMoveItem {
        val text = TextView(context).also { addView(it) }
        val events = mutableListOf<String>()

        init {
            // Makes each row at least 100 px tall, which the scroll distances and the animation
            // offsets expected below rely on.
            minimumHeight = 100
        }

        override fun onDataReady(data: Row) {
            text.text = data.name
        }

        override fun onItemSelected() {
            events += "selected"
        }

        override fun onItemCleared() {
            events += "cleared"
        }

        /**
         * Records each start, then lets the view run the animation as usual.
         */
        override fun startAnimation(animation: Animation?) {
            events += "animated"
            super.startAnimation(animation)
        }

        override fun swipeView() = text
        /**
         * SwipeLock.NONE leaves both swipe directions open, as the movement-flag assertion below
         * expects.
         */
        override fun swipeFlags() = SwipeLock.NONE
    }

    /**
     * Builds n Row items named r0, r1 and so on, in a list the adapter can change in place.
     */
    private fun rows(n: Int): MutableList<ItemViewType> = (0 until n).mapTo(mutableListOf()) { Row("r$it") }

    /**
     * One delegate: it creates a RowItem for the non-null context, claims only Row items and hands
     * clicks to the optional listener.
     */
    private fun adapter(items: MutableList<ItemViewType>, listener: GlobalListItemListener<RowItem>? = null) =
        ToolkitDelegationAdapter(items, listOf(AbstractAdapterDelegate({ RowItem(it!!) }, { it is Row }, listener)))

    /**
     * Runs every task queued on the paused main looper, including layout passes and posted adapter
     * updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Hosts the adapter in a RecyclerView that fills a set-up activity, with a linear layout by
     * default, and idles once so the first layout has bound the visible rows.
     */
    private fun show(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
                     manager: (Context) -> RecyclerView.LayoutManager = ::LinearLayoutManager): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = manager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        idle()
        return list
    }

    /**
     * Holder lookup only finds laid-out rows, so callers must first scroll or idle the row into
     * view.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView as RowItem

    @Test
    fun delegatesBindTheirItemsAndUnclaimedItemsGetTheFallbackRow() {
        val clicked = mutableListOf<String>()
        val list = show(adapter(mutableListOf(Row("a"), Other(), Row("b")), object : GlobalListItemListener<RowItem> {
            override fun onListItemClick(item: RowItem) {
                clicked += item.mData!!.name
            }
        }))
        // Position 2 holds the second Row, so the delegate binds by adapter position even past the
        // unclaimed item.
        assertEquals("b", list.row(2).text.text)
        // The Other item at position 1 gets a FallbackDelegateItem view.
        assertEquals(FallbackDelegateItem::class.java, list.findViewHolderForAdapterPosition(1)!!.itemView.javaClass)
        // The click reaches the listener with the RowItem, whose mData is the bound Row.
        list.row(0).performClick()
        assertEquals(listOf("a"), clicked)
    }

    @Test
    fun endlessScrollShowsALoadingRowAndLoadsOnce() {
        // Ten rows of 100 px each, so a 2000 px scroll runs past the end of the list.
        val adapter = adapter(rows(10))
        val list = show(adapter)
        val inserted = mutableListOf<Int>()
        // Records each insert position, which is where the loading row goes.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart
            }
        })
        val loads = mutableListOf<ScrollDirection>()
        adapter.endlessScroll(list, android.R.layout.simple_list_item_1, { loads += ScrollDirection.DOWN }, { loads += ScrollDirection.UP })
        // A second scroll to the end must not start another load while the loading row is still
        // shown.
        list.scrollBy(0, 2000)
        idle()
        list.scrollBy(0, 2000)
        idle()
        assertEquals(listOf(ScrollDirection.DOWN), loads)
        // The loading row is inserted at position 10, right after the last data row.
        assertEquals(listOf(10), inserted)
        assertEquals(ToolkitRvLoadingProgressDelegate.LoadingItem::class.java,
            list.findViewHolderForAdapterPosition(10)!!.itemView.javaClass)
        // Removing the bottom loading row brings the count back to the ten data rows.
        adapter.hideProgress(ScrollDirection.DOWN)
        assertEquals(10, adapter.itemCount)
        // Scrolling up past the top calls the up callback and inserts a loading row at position 0.
        list.scrollBy(0, -3000)
        assertEquals(listOf(ScrollDirection.DOWN, ScrollDirection.UP), loads)
        assertEquals(listOf(10, 0), inserted)
    }

    @Test
    fun dragMovesRowsAndSwipeRemovesThem() {
        val items = rows(4)
        val adapter = adapter(items)
        val list = show(adapter)
        // The delegate changes the same items list the adapter shows, so the test reads the new
        // order straight from items.
        val delegate = ToolkitSwipeMoveDelegate(adapter)
        var moves = 0
        delegate.itemMovedListener = object : OnItemMovedListener {
            override fun onItemMove() {
                moves++
            }
        }
        val callback = ToolkitSwipeMoveItemTouchCallback(delegate)
        adapter.withSwipeAndDrag(list, delegate, callback)
        val first = list.findViewHolderForAdapterPosition(0)!!
        // Starting a drag calls onItemSelected on the row, giving the first entry in its events.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG)
        // Moving r0 onto position 1 and then onto position 2 gives r1, r2, r0, r3. Each onMove
        // notifies the moved listener once, hence two moves.
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(1)!!)
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(2)!!)
        // Ending the drag calls onItemCleared.
        callback.clearView(list, first)
        assertEquals(listOf("r1", "r2", "r0", "r3"), items.map { (it as Row).name })
        assertEquals(2, moves)
        assertEquals(listOf("selected", "cleared"), (first.itemView as RowItem).events)

        // Lets the moves settle before looking up the holder of the last row.
        idle()
        val last = list.findViewHolderForAdapterPosition(3)!!
        // ItemTouchHelper keeps the swipe directions in the second byte of the flags, so shifting
        // by 8 and masking with 0xff reads them.
        assertEquals(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            callback.getMovementFlags(list, last) shr 8 and 0xff)
        // Swiping the last row away takes r3 out of items, which leaves three.
        callback.onSwiped(last, ItemTouchHelper.LEFT)
        assertEquals(3, items.size)
        // returnItem puts the swiped item back at its old index 3.
        delegate.returnItem()
        assertEquals("r3", (items[3] as Row).name)
    }

    @Test
    fun delegateAnimationStartsOnEveryNewRowFromTheFirst() {
        val adapter = adapter(rows(3))
        // Set before the list is shown, so the very first bind of row 0 already starts the
        // animation.
        adapter.delegatesManager.setAnimation(android.R.anim.fade_in)
        val list = show(adapter)
        // Each of the first two rows records exactly one start.
        assertEquals(listOf("animated"), list.row(0).events)
        assertEquals(listOf("animated"), list.row(1).events)
    }

    @Test
    fun animationAdaptersStartRowsFromTheirOffsets() {
        // Three animation wrappers around the same kind of delegation adapter; SlideInBottom gets
        // factor 0.5.
        val wrappers = listOf<(RecyclerView.Adapter<RecyclerView.ViewHolder>) -> RecyclerView.Adapter<RecyclerView.ViewHolder>>(
            { ScaleInAnimationAdapter(it) }, { ScaleInBottomAnimationAdapter(it) }, { SlideInBottomAnimationAdapter(it, factor = 0.5f) })
        // Expected scaleX and translationY for each wrapper. Both scale-ins start at half size,
        // ScaleInBottom is also 100 px down, matching the row height, and the slide starts 50 px
        // down, which is half that height under factor 0.5.
        val expected = listOf(listOf(0.5f, 0f), listOf(0.5f, 100f), listOf(1f, 50f))
        wrappers.forEachIndexed { i, wrap ->
            val list = show(wrap(adapter(rows(20))))
            // 1000 px scrolls past ten rows, so row 12 is bound during the scroll. With no idle
            // afterwards, its animation still sits at its start values.
            list.scrollBy(0, 1000)
            val row = list.row(12)
            assertEquals("wrapper $i", expected[i], listOf(row.scaleX, row.translationY))
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun gridDecorationSpacesColumnsByEightDp() {
        // A grid with three columns; the xhdpi qualifier gives density 2, so 8 dp is 16 px.
        val list = show(adapter(rows(6))) { GridLayoutManager(it, 3) }
        list.addItemDecoration(ToolkitRecyclerViewGridDecoration(3))
        idle()
        val manager = list.layoutManager!!
        // Position 4 is the middle column of the second row, so it has neighbours on both sides
        // and a row above.
        val cell = list.findViewHolderForAdapterPosition(4)!!.itemView
        // Expected: 5 px on the left and 6 px on the right for the middle column, and the full 16
        // px above the second row.
        assertEquals(listOf(5, 6, 16), listOf(manager.getLeftDecorationWidth(cell),
            manager.getRightDecorationWidth(cell), manager.getTopDecorationHeight(cell)))
    }

    @Test
    fun helpersFindTheAdapterBehindAnAnimationAndRebindMatchingItems() {
        val adapter = adapter(mutableListOf(Row("a"), Other(), Row("b")))
        // Wrapping the adapter in ScaleInAnimationAdapter checks that toolkitAdapter looks through
        // the wrapper to the delegation adapter.
        val list = show(ScaleInAnimationAdapter(adapter))
        assertSame(adapter, list.toolkitAdapter)
        // notifyItemChanged changes and rebinds only the first Row, so row 2 keeps b; the Other
        // item is skipped.
        adapter.notifyItemChanged<Row> { it.name = "x" }
        idle()
        assertEquals(listOf("x", "b"), listOf(list.row(0).text.text, list.row(2).text.text))
        // notifyAllItemChanged applies the change to every Row.
        adapter.notifyAllItemChanged<Row> { it.name = "y" }
        idle()
        assertEquals(listOf("y", "y"), listOf(list.row(0).text.text, list.row(2).text.text))
        // toolkitItem returns the RowItem view of the holder.
        assertSame(list.row(2), list.findViewHolderForAdapterPosition(2).toolkitItem())
    }
}
