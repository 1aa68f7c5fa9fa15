/*
 * Drives a RecyclerView from one list of mixed item types, with DiffUtil comparing updates through
 * the given callback. Each factory's index in factories serves as its view type: getItemViewType
 * picks the first factory whose isForViewType accepts the item, and onCreateViewHolder asks that
 * factory for a holder. Binding assigns the item to the holder's mData, or passes a String payload
 * to setDataWithPartialUpdate. Items no factory accepts get an empty placeholder view.
 */
package com.zenderio.toolkit.kotlin.UI.simplerv

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class SimpleRvAdapter(diffCallback: DiffUtil.ItemCallback<Any> = DefaultDiffItemCallback()) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {


    /**
     * Lies far above any realistic factory index, so getOrNull misses and onCreateViewHolder falls
     * back to the empty holder.
     */
    private val FALLBACK_ITEM_VIEW_TYPE = Int.MAX_VALUE - 1

    // Builds an empty holder for items no registered factory accepts
    private val fallbackItemFactory = object : RvItemAbstractFactory<Any>(Any::class.java) {
        override fun buildViewHolder(parent: ViewGroup): TypedViewHolder<Any> {
            return object : TypedViewHolder<Any>(View(parent.context)) {
                override fun onDataReady(item: Any) {
                }
            }
        }
    }
    val factories = mutableListOf<RvItemAbstractFactory<Any>>()

    /**
     * Appends in argument order; the index each factory lands at becomes its view type, and
     * earlier factories win when several accept the same item.
     */
    fun addFactory(vararg factory: RvItemAbstractFactory<Any>): SimpleRvAdapter {
        factories.addAll(factory.toList())
        return this
    }

    fun addFactory(factory: RvItemAbstractFactory<Any>): SimpleRvAdapter {
        factories.add(factory)
        return this
    }

    /**
     * Wraps a view builder into a holder whose binding copies the item into the view's mData; T's
     * class is passed on to the factory base.
     */
    inline fun <reified T, reified U : BaseRvListItem<T>> addFactory(
        noinline view: (context: Context) -> U
    ): SimpleRvAdapter {
        val delegate = object : RvItemAbstractFactory<T>(T::class.java) {
            override fun buildViewHolder(parent: ViewGroup): TypedViewHolder<T> {
                val item = view(parent.context)
                return object : TypedViewHolder<T>(item) {
                    override fun onDataReady(data: T) {
                        item.mData = data
                    }
                }
            }
        }
        factories.add(
            delegate as RvItemAbstractFactory<Any>
        )
        return this
    }

    inline fun <reified T, reified U : TypedViewHolder<T>> addViewHolderFactory(
        noinline view: (parent: ViewGroup) -> U
    ): SimpleRvAdapter {
        val delegate = object : RvItemAbstractFactory<T>(T::class.java) {
            override fun buildViewHolder(parent: ViewGroup): TypedViewHolder<T> {
                return view(parent)
            }
        }
        factories.add(
            delegate as RvItemAbstractFactory<Any>
        )
        return this
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For FALLBACK_ITEM_VIEW_TYPE, or any index past the list, getOrNull returns null and the
        // empty fallback holder is built.
        return factories.getOrNull(viewType)?.buildViewHolder(parent)
            ?: fallbackItemFactory.buildViewHolder(parent)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]
        (holder as? IRvFactoryItem<Any>)?.mData = item ?: Log.w("SimpleRvAdapter", "Error setting item data")
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = currentList[position]
        // Only the first payload counts, and only when it is a String; an empty payload list or
        // other payload types lead to a full rebind below.
        val action = (payloads.firstOrNull() as? String)
        if (action != null) {
            val factoryItem = holder as? IRvFactoryItem<Any>
            if (factoryItem != null) {
                factoryItem.setDataWithPartialUpdate(
                    item,
                    action
                )
            } else Log.w("SimpleRvAdapter", "Error setting item data")
        } else {
            (holder as? IRvFactoryItem<Any>)?.mData = item ?: Log.w("SimpleRvAdapter", "Error setting item data")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The inline forEachIndexed lets return index leave getItemViewType at the first match,
        // e.g. with factories [A, B] both accepting an item the type is 0; the trailing let runs
        // only when none matched.
        return currentList[position].let { item ->
            factories.forEachIndexed { index, factory ->
                if (factory.isForViewType(item)) return index
            }
        }.let {
            FALLBACK_ITEM_VIEW_TYPE
        }
    }

}

fun <T, U : BaseRvListItem<T>> U.withClickAction(callback: ((U) -> Unit)?): U {
    setOnClickListener { callback?.invoke(this) }
    return this
}

/**
 * Reads mData at click time, so the callback gets the currently bound item and is skipped while
 * nothing is bound.
 */
fun <T, U : TypedViewHolder<T>> U.withClickActionData(callback: ((T) -> Unit)?): U {
    itemView.setOnClickListener {
        mData?.let { data -> callback?.invoke(data) }
    }
    return this
}

fun <T, U : TypedViewHolder<T>> U.withClickAction(callback: ((U) -> Unit)?): U {
    itemView.setOnClickListener { callback?.invoke(this) }
    return this
}

/**
 * Null when no adapter is set or the adapter is of another type.
 */
val RecyclerView.simpleAdapter: SimpleRvAdapter?
    get() = adapter as? SimpleRvAdapter
