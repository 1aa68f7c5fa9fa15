/*
 * Slides each newly bound item up into place from below, after delay, over a distance of its
 * measured height times factor.
 */
package com.zenderio.toolkit.kotlin.animation.recyclerview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SlideInBottomAnimationAdapter(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        val duration: Long = 400,
        val factor: Float = 1f,
        val delay: Long = 0
) : RvAnimationAdapter(adapter) {

    override fun getAnimators(view: View): Array<Animator> {
        // For a 120 px item and a factor of 0.5, it starts 60 px below its resting place.
        val translationY = ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight * factor, 0f).setDuration(duration)
        translationY.startDelay = delay
        return arrayOf(translationY)
    }
}
