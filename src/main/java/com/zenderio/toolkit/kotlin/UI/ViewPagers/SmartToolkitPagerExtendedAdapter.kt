/*
 * An adapter variant that also resolves a reference ID to a page position through its extended
 * interface, as SmartToolkitPager.changeCurrentItem uses.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import androidx.fragment.app.FragmentManager

open class SmartToolkitPagerExtendedAdapter<T : SmartToolkitPagerInterfaceExtended>(fragmentManager: FragmentManager, protected val pagerInterfaceExtended : T)
    : SmartToolkitPagerAdapter(fragmentManager, pagerInterfaceExtended) {

    open fun getItemForId(referenceId : Int) : Int? {
        return pagerInterfaceExtended.getItemForId(referenceId)
    }
}
