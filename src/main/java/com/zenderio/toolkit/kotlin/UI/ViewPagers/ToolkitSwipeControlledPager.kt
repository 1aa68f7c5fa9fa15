/*
 * Extends ToolkitPager with flags that decide whether touches may scroll pages. With swipeEnabled
 * off, normalSwipe chooses between default interception and none, while onTouchEvent refuses every
 * touch. With swipeEnabled on, the first page lets interception start only when ACTION_DOWN lands
 * at or beyond scrXWidth. edgeSwipe carries that decision from the down event through the rest of
 * the gesture.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

@Deprecated("Stores references to all fragments, use SmartToolkitSwipeControlledPager instead.")
open class ToolkitSwipeControlledPager(context: Context, attributes: AttributeSet?) : ToolkitPager(context, attributes) {
    var swipeEnabled: Boolean = false
    var normalSwipe: Boolean = true

    var edgeSwipe: Boolean = false
    val scrXFactor: Double = 0.95
    var scrXWidth: Double = 0.0

    init {
        // Only touches starting beyond this x position count as an edge swipe on the first page
        if (!isInEditMode) {
            // On a 1080-pixel-wide screen this gives 1026.0; in edit mode it stays 0.0, so every
            // touch counts as an edge touch.
            scrXWidth = context.getScreenDimension().x * scrXFactor
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!swipeEnabled && normalSwipe) return super.onInterceptTouchEvent(ev)
        if (!swipeEnabled && !normalSwipe) return false
        if (currentItem == 0) {
            if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
                if (ev.rawX >= scrXWidth) {
                    edgeSwipe = true
                    return super.onInterceptTouchEvent(ev)
                }
                edgeSwipe = false
                return false
            }
            if (ev != null && ev.action == MotionEvent.ACTION_UP) {
                // Clears the flag when the gesture ends, so the next gesture is judged again from
                // its own ACTION_DOWN.
                edgeSwipe = false
                return false
            }
            // Move and other events on the first page follow the decision made at ACTION_DOWN.
            return if (edgeSwipe) super.onInterceptTouchEvent(ev) else false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) return false
        // With normalSwipe on, touches delivered straight to the pager scroll on every page,
        // including the first; the edge check then applies only when intercepting from children.
        if (normalSwipe) return super.onTouchEvent(event)
        if (currentItem == 0) {
            return if (edgeSwipe) super.onTouchEvent(event) else false
        }
        return super.onTouchEvent(event)
    }
}
