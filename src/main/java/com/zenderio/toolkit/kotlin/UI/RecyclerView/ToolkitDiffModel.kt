package com.zenderio.toolkit.kotlin.UI.RecyclerView

import androidx.recyclerview.widget.DiffUtil
import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType

/**
 * Compares the old and new items of a [ToolkitDelegationAdapter]; subclasses tell which items
 * are the same and whether their contents changed.
 */
abstract class ToolkitDiffModel<T : ItemViewType>(val oldItems: List<T>, val newItems: List<T>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size
}
