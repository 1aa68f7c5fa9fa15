package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.util.SparseArray
import android.view.View

/**
 * Keeps scrap views keyed by view type and position so custom ViewPagers can reuse them.
 */

open class RecyclerBin<T: View> {


    /** Scrap views per view type, each keyed by position  */
    private var scrapViews : SparseArray<SparseArray<T>>? = null
    private val activeViews: MutableList<T?> = ArrayList<T?>()
    private var activeFragmentType: Array<Int> = arrayOf()
    private var viewTypeCount = 0
    private var currentScrapViews : SparseArray<T>? = null

    /**
     * Throws IllegalArgumentException for a count below 1.
     */
    fun setViewTypeCount(viewCount : Int){
        if (viewCount < 1) {
            throw IllegalArgumentException("view count cannot be less than 1")
        }

        val viewScraps = SparseArray<SparseArray<T>>(viewCount)
        for (i in 0 until viewCount) {
            viewScraps.put(i, SparseArray<T>())
        }
        viewTypeCount = viewCount

        // With a single view type, all scrap is read from and written to this array.
        currentScrapViews = viewScraps[0]
        scrapViews = viewScraps
    }

    /**
     * Returns null for a view type outside the scrap range or before setViewTypeCount has run.
     */
    fun getScrapView(position : Int, viewType : Int): T? {
        if (viewTypeCount == 1){
            return retrieveFromScrap(currentScrapViews, position)
        } else if (viewType >= 0 && scrapViews != null && viewType < scrapViews!!.size()) {
            return retrieveFromScrap(scrapViews?.get(viewType), position)
        }
        return null
    }

    fun addScrapView(scrap : T, position : Int, viewType : Int){
        if (viewTypeCount == 1) {
            currentScrapViews?.put(position, scrap)
        } else {
            scrapViews?.get(viewType)?.put(position, scrap)
        }
    }

    /**
     * Walks the active views from last to first, clearing each slot and marking its type -1, then
     * files the view under its index in the scrap for its type.
     */
    fun scrapActiveViews(){
        val activeViews: MutableList<T?> = activeViews
        val activeFragmentType: Array<Int> = activeFragmentType
        val hasMultipleScraps = viewTypeCount > 1
        var scrapViews = currentScrapViews
        for (i in activeViews.indices.reversed()) {
            val victim: T? = activeViews.get(i)
            val whichScrap = activeFragmentType[i]

            //clean up
            activeViews[i] = null
            activeFragmentType[i] = -1
            // Negative types, including the -1 left in cleared slots, are dropped instead of
            // recycled.
            if (!shouldRecycle(whichScrap)) {
                continue  //type of fragment not needed in scrap
            }

            if (hasMultipleScraps) {
                scrapViews = this.scrapViews?.get(whichScrap)
            }
            scrapViews?.put(i, victim)
        }
        pruneScrapViews()
    }

    // Remove excess scrap views beyond the number of active views
    private fun pruneScrapViews() {
        // Trims each scrap array from its highest key down; with 5 scraps and 3 active views, k is
        // 2, so two entries are removed.
        val maxViews: Int = activeViews.size
        val viewTypeCount = viewTypeCount
        val scrapViews = scrapViews
        for (i in 0 until viewTypeCount) {
            val scrap = scrapViews?.get(i)
            if (scrap != null) {
                val scrapCount = scrap.size()
                if (scrapCount > maxViews) {
                    // Remove the excess scrap items from the end
                    var j = scrapCount - 1
                    val k = scrapCount - maxViews
                    var removed = 0
                    while (removed < k) {
                        scrap.remove(scrap.keyAt(j--))
                        removed++
                    }
                }
            }
        }
    }

    /**
     * Prefers a view stored under this position; otherwise hands out another one. The returned
     * view is always removed from scrap, and a null or empty scrap gives null.
     */
    fun retrieveFromScrap(scrapViews: SparseArray<T>?, position: Int): T? {
        val size = scrapViews?.size() ?: 0
        if (size > 0) {
            // See if we still have a view for this position.
            for (i in 0 until size-1) {
                val fromPosition = scrapViews!!.keyAt(i)
                val view = scrapViews[fromPosition]

                if (fromPosition == position ) {
                    scrapViews.remove(fromPosition)
                    return view
                }
            }
            // Otherwise just return something from scrap
            val view = scrapViews!!.valueAt(size-1)
            scrapViews.remove(scrapViews.keyAt(size-1))
            return view
        }
        return null
    }

    /**
     * @param viewType the view type of a view being scrapped
     */
    protected fun shouldRecycle(viewType: Int): Boolean {
        return viewType >= 0
    }
}
