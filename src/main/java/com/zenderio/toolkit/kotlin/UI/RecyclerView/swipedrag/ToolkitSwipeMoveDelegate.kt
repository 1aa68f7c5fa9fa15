/*
 * Applies drag and swipe gestures to the adapter's item list. A move reorders the list with
 * neighbouring swaps and notifies the adapter. A swipe removes the item, remembers it with its old
 * position in removedItem and reports it to onItemCleared. returnItem puts the remembered item
 * back, and the record stays until clearSaved runs or the next swipe replaces it.
 */
package com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag

import com.zenderio.toolkit.kotlin.OnItemInteractListener
import com.zenderio.toolkit.kotlin.OnItemMovedListener
import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType
import com.zenderio.toolkit.kotlin.UI.RecyclerView.ToolkitDelegationAdapter

import java.util.Collections

open class ToolkitSwipeMoveDelegate(val adapter: ToolkitDelegationAdapter) :
    OnItemInteractListener {

    /**
     * item pairs the position the item was removed from with the item itself.
     */
    protected data class RemovedItem(val removedType: RemovedType, val item: Pair<Int, ItemViewType>)
    protected enum class RemovedType {REMOVED, CHANGED}
    protected var removedItem: RemovedItem? = null

    var onItemCleared: ((Pair<Int, ItemViewType>) -> Unit)? = null
    var itemMovedListener: OnItemMovedListener? = null

    override fun onItemMove(fromPosition: Int?, toPosition: Int?): Boolean {
        if (fromPosition != null && toPosition != null) {
            itemMovedListener?.onItemMove()
            // Shift the moved item step by step so the order of the others is kept
            if (fromPosition < toPosition) {
                // Example: moving from 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and
                // the two items it passed each shift up one.
                for (i in fromPosition until toPosition) {
                    Collections.swap(adapter.items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(adapter.items, i, i - 1)
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition)
        } else return false
        return true
    }

    override fun onItemSwipe(position: Int) {
        // Positions at or past itemCount are ignored, so nothing is removed or reported.
        if (position >= adapter.itemCount) return
        // If items is null or the element is not an ItemViewType, the method returns without
        // saving, notifying or calling onItemCleared.
        val item = adapter.items?.removeAt(position) as? ItemViewType ?: return
        removedItem = RemovedItem(RemovedType.REMOVED, position to item)
        adapter.notifyItemRemoved(position)
        onItemCleared?.invoke(removedItem!!.item)
    }

    open fun returnItem() {
        removedItem?.let {
            // Reinserts at the saved position.
            adapter.items?.add(it.item.first, it.item.second)
            adapter.notifyItemInserted(it.item.first)
        }
    }

    open fun clearSaved() {
        removedItem = null
    }

    override fun onItemFinishMoving() {}
}
