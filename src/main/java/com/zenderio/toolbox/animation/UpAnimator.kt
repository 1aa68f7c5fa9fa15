/*
 * Wobbles the view's rotation left and right with shrinking swings of 10, 6 and 3 degrees before
 * returning to level.
 */
package com.zenderio.toolbox.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

open class UpAnimator(view: View) : BaseAnimationAdapter(view) {
    override fun prepare(animatorSet: AnimatorSet, target: View) {
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                target,
                "rotation",
                0f, +10f, -10f, +6f, -6f, +3f, -3f, 0f
            )
        )
    }
}
