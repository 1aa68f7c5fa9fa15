package com.zenderio.toolkit.kotlin.UI.BaseClasses

/**
 * A list row view: it receives its data through [mData] and is told when a drag or swipe
 * gesture selects or releases it.
 */
interface ListItem<T> {
    var mData: T?

    fun onDataReady(data: T)
    fun onItemSelected()
    fun onItemCleared()
}
