package com.zenderio.toolkit.kotlin.UI.RecyclerView

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenderio.toolkit.kotlin.GlobalListItemListener
import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType
import com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag.ToolkitSwipeMoveDelegate
import com.zenderio.toolkit.kotlin.UI.RecyclerView.swipedrag.ToolkitSwipeMoveItemTouchCallback
import com.zenderio.toolkit.kotlin.Utils.extensions.valid

/**
 * Object wil it's lifecycle methods corresponding to it's recyclerview adapter.
 *
 */
open class ToolkitDelegationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, ShowHideScrollProgressListener {

    /* Property that holds recyclerview items*/ var items: MutableList<in ItemViewType>? = null
        set(value) {
            // Assigning a new list redraws every row. Edits made through items?.add or removeAt
            // elsewhere in this class bypass this setter and send their own notifications.
            field = value
            notifyDataSetChanged()
        }

    /* Variable to store endless scroll listener*/ var mEndlessScroll: ToolkitRvEndlessScrollListener? = null
    /* Variable to store endless scroll delegate*/ var mEndlessScrollDelegate: ToolkitRvLoadingProgressDelegate? = null
    /* Variable to store delegate manager*/ lateinit var delegatesManager: ToolkitAdapterDelegateManager<ItemViewType>
    /* Delegate for items no other delegate claims: an empty row*/ val fallbackDelegateAdapter =
        AbstractAdapterDelegate<ItemViewType, FallbackDelegateItem, GlobalListItemListener<FallbackDelegateItem>>(
            { FallbackDelegateItem(it!!) }, ItemViewTypeMatcher)

    /**
     * Constructor with list of items and delegate manager as params.
     *
     * @param items : List<ItemViewType>
     * @param delegatesManager ToolkitAdapterDelegateManager
     */
    constructor(items: MutableList<in ItemViewType>, delegatesManager: ToolkitAdapterDelegateManager<ItemViewType>) : super() {
        this.items = items
        this.delegatesManager = delegatesManager
        // A fallback already set on the manager is kept. The adapter's own fallback is used only
        // when none was given.
        this.delegatesManager.fallbackDelegate ?: run {
            this.delegatesManager.fallbackDelegate = fallbackDelegateAdapter
        }
    }

    /**
     * Constructor with list of items.
     *
     * @param items : List<ItemViewType>
     * @param delegates
     */
    constructor(items: MutableList<in ItemViewType>, delegates: List<AbstractAdapterDelegate<out ItemViewType, *, *>>) : this(items, ToolkitAdapterDelegateManager<ItemViewType>(delegates))

    /**
     * Constructor with list of items.
     *
     * @param items : List<ItemViewType>
     */
    constructor(vararg items: List<ItemViewType>?) : super() {
        // Lists are joined in argument order into a fresh list, and null lists are skipped. The
        // adapter therefore does not share the caller's lists.
        this.items = mutableListOf<ItemViewType>().apply {
            items.forEach {
                it?.apply {
                    addAll(this)
                }
            }
        }
        this.delegatesManager = ToolkitAdapterDelegateManager<ItemViewType>()
        this.delegatesManager.fallbackDelegate = fallbackDelegateAdapter
    }

    /**
     * Called when progress bar should be displayed.
     *
     */
    override fun showProgress(direction: ScrollDirection) {
        // isLoading() looks for a loading model anywhere in the list. While one shows at either
        // end, a request for the other end is ignored.
        if (isLoading()) return
        when (direction) {
            ScrollDirection.UP -> {
                items?.add(0, ToolkitLoadingModel())
                notifyItemInserted(0)
            }
            ScrollDirection.DOWN -> {
                items?.add(ToolkitLoadingModel())
                notifyItemInserted(itemCount - 1)
            }

            else -> return
        }
    }

    /**
     * Called when progress bar should be hidden.
     *
     */
    override fun hideProgress(direction: ScrollDirection) {
        if (items.valid()) {
            // The direction is not used here: every ToolkitLoadingModel in the list is removed,
            // wherever it sits.
            items?.mapIndexed { index, item ->
                when (item) {
                    is ToolkitLoadingModel -> index
                    else -> -1
                }
            }
                ?.filter { it >= 0 }?.forEach {
                    items?.removeAt(it)
                    notifyItemRemoved(it)
                }
        }
    }

    /**
     * Called to update adapter data.
     *
     * @param newItems
     */
    fun updateItems(newItems: List<ItemViewType>) {
        // The old size is read before clearing, because the notify ranges below need it. items is
        // changed in place, so the setter's notifyDataSetChanged does not fire.
        val oldSize = items?.size ?: 0
        items?.clear()
        items?.addAll(newItems)
        if (newItems.isEmpty()) {
            notifyItemRangeRemoved(0, oldSize)
        } else if (oldSize >= newItems.size) {
            notifyItemRangeChanged(0, newItems.size)
            notifyItemRangeRemoved(newItems.size, (oldSize - newItems.size))
        } else {
            notifyItemRangeChanged(0, oldSize)
            notifyItemRangeInserted(oldSize, (newItems.size - oldSize))
        }
    }

