package com.zenderio.toolkit.kotlin.UI.RecyclerView

import android.content.Context
import android.util.AttributeSet

import com.zenderio.toolkit.kotlin.GlobalListItemListener
import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType
import com.zenderio.toolkit.kotlin.UI.BaseClasses.LinearListItem

/**
 * The default item to use if no other item view handles the item type.
 * It binds nothing.
 */
class FallbackDelegateItem constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearListItem<ItemViewType, FallbackDelegateItem, GlobalListItemListener<FallbackDelegateItem>>(context, attributeSet) {

    /**
     * Used when no other delegate claims an item, so it binds nothing and shows an empty row.
     */
    override fun onDataReady(data: ItemViewType) {
        // Nothing to bind
    }
}
