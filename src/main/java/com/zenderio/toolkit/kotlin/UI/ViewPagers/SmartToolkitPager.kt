/*
 * A ViewPager that reports page selections through the onPageChange callback and can jump to a
 * page by reference ID, resolved through an extended adapter.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

open class SmartToolkitPager(context : Context, attrs : AttributeSet?) : ViewPager(context, attrs) {

    var onPageChange : ((Int) -> Unit)? = null

    init {
        onInit()
    }

    private fun onInit(){
        // The listener is added once during construction, so onPageChange may be set or replaced
        // at any later time; only page selections are forwarded.
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                onPageChange?.invoke(position)
            }
        })
    }

    open fun changeCurrentItem(referenceId: Int, smoothScroll : Boolean = false) : Boolean {
        // With no extended adapter, or when the ID resolves to null, pos becomes -1, nothing moves
        // and false is returned.
        val pos = getSmartToolkitAdapterExtended()?.getItemForId(referenceId) ?: -1
        return if (pos == -1){
            false
        } else {
            setCurrentItem(pos, smoothScroll)
            true
        }
    }

    fun getSmartToolkitAdapter() : SmartToolkitPagerAdapter? {
        return adapter as? SmartToolkitPagerAdapter
    }

    fun getSmartToolkitAdapterExtended() : SmartToolkitPagerExtendedAdapter<*>? {
        return adapter as? SmartToolkitPagerExtendedAdapter<*>
    }

}