    /**
     * Fun to allow delegation adapter to add delegates anywhere in the code compared to the set delegate
     * in the primary constructor.
     *
     * @param delegate AbstractAdapterDelegate<ItemViewType, T, VH>
     * @return ToolkitDelegationAdapter
     */
    fun addDelegate(vararg delegate: AbstractAdapterDelegate<out ItemViewType, *, *>): ToolkitDelegationAdapter {
        // Delegates are registered in argument order. Returning this allows calls to be chained.
        for (del in delegate) delegatesManager.addDelegate(del)
        return this
    }

    /**
     * Called to update logic handling for endless scroll event.
     *
     * @param recyclerView
     * @param layout
     * @param body
     * @param progressListener
     * @return
     */
    fun endlessScroll(
        recyclerView: RecyclerView,
        @LayoutRes layout: Int,
        body: (ToolkitRvEndlessScrollListener) -> Unit,
        progressListener: ShowHideScrollProgressListener = this
    ): ToolkitRvEndlessScrollListener {
        mEndlessScroll = object : ToolkitRvEndlessScrollListener(recyclerView, progressListener) {
            // The body runs for every direction the listener reports, with no check of which one.
            override fun loadData(direction: ScrollDirection) {
                body.invoke(this)
            }
        }
        mEndlessScrollDelegate = ToolkitRvLoadingProgressDelegate(layout).apply {
            layoutID = layout
            // Here this is the progress delegate. It is registered so the manager can build a view
            // for ToolkitLoadingModel rows.
            addDelegate(this)
        }
        return mEndlessScroll!!
    }

    /**
     * Called to update logic handling for endless scroll event.
     *
     * @param recyclerView
     * @param layout
     * @param scrolledDown
     * @param scrolledUp
     * @param progressListener
     * @return
     */
    fun endlessScroll(
        recyclerView: RecyclerView,
        @LayoutRes layout: Int,
        scrolledDown: (ToolkitRvEndlessScrollListener) -> Unit,
        scrolledUp: (ToolkitRvEndlessScrollListener) -> Unit,
        progressListener: ShowHideScrollProgressListener = this
    ): ToolkitRvEndlessScrollListener {
        mEndlessScroll = object : ToolkitRvEndlessScrollListener(recyclerView, progressListener) {
            override fun loadData(direction: ScrollDirection) {
                if (direction == ScrollDirection.DOWN) {
                    scrolledDown.invoke(this)
                } else if (direction == ScrollDirection.UP) {
                    scrolledUp.invoke(this)
                }
            }
        }.withDirections(ScrollDirection.DOWN, ScrollDirection.UP)
        mEndlessScrollDelegate = ToolkitRvLoadingProgressDelegate(layout).apply {
            layoutID = layout
            addDelegate(this)
        }
        return mEndlessScroll!!
    }

    /**
     * Called to update logic handling for endless scroll event.
     *
     * @param layout
     * @param listener
     * @return
     */
    fun endlessScroll(@LayoutRes layout: Int, listener: ToolkitRvEndlessScrollListener): ToolkitRvEndlessScrollListener {
        mEndlessScroll = listener
        mEndlessScrollDelegate = ToolkitRvLoadingProgressDelegate(layout).apply {
            layoutID = layout
            addDelegate(this)
        }
        return mEndlessScroll!!
    }

    fun withSwipeAndDrag(
        recyclerView: RecyclerView,
        delegate: ToolkitSwipeMoveDelegate = ToolkitSwipeMoveDelegate(this),
        touchCallback: ToolkitSwipeMoveItemTouchCallback = ToolkitSwipeMoveItemTouchCallback(delegate)
    ): ToolkitSwipeMoveDelegate {
        // The delegate is returned so the caller can configure swipe and move handling after
        // attaching.
        ItemTouchHelper(touchCallback).attachToRecyclerView(recyclerView)
        return delegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null payload asks the delegate for a full bind.
        delegatesManager.onBindViewHolder(items, position, holder, null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads)
    }

    override fun getItemViewType(position: Int): Int = delegatesManager.getItemViewType(items, position)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewRecycled(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = delegatesManager.onFailedToRecycleView(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegatesManager.onViewDetachedFromWindow(holder)
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount() = items?.size ?: 0

    fun updateData(callback: ToolkitDiffModel<out ItemViewType>) {
        // Only notifications are sent; items is not replaced here. The diff runs on the calling
        // thread.
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(this)
    }

    /**
     * Fun to check if this adapter already contains a loading model.
     *
     * @return Boolean
     */
    fun isLoading(): Boolean {
        // The whole list is scanned on every call, so cost grows with the number of items.
        return items?.filterIsInstance<ToolkitLoadingModel>()?.isNotEmpty() ?: false
    }
}
