package com.zenderio.toolkit.kotlin.UI.RecyclerView

import android.util.SparseArray
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType

/**
 * An helper class to manage a list of [AbstractAdapterDelegate].
 * You are supposed to create instances of this class in your custom implementation of [RecyclerView.Adapter].
 *
 * See implemented methods of [RecyclerView.Adapter] and corresponding methods in this
 * class to find out what to override in your implementation of [RecyclerView.Adapter].
 */
open class ToolkitAdapterDelegateManager<T : ItemViewType> {

    /**
     * The fallback delegate which is used if the item at the specified position requested to
     * show its view but no other AdapterDelegate can be used.
     */
    var fallbackDelegate: AbstractAdapterDelegate<out T, *, *>? = null

    protected var listOfDelegates = SparseArray<AbstractAdapterDelegate<out T, *, *>>()

    /**
     * getItemViewType returns this value when no registered delegate claims an item. addDelegate
     * rejects it, so it always resolves to fallbackDelegate.
     */
    internal val FALLBACK_DELEGATE_VIEW_TYPE = Integer.MAX_VALUE - 1
    /**
     * One instance is shared by every bind that has no payloads, so delegates receive the same
     * list object each time.
     */
    internal val PAYLOADS_EMPTY_LIST = ArrayList<Any>()

    constructor()

    /**
     * A null list yields a manager with no delegates.
     */
    constructor(delegates: List<AbstractAdapterDelegate<out T, *, *>>?) : this() {
        if (delegates != null) {
            for (delegate in delegates) {
                addDelegate(delegate)
            }
        }
    }

    /**
     * This overload needs delegates typed exactly T, while the list overload accepts out T.
     */
    constructor(vararg delegates: AbstractAdapterDelegate<T, *, *>): this() {
        for (delegate in delegates) {
            addDelegate(delegate)
        }
    }

    fun addDelegate(delegate: AbstractAdapterDelegate<out T, *, *>,
                    hasAnimation: Boolean = false): ToolkitAdapterDelegateManager<T> {
        // Probing starts at the current count, not at zero, because explicit view types may
        // already hold low keys. With keys 0 and 2 registered the count is 2, slot 2 is taken, so
        // the new delegate gets 3.
        var viewType = listOfDelegates.size()

        // The search stops before the reserved fallback view type and throws rather than ever
        // handing that key to a regular delegate.
        while (listOfDelegates.get(viewType) != null) {
            viewType++
            if (viewType == FALLBACK_DELEGATE_VIEW_TYPE) {
                throw IllegalArgumentException("Integer.MAX_VALUE. " + "It seems that there are no more free and unused view type integers left to add another AdapterDelegate.")
            }
        }
        // The flag is set before registration, and a later setAnimation call overrides it.
        delegate.hasAnimation = hasAnimation

        // Replacement is allowed, but the probe above has already picked a free key.
        return addDelegate(viewType, true, delegate)
    }

    fun addDelegate(vararg delegates: AbstractAdapterDelegate<out T, *, *>) {
        for (delegate in delegates) {
            addDelegate(delegate)
        }
    }

    /**
     * Replaces any delegate already bound to viewType.
     */
    fun addDelegate(viewType: Int,
                    delegate: AbstractAdapterDelegate<out T, *, *>): ToolkitAdapterDelegateManager<T> {
        return addDelegate(viewType, true, delegate)
    }

    open fun addDelegate(viewType: Int, allowReplacingDelegate: Boolean,
                    delegate: AbstractAdapterDelegate<out T, *, *>): ToolkitAdapterDelegateManager<T> {
        if (viewType == FALLBACK_DELEGATE_VIEW_TYPE) {
            throw IllegalArgumentException("The view type = " + FALLBACK_DELEGATE_VIEW_TYPE + "\n is reserved for fallback adapter delegate (see setFallbackDelegate() ). Please use another view type.")
        }

        // With replacement allowed, an existing delegate for this view type is overwritten
        // silently.
        if (!allowReplacingDelegate && listOfDelegates.get(viewType) != null) {
            throw IllegalArgumentException("An AdapterDelegate is already registered for the viewType = " + viewType + "\n. Already registered AdapterDelegate is " + listOfDelegates.get(
                viewType))
        }

        listOfDelegates.put(viewType, delegate)

        return this
    }

