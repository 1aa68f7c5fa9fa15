/*
 * Connects ItemTouchHelper gestures to a ToolkitSwipeMoveDelegate. Per-item settings from
 * swipeDragItem() decide the allowed directions, whether a move or swipe takes effect, and how a
 * swipe is drawn. Each onMove records the positions and reorders the list through the delegate. At
 * the end of a gesture, clearView restores alpha and translation and calls onItemFinishMoving only
 * if a move was recorded. Swipes pass the adapter position to the delegate for removal.
 */
package com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag

import android.graphics.Canvas

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.zenderio.toolkit.kotlin.UI.BaseClasses.ListItem
import com.zenderio.toolkit.kotlin.UI.BaseClasses.SwipeMoveItem
import com.zenderio.toolkit.kotlin.Utils.extensions.swipeDragItem

import kotlin.math.abs

open class ToolkitSwipeMoveItemTouchCallback(val swipeMoveDelegate: ToolkitSwipeMoveDelegate) : ItemTouchHelper.Callback() {

    /**
     * Set by each onMove of a drag and reset in clearView, which reads them to tell whether the
     * drag moved anything.
     */
    private var from: Int? = null
    private var to: Int? = null

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // A holder without a swipeDragItem, or one that returns no flags, falls back to
        // DragLock.BOTH and SwipeLock.BOTH.
        return makeMovementFlags(
            viewHolder.swipeDragItem()?.dragFlags()?.getDragFlags() ?: DragLock.BOTH.getDragFlags(),
            viewHolder.swipeDragItem()?.swipeFlags()?.getSwipeFlags() ?: SwipeLock.BOTH.getSwipeFlags()
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning false tells ItemTouchHelper that the move did not happen. Then neither the
        // positions nor the list change.
        return if (viewHolder.swipeDragItem()?.isDragEnabled() == true) {
            from = viewHolder.adapterPosition
            to = target.adapterPosition
            swipeMoveDelegate.onItemMove(from, to)
            true
        } else false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (viewHolder.swipeDragItem()?.isSwipeEnabled() == true) {
            swipeMoveDelegate.onItemSwipe(viewHolder.adapterPosition)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (viewHolder.swipeDragItem()?.isSwipeEnabled() == true) {
                val swipeView = viewHolder.swipeDragItem()?.swipeView()
                if (swipeView != null) {
                    // Alpha fades linearly with distance. For example, dX 150 on a 300-wide view
                    // gives 0.5, and a full-width swipe gives 0.
                    val alpha = 1f - abs(dX) / swipeView.width
                    // A null result counts as enabled, so the item view fades unless the item
                    // explicitly returns false.
                    if (viewHolder.swipeDragItem()?.animateBackgroundOnSwipe() != false) {
                        viewHolder.itemView.alpha = alpha
                    }
                    // Only swipeView is translated, so the rest of the item view stays in place.
                    swipeView.translationX = dX
                }
            } else {
                // When swipe is not enabled for the item, the whole item view fades and follows
                // the finger.
                val alpha = 1f - abs(dX) / viewHolder.itemView.width
                viewHolder.itemView.alpha = alpha
                viewHolder.itemView.translationX = dX
            }
        } else super.onChildDraw(
            c,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // ItemTouchHelper calls this with ACTION_STATE_IDLE and a null holder when a gesture ends.
        // Only the start of a drag or swipe marks the item selected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder?.itemView as? ListItem<*>)?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Undoes the fading from onChildDraw, which set alpha on the item view.
        viewHolder.itemView.alpha = 1f
        (viewHolder.itemView as? ListItem<*>)?.onItemCleared()
        viewHolder.swipeDragItem()?.swipeView()?.translationX = 0f
        // The positions are non-null only if at least one onMove was accepted during this gesture.
        if (from != null && to != null) {
            swipeMoveDelegate.onItemFinishMoving()
        }
        // Reset so the next gesture starts with no recorded move.
        from = null
        to = null
    }

}
