/*
 * Makes each newly bound item grow from scaleFrom to full size on both axes at the same moment,
 * after delay. A duration set on the wrapper replaces this one.
 */
package com.zenderio.toolkit.kotlin.animation.recyclerview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ScaleInAnimationAdapter(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        val scaleFrom: Float = 0.5f,
        val duration: Long = 400,
        val delay: Long = 0
) : RvAnimationAdapter(adapter) {

    override fun getAnimators(view: View): Array<Animator> {
        // At the default scaleFrom of 0.5, the item starts at half width and half height.
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, 1f).setDuration(duration)
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, 1f).setDuration(duration)
        animatorX.startDelay = delay
        animatorY.startDelay = delay
        return arrayOf(animatorX, animatorY)
    }
}
