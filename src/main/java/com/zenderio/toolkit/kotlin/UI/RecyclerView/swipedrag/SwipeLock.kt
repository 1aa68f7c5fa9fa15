package com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * The directions an item is kept from being swiped in: BOTH locks swiping, NONE allows left and
 * right, LEFT and RIGHT lock only that side.
 */
enum class SwipeLock(private val flags: Int) {
    NONE(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT),
    LEFT(ItemTouchHelper.RIGHT),
    RIGHT(ItemTouchHelper.LEFT),
    BOTH(0);

    fun getSwipeFlags() = flags
}
