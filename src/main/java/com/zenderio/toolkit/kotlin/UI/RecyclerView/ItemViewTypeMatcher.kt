package com.zenderio.toolkit.kotlin.UI.RecyclerView

import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType

/**
 * Matches any item that implements [ItemViewType].
 */
internal object ItemViewTypeMatcher : (Any?) -> Boolean {
    override fun invoke(item: Any?): Boolean {
        // Null never matches, since null is not an ItemViewType.
        return item is ItemViewType
    }
}
