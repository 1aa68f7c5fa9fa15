/*
 * Contract for animating a target View by filling an AnimatorSet in prepare and then running it.
 */
package com.zenderio.toolbox.animation

import android.animation.AnimatorSet
import android.view.View

interface AnimationAdapter {

    var target: View
    var duration: Long

    fun prepare(animatorSet: AnimatorSet, target: View)
    fun start()
    fun stop()
    fun reset(target: View)
    fun repeatSetAnimation()
}
