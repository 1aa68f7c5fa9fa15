/*
 * A pager whose swiping can be turned off or limited to the right edge of the first page. With
 * swipeEnabled off and normalSwipe on, it still intercepts, but onTouchEvent consumes nothing;
 * with both off, it takes no touch. With swipeEnabled on and normalSwipe off, page 0 only drags if
 * the press began at or beyond 95% of the screen's x dimension, which edgeSwipe tracks.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

open class SmartToolkitSwipeControlledPager(context : Context, attributes : AttributeSet?) : SmartToolkitPager(context, attributes) {

    var swipeEnabled = false
    var normalSwipe = true
    var edgeSwipe = false

    val scrXFactor = 0.95
    var scrXWidth : Double = 0.0

    init {
        // In edit mode scrXWidth stays 0, so every touch counts as an edge touch.
        if(!isInEditMode) {
            scrXWidth = scrXFactor * context.getScreenDimension().x
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if( !swipeEnabled && normalSwipe )
            super.onInterceptTouchEvent(ev)
        else if ( !swipeEnabled && !normalSwipe )
            false
        else if ( currentItem == 0) {
            if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
                // On a screen 1080 pixels wide, scrXWidth is 1026, so a press at rawX 1030 starts
                // an edge swipe.
                if (ev.rawX >= scrXWidth) {
                    edgeSwipe = true
                    super.onInterceptTouchEvent(ev)
                } else {
                    edgeSwipe = false
                    false
                }
            } else if (ev != null && ev.action == MotionEvent.ACTION_UP) {
                // Releasing resets edgeSwipe, so the next gesture is judged afresh.
                edgeSwipe = false
                false
            } else if(edgeSwipe)
                super.onInterceptTouchEvent(ev)
            else
                false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if( !swipeEnabled ) {
            false
        }else if ( normalSwipe ) {
            super.onTouchEvent(event)
        }else if(currentItem == 0){
            if(edgeSwipe)
                super.onTouchEvent(event)
            else
                false
        }else {
            super.onTouchEvent(event)
        }
    }

}
