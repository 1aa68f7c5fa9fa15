/*
 * Pulses the target by scaling X and Y together from 1 to 1.1 and back, peaking halfway through.
 */
package com.zenderio.toolbox.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

open class PulseAnimator(view: View) : BaseAnimationAdapter(view) {
    override fun prepare(animatorSet: AnimatorSet, target: View) =
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1f),
            ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1f)
        )

}
