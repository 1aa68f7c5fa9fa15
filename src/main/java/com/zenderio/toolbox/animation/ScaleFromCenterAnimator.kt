/*
 * Grows the view vertically from zero height, overshooting to 1.1 before settling at full size.
 */
package com.zenderio.toolbox.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

open class ScaleFromCenterAnimator(view: View) : BaseAnimationAdapter(view) {
    override fun prepare(animatorSet: AnimatorSet, target: View) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleY", 0f, 0.5f, 0.8f, 1.1f, 1f))
    }
}
