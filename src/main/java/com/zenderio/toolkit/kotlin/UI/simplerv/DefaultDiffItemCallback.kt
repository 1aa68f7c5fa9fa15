package com.zenderio.toolkit.kotlin.UI.simplerv

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * ListItemTypes of the same class are the same item when their identifiers match; any other item
 * only when it equals the other. Contents are the same when the items are equal.
 */
class DefaultDiffItemCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is ListItemType && newItem is ListItemType)
            oldItem.javaClass == newItem.javaClass && oldItem.getIdentifier() == newItem.getIdentifier()
        else oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
