/*
 * A ViewPager that accepts only a ToolkitPagerAdapter and forwards page and layout events to the
 * BasePagerFragment instances that adapter keeps in allItems. During construction it registers a
 * page listener that, on each selection, has the adapter mark the new page selected and every
 * other page deselected, then invokes onPageChange. A layout listener passes each layout change to
 * the fragment at currentItem. Helpers move one page at a time or jump to the page whose fragment
 * carries a given referenceId.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BasePagerFragment

@Deprecated("Stores references to all fragments, use SmartToolkitPager instead.")
open class ToolkitPager(context: Context, attributes: AttributeSet?) : ViewPager(context, attributes) {
    /**
     * Keeps only the most recently added listener, because each addOnPageChangeListener call
     * overwrites it; until another is added it holds the one registered in onInit.
     */
    protected var pageListener: OnPageChangeListener? = null
    init { onInit() }

    private fun onInit() {
        addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageSelected(position: Int) {
                setPageSelected(position)
                onPageChange?.invoke(position)
            }
        })
        addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val currentFragment = getCurrentFragment()

            currentFragment?.onLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        // Null or any other adapter type throws IllegalArgumentException, so the lookups below can
        // rely on allItems once an adapter is set.
        if(adapter !is ToolkitPagerAdapter)
            throw IllegalArgumentException("adapter must be of type ToolkitPagerAdapter !")
        super.setAdapter(adapter)
    }
    override fun addOnPageChangeListener(listener: OnPageChangeListener) {
        pageListener = listener
        super.addOnPageChangeListener(listener)
    }

    /**
     * Provide a parallax effect for the view pager
     * @param parallaxPager [ParallaxPager] to be used
     */
    fun setParallax(parallaxPager: ParallaxPager) {
        setPageTransformer(true, parallaxPager)
    }

    /**
     * Returns null when there is no adapter or when currentItem falls outside allItems, because
     * getOrNull is used.
     */
    fun getCurrentFragment(): BasePagerFragment? {
        return when(adapter) {
            is ToolkitPagerAdapter -> (adapter as ToolkitPagerAdapter).allItems.getOrNull(currentItem)
            else -> null
        }
    }

    fun setPageSelected(position: Int) {
        when(adapter) {
            is ToolkitPagerAdapter -> (adapter as ToolkitPagerAdapter).selectCurrentItem(position)
            else -> null
        }
    }

    /**
     * Returns false and leaves the page unchanged when no fragment has the id; otherwise jumps to
     * the first match, so with ids [5, 7, 9] a referenceId of 7 selects index 1.
     */
    fun changeCurrentItem(referenceId: Int, smoothScroll: Boolean = false): Boolean {
        return when(getItemForId(referenceId) != -1) {
            false -> { false }
            else -> {
                setCurrentItem(getItemForId(referenceId), smoothScroll)
                true
            }
        }
    }

    /**
     * Linear search that returns the index of the first fragment whose referenceId matches, so
     * duplicates resolve to the earliest; -1 means no match or no ToolkitPagerAdapter.
     */
    protected fun getItemForId(id: Int): Int {
        return when(adapter !is ToolkitPagerAdapter) {
            true -> -1
            else -> {
                var index = -1
                var i = 0
                for(item in (adapter as ToolkitPagerAdapter).allItems) {
                    if(id == item.referenceId) {
                        index = i
                        break
                    } else {
                        i++
                        continue
                    }
                }
                index
            }
        }
    }

    /**
     * Change the current item onto the [ViewPager]
     */
    fun showNext(showSmooth: Boolean = true) {
        // Does nothing on the last page; with no adapter the count is 0, so it never moves.
        if(currentItem + 1 < (adapter?.count ?: 0))
            setCurrentItem(currentItem + 1, showSmooth)
    }

    /**
     * Change the current item onto the [ViewPager]
     */
    fun showPrevious(showSmooth: Boolean = true) {
        // Does nothing on the first page.
        if(currentItem - 1 > -1)
            setCurrentItem(currentItem - 1, showSmooth)
    }

    /**
     * Provide an onPageChange listener for the view pager
     */
    var onPageChange: ((Int) -> Unit)? = null
}
