/*
 * Moves registered child views of each page sideways as the pager scrolls: addParallax maps a view
 * ID to a speed, and transformPage applies every entry to the page.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.view.View
import androidx.viewpager.widget.ViewPager

class ParallaxPager(private var mViewBorder : Int = 0) : ViewPager.PageTransformer {

    private val mParallaxMap: HashMap<Int, Float> = LinkedHashMap()

    fun addParallax(resID: Int, speed: Float = 0.4f) {
        mParallaxMap[resID] = speed
    }

    override fun transformPage(page: View, position: Float) {
        for ((key, value) in mParallaxMap) {
            parallaxMotion(page.findViewById(key), position, value)
        }
    }

    private fun parallaxMotion(parallaxView: View?, position: Float, speed: Float) {
        if (parallaxView != null && position > -1 && position < 1) {
            // Position 0.5, width 200 and speed 0.4 give -20 pixels; pages at or beyond ±1 keep
            // their last offset.
            parallaxView.translationX = -position * (parallaxView.width.toFloat() / 2) * speed
        }
    }

    fun setViewBorder(border : Int){
        mViewBorder = border
    }
}
