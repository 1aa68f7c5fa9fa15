package com.zenderio.toolkit.kotlin

/**
 * Receives clicks on list items; a list item hands itself to [onListItemClick].
 */
interface GlobalListItemListener<T> {
    fun onListItemClick(item: T)
}
