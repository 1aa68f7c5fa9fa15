/*
 * Makes each newly bound item grow from scaleFrom to full size while rising from below its resting
 * place. All three animators share the same duration and delay, so they play together unless
 * chaining is on.
 */
package com.zenderio.toolkit.kotlin.animation.recyclerview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ScaleInBottomAnimationAdapter(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        val duration: Long = 400,
        val scaleFrom: Float = 0.5f,
        val delay: Long = 0
) : RvAnimationAdapter(adapter) {

    override fun getAnimators(view: View): Array<Animator> {
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", scaleFrom, 1f).setDuration(duration)
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", scaleFrom, 1f).setDuration(duration)
        // The height is read when the item is bound. For a 200 px item, it starts 200 px lower and
        // moves up to 0.
        val translationY = ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight.toFloat(), 0f).setDuration(duration)
        animatorX.startDelay = delay
        animatorY.startDelay = delay
        translationY.startDelay = delay
        return arrayOf(animatorX, animatorY, translationY)
    }
}
