package com.zenderio.toolkit.kotlin

/**
 * Told each time a dragged row moves to another slot.
 */
interface OnItemMovedListener {
    fun onItemMove()
}
