package com.zenderio.toolkit.kotlin

/**
 * Told of drag and swipe gestures on list rows, by their adapter positions.
 */
interface OnItemInteractListener {
    fun onItemMove(fromPosition: Int?, toPosition: Int?): Boolean
    fun onItemSwipe(position: Int)
    fun onItemFinishMoving()
}
