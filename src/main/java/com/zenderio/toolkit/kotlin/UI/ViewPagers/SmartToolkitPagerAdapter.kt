/*
 * A fragment-state pager adapter that hands items, count, positions and titles to a
 * SmartToolkitPagerInterface, tracks live fragments by position, and tells them when they become
 * or stop being the primary page. instantiateItem and destroyItem keep registeredFragments in step
 * with the fragments the base class holds, while notifyDataSetChanged and setPrimaryItem walk that
 * map.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BasePagerFragment

open class SmartToolkitPagerAdapter(fragmentManager: FragmentManager, protected val pagerInterface: SmartToolkitPagerInterface)
    : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    protected val registeredFragments: SparseArray<BasePagerFragment> = SparseArray()

    private var currentPrimaryItemPosition = -1

    override fun getItem(position: Int): BasePagerFragment {
        return pagerInterface.getItem(position)
    }

    override fun getCount(): Int {
        return pagerInterface.getCount()
    }

    override fun getItemPosition(any: Any): Int {
        return pagerInterface.getItemPosition(any)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as BasePagerFragment
        // Entries are keyed by adapter position, so a later fragment at the same position replaces
        // the earlier one.
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, any)
    }

    override fun notifyDataSetChanged() {
        // Live fragments are notified before the base class recomputes item positions.
        forEachRegistered { _: Int, fragment: BasePagerFragment? -> fragment?.notifyDataSetChanged() }
        super.notifyDataSetChanged()
    }

    protected fun forEachRegistered(fn: (Int, BasePagerFragment?) -> Unit) {
        val size: Int = registeredFragments.size()
        for (i in 0 until size) {
            val key: Int = registeredFragments.keyAt(i)
            val fragment: BasePagerFragment? = registeredFragments.get(key, null)
            // fn receives the index within the sparse array, not the page position.
            fn(i, fragment)
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
        super.setPrimaryItem(container, position, any)

        // Callbacks fire only when the primary position changes and only once the fragment is
        // resumed; an unresumed fragment leaves the old position stored, so a later call retries.
        if (any is BasePagerFragment && this.currentPrimaryItemPosition != position) {
            if (any.isResumed) {
                if (this.currentPrimaryItemPosition != position) {
                    this.currentPrimaryItemPosition = position

                    this.forEachRegistered({ i: Int, fragment: BasePagerFragment? ->
                        if (any === fragment) {
                            fragment?.onPageSelected()
                        } else {
                            fragment?.onPageDeselected()
                        }
                    })
                }
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return this.pagerInterface.getPageTitle(position)
    }
}
