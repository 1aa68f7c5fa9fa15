/*
 * Serves pages from an in-memory list of BasePagerFragment instances that lives as long as the
 * adapter, on top of FragmentStatePagerAdapter with only the current fragment resumed. addAll
 * fills the list, getItem and getCount read it, and selectCurrentItem, called by ToolkitPager on
 * each page change, tells every fragment whether it is now the selected one.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BasePagerFragment
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseTabFragment

@Deprecated("Stores references to all fragments, use SmartToolkitPagerAdapter instead.")
open class ToolkitPagerAdapter(fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var allItems: MutableList<BasePagerFragment> = ArrayList()
    fun addAll(vararg fragments: BasePagerFragment): ToolkitPagerAdapter {
        // Replaces the whole list rather than appending, and returns this so calls can be chained.
        allItems = fragments.toMutableList()
        return this
    }

    override fun getItem(position: Int): BasePagerFragment { return allItems[position] }
    override fun getCount(): Int { return allItems.size }

    fun getCurrentItem(position: Int): BasePagerFragment { return allItems[position] }
    /**
     * When position is in range exactly one fragment gets onPageSelected; when it is out of range
     * all of them get onPageDeselected.
     */
    fun selectCurrentItem(position: Int) {
        allItems.forEachIndexed { index, item->
            when(index) {
                position -> item.onPageSelected()
                else -> item.onPageDeselected()
            }
        }
    }

    override fun notifyDataSetChanged() {
        // Each fragment is told first, and then the pager re-reads the adapter.
        allItems.forEach { item -> item.notifyDataSetChanged() }
        super.notifyDataSetChanged()
    }

    /**
     * Returns null for fragments that are not BaseTabFragment.
     */
    override fun getPageTitle(position: Int): CharSequence? = (allItems[position] as? BaseTabFragment)?.pageTitle
}
