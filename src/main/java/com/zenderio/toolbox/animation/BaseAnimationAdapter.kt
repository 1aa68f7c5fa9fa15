package com.zenderio.toolbox.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Build
import android.view.View

/**
 *
 * Resume: This will run the animation from the point that it was paused. If
 * the animation has not yet been started, then calling resume() has no effect
 * and the animation will start normally.
 *
 */
abstract class BaseAnimationAdapter(viewToAnimate: View, animationDuration: Long = 1000) :
        AnimationAdapter {

    protected open var animEnd: (Animator) -> Unit = {}
    protected open var animStart: (Animator) -> Unit = {}
    var animatorSet = AnimatorSet()
        private set
    var animatedTarget: View? = null
        protected set

    override var duration: Long = animationDuration
        set(value) {
            animatorSet.duration = value
            field = value
        }

    override var target: View = viewToAnimate
        set(value) {
            reset(value)
            setupAnimUtils(value)
            field = value
        }

    init {
        // The primary listener hands the set's start and end to animStart and animEnd.
        animatorSet.addListener(AnimatorListener().onAnimationStart { animStart(it) }.onAnimationEnd { animEnd(it) }.build())
        target = viewToAnimate
    }

    protected open fun setupAnimUtils(target: View) {
        animatedTarget = target
        // A new set for each target, so the animators of an earlier target are dropped; the
        // duration and listeners carry over.
        animatorSet = AnimatorSet().also { set ->
            set.duration = duration
            animatorSet.listeners?.forEach { set.addListener(it) }
        }
        prepare(animatorSet, target)
    }

    override fun start() = animatorSet.start()
    override fun stop() = animatorSet.cancel()

    /**
     * Copies alpha, translation and rotation from the previously animated view onto target. Does
     * nothing before the first target assignment.
     */
    override fun reset(target: View) {
        animatedTarget?.apply {
            target.alpha = alpha
            target.translationX = translationX
            target.translationY = translationY
            target.rotation = rotation
            target.rotationX = rotationX
            target.rotationY = rotationY

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                target.translationZ = translationZ

        }
    }

    /**
     * Each call adds another listener. The flag is cleared when the set starts again, so a
     * cancelled set repeats again once restarted.
     */
    override fun repeatSetAnimation() {
        // Restarts the set each time it ends, unless it was cancelled
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            var isAnimCancelled = false
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                isAnimCancelled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!isAnimCancelled)
                    animatorSet.start()
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                isAnimCancelled = true
            }
        })
    }

    /**
     *
     * Get the first listener attached to this animator set
     *
     */
    protected open fun getPrimaryListener(): Animator.AnimatorListener? =
        if (animatorSet.listeners != null && animatorSet.listeners.isNotEmpty())
            /**
             * listeners is null until a listener is added.
             */
            animatorSet.listeners[0] else null

    /**
     *
     * Set the first listener attached to this animator set
     *
     */
    private fun setPrimaryListener(primaryListener: Animator.AnimatorListener): Animator.AnimatorListener? {

        // Returns null when no listener is attached, and never adds one.
        animatorSet.listeners ?: return null

        return if (animatorSet.listeners.isNotEmpty()) {
            animatorSet.listeners[0] = primaryListener
            animatorSet.listeners[0]
        } else null
    }

    fun onAnimationEnd(animationFunction: (Animator) -> Unit) {
        animEnd = animationFunction
    }

    /**
     * onStart restarts the set from the beginning. onResume continues from where onStop or onPause
     * paused it.
     */
    fun onStop() = animatorSet.pause()
    fun onStart() = animatorSet.start()
    fun onPause() = animatorSet.pause()
    fun onResume() = animatorSet.resume()
    fun onDestroy() = animatorSet.cancel()

}
