package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.view.View

import com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag.DragLock
import com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag.SwipeLock

/**
 * A simpler abstraction of an item that allows you to tap into drag and swipe functionality.
 */
interface SwipeMoveItem {

    /**
     * The view which this item uses to initiate swipe/drag operations.
     */
    fun swipeView(): View? = null

    /**
     * Swipe lock to prevent the item from being swiped in a specific direction
     */
    fun swipeFlags(): SwipeLock = SwipeLock.BOTH

    /**
     * Flag to indicate whether the background is animated on swiping.
     */
    fun animateBackgroundOnSwipe(): Boolean = true

    /**
     * Drag lock to prevent the item from being dragged in a specific direction
     */
    fun dragFlags(): DragLock = DragLock.BOTH

    /**
     * Helper to indicate that this item is swipe enabled
     */
    fun isSwipeEnabled(): Boolean {
        // With the defaults (no swipe view and BOTH) this is false. An item must override both
        // members to enable swiping.
        return swipeView() != null && swipeFlags() != SwipeLock.BOTH
    }

    /**
     * Helper to indicate that the items can be moved around within the list
     */
    fun isDragEnabled(): Boolean {
        // With the default BOTH this is true. Only NONE turns dragging off.
        return dragFlags() != DragLock.NONE
    }
}
