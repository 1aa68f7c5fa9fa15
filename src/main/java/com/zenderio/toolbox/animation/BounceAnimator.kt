/*
 * Bounces the target with translationY keyframes 0, 0, -30, 0, -15, 0, 0 spaced evenly over the
 * duration: two hops, the second half as high.
 */
package com.zenderio.toolbox.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

open class BounceAnimator(view: View) : BaseAnimationAdapter(view) {
    override fun prepare(animatorSet: AnimatorSet, target: View) =
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, "translationY",
                0f,
                0f,
                -30f,
                0f,
                -15f,
                0f, 0f))
}
