/*
 * Flashes the target by animating alpha through 1, 0, 1, 0, 1, evenly spaced, giving two blinks
 * that end fully opaque.
 */
package com.zenderio.toolbox.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

open class FlashAnimator(view: View) : BaseAnimationAdapter(view) {
    override fun prepare(animatorSet: AnimatorSet, target: View) =
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, "alpha",
                1f,
                0f,
                1f,
                0f,
                1f))
}