    open fun getDelegateForViewType(viewType: Int): AbstractAdapterDelegate<out T, *, *>? {
        val delegate = listOfDelegates.get(viewType)
        // Any unregistered view type, including the reserved one, resolves to the fallback. The
        // result is null only when no fallback is set.
        return delegate ?: fallbackDelegate
    }

    /**
     * Removes a delegate from the inner delegates collection.
     *
     * @param delegate the [AbstractAdapterDelegate] instance associated with
     * a certain `viewType`
     */
    open fun removeDelegate(delegate: AbstractAdapterDelegate<out T, *, *>): ToolkitAdapterDelegateManager<T> {
        // SparseArray.indexOfValue compares with == rather than equals. If one delegate is
        // registered under several view types, only the first one found is removed.
        val indexToRemove = listOfDelegates.indexOfValue(delegate)

        if (indexToRemove >= 0) {
            listOfDelegates.removeAt(indexToRemove)
        }
        return this
    }

    /**
     * Removes a delegate from the inner delegates collection.
     *
     * @param viewType the viewType bound to the [AbstractAdapterDelegate] that
     * should be removed.
     */
    open fun removeDelegate(viewType: Int): ToolkitAdapterDelegateManager<T> {
        listOfDelegates.remove(viewType)

        return this
    }

    /**
     * Must be called from [RecyclerView.Adapter.onViewRecycled].
     *
     * @param viewHolder holder of the current item.
     */
    fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        //Get the currently used delegate for this item.
        val delegateForViewType = getDelegateForViewType(viewHolder.itemViewType)
                ?: throw NullPointerException("No delegate found for " + viewHolder + " for item at position = " + viewHolder.adapterPosition + " for viewType = " + viewHolder.itemViewType)

