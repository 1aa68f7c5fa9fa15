/*
 * The contract SmartToolkitPagerAdapter delegates to; by default every item keeps its position on
 * data changes and pages have no title.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import androidx.viewpager.widget.PagerAdapter
import com.zenderio.toolkit.kotlin.UI.BaseClasses.BasePagerFragment

interface SmartToolkitPagerInterface {
    fun getItem(position: Int): BasePagerFragment
    fun getItemPosition(any: Any): Int {
        return PagerAdapter.POSITION_UNCHANGED
    }

    fun getCount(): Int
    fun getPageTitle(position: Int): String? {
        return null
    }
}
