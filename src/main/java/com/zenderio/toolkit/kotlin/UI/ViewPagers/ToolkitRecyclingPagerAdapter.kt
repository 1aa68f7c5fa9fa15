/*
 * A PagerAdapter whose pages are plain views reused through a RecyclerBin, much like a list
 * adapter's convertView. instantiateItem asks the bin for a scrap view matching the position and
 * view type, passes it to the subclass's getView, and adds the result to the container.
 * destroyItem removes the view and returns it to the bin. notifyDataSetChanged scraps active views
 * before the pager rebuilds its pages.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.viewpager.widget.PagerAdapter

abstract class ToolkitRecyclingPagerAdapter(private val recycleBin: RecyclerBin<View>) : PagerAdapter() {
    /**
     * Runs while the superclass is being built, so an overridden getViewTypeCount executes before
     * subclass properties are initialized and must not depend on them.
     */
    init { onInit() }
    constructor() : this(RecyclerBin<View>())

    fun onInit() {
        recycleBin.setViewTypeCount(getViewTypeCount())
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The object returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view === `object`
    }

    override fun notifyDataSetChanged() {
        recycleBin.scrapActiveViews()
        super.notifyDataSetChanged()
    }

    abstract fun getView(position: Int, convertView: View?, container: ViewGroup): View?

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewType = getItemViewType(position)
        // Positions of the ignore type cannot be built here and throw.
        if (viewType == IGNORE_ITEM_VIEW_TYPE) throw Exception("Something went wrong!")
        // getView must return a view; a null result throws NullPointerException through the !!
        // operator.
        val view = getView(position, recycleBin.getScrapView(position, viewType), container)!!
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
        val viewType = getItemViewType(position)
        // Views of the ignore type are dropped instead of being handed to the bin.
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            recycleBin.addScrapView(view, position, viewType)
        }
    }

    protected open fun getViewTypeCount(): Int {
        return 1
    }

    protected open fun getItemViewType(position: Int): Int {
        return 0
    }

    companion object {
        internal val IGNORE_ITEM_VIEW_TYPE = AdapterView.ITEM_VIEW_TYPE_IGNORE
    }
}