        //Call the delegates onViewRecycled()
        delegateForViewType.onViewRecycled(viewHolder)
    }

    /**
     * Must be called from [RecyclerView.Adapter.onFailedToRecycleView].
     *
     * @param viewHolder holder of the current item.
     */
    fun onFailedToRecycleView(viewHolder: RecyclerView.ViewHolder): Boolean {
        //Get the currently used delegate for this item.
        val delegateForViewType = getDelegateForViewType(viewHolder.itemViewType)
                ?: throw NullPointerException("No delegate found for " + viewHolder + " for item at position = " + viewHolder.adapterPosition + " for viewType = " + viewHolder.itemViewType)

        //Call the delegates onFailedToRecycleView()
        return delegateForViewType.onFailedToRecycleView(viewHolder)
    }

    /**
     * Must be called from [RecyclerView.Adapter.onViewAttachedToWindow].
     *
     * @param viewHolder holder of the current item.
     */
    fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        //Get the currently used delegate for this item.
        val delegateForViewType = getDelegateForViewType(viewHolder.itemViewType)
                ?: throw NullPointerException("No delegate found for " + viewHolder + " for item at position = " + viewHolder.adapterPosition + " for viewType = " + viewHolder.itemViewType)

        //Call the delegates onViewAttachedToWindow()
        delegateForViewType.onViewAttachedToWindow(viewHolder)
    }

    /**
     * Must be called from [RecyclerView.Adapter.getItemViewType].
     *
     * @param position position of the item whose view type we want.
     * @return the view type of the item at position for the purposes of view recycling.
     */
    open fun getItemViewType(items: MutableList<in T>?, position: Int): Int {
        // SparseArray keeps keys sorted, so delegates are asked in ascending view type order. When
        // several delegates accept an item, the lowest view type wins.
        val delegateCount = listOfDelegates.size()
        for (i in 0 until delegateCount) {
            val delegate = listOfDelegates.valueAt(i)
            // A null items list matches no delegate and goes straight to the fallback check.
            if (items != null && delegate.isForViewType(items[position])) {
                return listOfDelegates.keyAt(i)
            }
        }
        // Without a fallback, an unmatched item fails here rather than later in
        // onCreateViewHolder.
        if (fallbackDelegate == null) {
            throw NullPointerException("No AdapterDelegate added that matches position=" + position + " in data source")
        }
        return FALLBACK_DELEGATE_VIEW_TYPE
    }

    fun getViewType(delegate: AbstractAdapterDelegate<out T, *, *>): Int {
        // This is an identity lookup. It returns -1 for a delegate that is not registered, and
        // only one key if the delegate is registered under several.
        val index = listOfDelegates.indexOfValue(delegate)
        return if (index == -1) {
            -1
        } else listOfDelegates.keyAt(index)
    }

    /**
     * Must be called from [RecyclerView.Adapter.onViewDetachedFromWindow].
     *
     * @param viewHolder holder of the current item.
     */
    fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
        //Get the currently used delegate for this item.
        val delegateForViewType = getDelegateForViewType(viewHolder.itemViewType)
                ?: throw NullPointerException("No delegate found for " + viewHolder + " for item at position = " + viewHolder.adapterPosition + " for viewType = " + viewHolder.itemViewType)

        //Call the delegates onViewDetachedFromWindow()
        delegateForViewType.onViewDetachedFromWindow(viewHolder)
    }

    open fun setAnimation(animationRes: Int) {
        // This only affects delegates registered now; delegates added later keep their own flag.
        // With no delegates the range is empty.
        for (i in 0 .. listOfDelegates.size() - 1) {
            listOfDelegates.valueAt(i).animationResourceId = animationRes
            listOfDelegates.valueAt(i).hasAnimation = true
        }
    }

    /**
     * This method must be called by [RecyclerView.Adapter] to create a view holder.
     * Must be called from [RecyclerView.Adapter.onCreateViewHolder].
     *
     * @param parent   the parent view.
     * @param viewType the view type of the new view.
     * @return the [RecyclerView.ViewHolder] that has been created.
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val delegateForViewType = getDelegateForViewType(viewType)
                ?: throw NullPointerException("No AdapterDelegate added for ViewType $viewType")

        return delegateForViewType.onCreateViewHolder(parent)
    }

    /**
     * Binds the item at [position] through the delegate registered for the holder's view type.
     * A null [payloads] is replaced with an empty list.
     */
    open fun onBindViewHolder(items: MutableList<in T>?, position: Int, viewHolder: RecyclerView.ViewHolder,
                         payloads: List<Any?>?) {
        //Get the currently used delegate for this item.
        val delegateForViewType = getDelegateForViewType(viewHolder.itemViewType)
                ?: throw NullPointerException("No delegate found for item at position = " + position + " for viewType = " + viewHolder.itemViewType)

        //Call the delegates onBindViewHolder
        delegateForViewType.onBindViewHolder(items, position, viewHolder, payloads ?: PAYLOADS_EMPTY_LIST)
    }

    /**
     * This method calls the internal onBindViewHolder method with an additional payloads parameter.
     * Must be called from [RecyclerView.Adapter.onBindViewHolder].
     *
     * @param items      datasource of the adapter.
     * @param position   position of the item to bind the ViewHolder.
     * @param viewHolder holder of the current item.
     */
    fun onBindViewHolder(items: MutableList<in T>, position: Int,
                         viewHolder: RecyclerView.ViewHolder) {
        // This overload uses the shared empty payload list, so delegates always receive a non-null
        // list.
        this.onBindViewHolder(items, position, viewHolder, PAYLOADS_EMPTY_LIST)
    }
}
