package com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * The directions an item may be dragged in: BOTH allows up and down, NONE turns dragging off.
 */
enum class DragLock(private val flags: Int) {
    NONE(0),
    BOTH(ItemTouchHelper.UP or ItemTouchHelper.DOWN);

    fun getDragFlags() = flags
}
