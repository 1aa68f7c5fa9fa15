package com.zenderio.toolkit.kotlin.UI.RecyclerView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Attaches itself to [recyclerView] and calls [loadData] when a scroll brings one of its
 * [withDirections] ends (DOWN by default) within a few rows. The progress listener shows the
 * loading row first. A further load starts only once the item count has changed since the last.
 */
abstract class ToolkitRvEndlessScrollListener(
    val recyclerView: RecyclerView,
    val progressListener: ShowHideScrollProgressListener? = null
) : RecyclerView.OnScrollListener() {

    private var directions = listOf(ScrollDirection.DOWN)
    private var loadingItemCount = -1

    init {
        recyclerView.addOnScrollListener(this)
    }

    abstract fun loadData(direction: ScrollDirection)

    fun withDirections(vararg directions: ScrollDirection): ToolkitRvEndlessScrollListener {
        this.directions = directions.toList()
        return this
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val count = recyclerView.adapter?.itemCount ?: return
        if (count == loadingItemCount) return
        val direction = when {
            dy > 0 && manager.findLastVisibleItemPosition() >= count - VISIBLE_THRESHOLD -> ScrollDirection.DOWN
            dy < 0 && manager.findFirstVisibleItemPosition() in 0 until VISIBLE_THRESHOLD -> ScrollDirection.UP
            else -> return
        }
        if (direction !in directions) return
        progressListener?.showProgress(direction)
        loadingItemCount = recyclerView.adapter?.itemCount ?: count
        loadData(direction)
    }

    private companion object {
        const val VISIBLE_THRESHOLD = 2
    }
}
