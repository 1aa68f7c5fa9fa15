package com.zenderio.toolkit.kotlin.UI.RecyclerView

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.zenderio.toolkit.kotlin.GlobalListItemListener
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseItemViewHolder
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseListItemHolder
import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType
import com.zenderio.toolkit.kotlin.UI.BaseClasses.ListItem
import com.zenderio.toolkit.kotlin.Utils.extensions.loadAnimation
import com.zenderio.toolkit.kotlin.Utils.extensions.valid

/**
 * This base class can be used to easily create item types for an adapter.
 * Delegate the creation of the ViewHolder based on the item type. The [isForViewType] defines
 * whether this delegate handles the given item. The
 * method [onBindViewHolder] binds the given item to the [BaseItemViewHolder].
 *
 * @param T The type of the item in the Adapters data set.
 * @param U The type of the item view created by this delegate.
 * @param V The type of the listener passed to the item views.
 */
open class AbstractAdapterDelegate<T : ItemViewType, U : BaseListItemHolder<T, U, V>, V : GlobalListItemListener<U>>
(
    val view: (Context?) -> U,
    val itemType: (Any?) -> Boolean,
    val mListener: V? = null
) {

    /**
     * Once set to true it is never reset.
     */
    var hasAnimation = false

    protected var previousPositionToAnimate = -1

    var animationResourceId = -1
        set(value) {
            // Negative ids are ignored, so the field and hasAnimation keep their current values.
            if (value > -1) {
                field = value
                hasAnimation = true
            }
        }

    /**
     * Called to check whether this delegate is the responsible one to handle the item.
     *
     * @param item The item to check.
     * @return `true` if this delegate should react to the item,
     * otherwise `false`.
     */
    open fun isForViewType(item: Any?): Boolean {
        return itemType.invoke(item)
    }

    /**
     * Called to create the ViewHolder for the given item type.
     * @param parent The parent ViewGroup.
     * @return A new ViewHolder.
     */
    open fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // A null parent passes a null context to the view factory.
        return BaseItemViewHolder(view(parent?.context), mListener)
    }

    /**
     * Called to bind the ViewHolder to the item.
     *
     * @param items The items list of the adapter.
     * @param position The position in the Adapters data set.
     * @param holder The ViewHolder to bind.
     */
    open fun onBindViewHolder(items: MutableList<in T>?, position: Int, holder: ViewHolder, payloads: List<Any?>?) {
        // The animation runs before the items check, so it applies even when nothing is bound.
        if (hasAnimation)
            setAnimation(holder.itemView, position)
        if (items.valid()) {
            val item = items?.get(position)
            // The cast to T is unchecked. Setting mData on the Simple list items triggers
            // onDataReady.
            if (holder.itemView is ListItem<*>)
                (holder.itemView as ListItem<T>).mData = (item as T)
        }
    }

    protected open fun setAnimation(viewToAnimate: View, position: Int) {
        // Only positions beyond the last animated one animate, so rows revealed while scrolling
        // back are not replayed.
        if (position > previousPositionToAnimate) {
            if (animationResourceId != -1) {
                val animation = viewToAnimate.context.loadAnimation(animationResourceId)
                viewToAnimate.startAnimation(animation)
                previousPositionToAnimate = position
            }
        }
    }

    fun onViewAttachedToWindow(viewHolder: ViewHolder) {}

    open fun onViewDetachedFromWindow(holder: ViewHolder) {
        // Stops any running animation so the view is not reused mid-animation.
        holder.itemView.clearAnimation()
    }

    open fun onViewRecycled(viewHolder: ViewHolder) {}

    open fun onFailedToRecycleView(holder: ViewHolder): Boolean {
        return false
    }
}
