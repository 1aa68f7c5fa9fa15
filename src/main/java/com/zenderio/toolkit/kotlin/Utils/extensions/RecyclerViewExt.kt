/*
 * Updates items of a ToolkitDelegationAdapter, chosen by Kotlin type, and redraws their rows. It
 * also reaches that adapter through an RvAnimationAdapter wrapper and casts a holder's item view
 * to the toolkit item types. The reified type parameter lets the is-checks work at runtime.
 */
package com.zenderio.toolkit.kotlin.Utils.extensions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseListItemHolder
import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType
import com.zenderio.toolkit.kotlin.UI.BaseClasses.SwipeMoveItem
import com.zenderio.toolkit.kotlin.UI.RecyclerView.ToolkitDelegationAdapter
import com.zenderio.toolkit.kotlin.animation.recyclerview.RvAnimationAdapter

/** find first match item with given type and  update it **/
inline fun <reified T : ItemViewType> ToolkitDelegationAdapter.notifyItemChanged(func: (T) -> Unit) {
    // Nothing happens when items is null or no element is a T. Only the first matching position is
    // changed and redrawn.
    items?.let { items ->
        var index = -1
        for ((i, item) in items.withIndex()) {
            if (item is T) {
                index = i
                break
            }
        }
        if (index > -1) {
            items[index]?.let {
                (it as? T)?.let {
                    func.invoke(it)
                    notifyItemChanged(index)
                }
            }

        }
    }
}

/** update all match item with given type and  update it **/
inline fun <reified T : ItemViewType> ToolkitDelegationAdapter.notifyAllItemChanged(func: (T) -> Unit) {
    // Every element that is a T gets func and then a redraw of its own position, in list order.
    items?.forEachIndexed { i, item ->
        if (item is T) {
            func.invoke(item)
            notifyItemChanged(i)
        }
    }
}

/** get rv adapter **/
val RecyclerView.toolkitAdapter: ToolkitDelegationAdapter?
    get() {
        // A wrapping RvAnimationAdapter is unwrapped to its mAdapter. Any other adapter type, or a
        // null adapter, gives null.
        return when (this.adapter) {
            is RvAnimationAdapter -> (this.adapter as? RvAnimationAdapter)?.mAdapter as? ToolkitDelegationAdapter
            is ToolkitDelegationAdapter -> this.adapter as? ToolkitDelegationAdapter
            else -> null
        }
    }

/** get   ItemViewHolder to basic item type**/
fun RecyclerView.ViewHolder?.toolkitItem(): BaseListItemHolder<*, *, *>? {
    // Returns null when the holder is null or its item view is not that type.
    return this?.itemView as? BaseListItemHolder<*, *, *>
}

/** get  ItemViewHolder to SwipeMoveItem type**/
fun RecyclerView.ViewHolder?.swipeDragItem(): SwipeMoveItem? {
    return this?.itemView as? SwipeMoveItem
}
