package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.view.View

/**
 * A page of the toolkit pagers. Their adapters call onPageSelected on the page that becomes current
 * and onPageDeselected on the others, and notifyDataSetChanged before the pages are re-evaluated;
 * ToolkitPager hands its layout changes to the current page. ToolkitPager.changeCurrentItem finds a
 * page by its referenceId.
 */
open class BasePagerFragment : BaseFragment() {
    open var referenceId: Int = View.NO_ID

    open fun onPageSelected() {}

    open fun onPageDeselected() {}

    open fun notifyDataSetChanged() {}

    open fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {}
}
