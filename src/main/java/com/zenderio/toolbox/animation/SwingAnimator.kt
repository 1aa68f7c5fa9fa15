/*
 * Tips the view back and forth about a horizontal axis along its bottom content edge, like a
 * swinging sign settling.
 */
package com.zenderio.toolbox.animation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

open class SwingAnimator(view: View) : BaseAnimationAdapter(view) {

    override fun prepare(animatorSet: AnimatorSet, target: View) {

        // Horizontal middle of the content area, for example width 200 with padding 10 and 30
        // gives 160 / 2 + 10 = 90.
        val dx = ((target.width - target.paddingLeft - target.paddingRight) / 2 + target.paddingLeft).toFloat()
        val dy = (target.height - target.paddingBottom).toFloat()

        // Pivots hold constant values so the axis stays fixed while rotationX damps from 55 to 0.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(target, "pivotX", dx, dx, dx, dx, dx),
            ObjectAnimator.ofFloat(target, "pivotY", dy, dy, dy, dy, dy),
            ObjectAnimator.ofFloat(target, "rotationX", 55f, -30f, 15f, -15f, 0f)
        )
    }
}
