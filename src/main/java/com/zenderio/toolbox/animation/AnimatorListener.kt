/*
 * Builds an AnimatorListenerAdapter from optional lambdas: each setter stores one callback and
 * returns the builder so calls chain, and build() wraps them in an inner listener. Every event the
 * listener receives is reposted to a main-looper Handler, so callbacks run later on the main
 * thread, not inside the animator's own dispatch. The inner listener reads the builder's fields
 * only when the posted task runs, so setters called after build() still affect listeners already
 * built.
 */
package com.zenderio.toolbox.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper

class AnimatorListener {

    /**
     * Each callback stays null until its setter runs; the event is still posted, but the task then
     * does nothing.
     */
    private var animationRepeat: ((Animator) -> Unit)? = null
    private var animationEnd: ((Animator) -> Unit)? = null
    private var animationEndIsReversed: ((Animator, Boolean) -> Unit)? = null
    private var animationStart: ((Animator) -> Unit)? = null
    private var animationCancel: ((Animator) -> Unit)? = null
    private var animationPause: ((Animator) -> Unit)? = null
    private var animationResume: ((Animator) -> Unit)? = null
    private var animationStartIsReversed: ((Animator, Boolean) -> Unit)? = null

    /**
     * Calling a setter again replaces the earlier lambda, since only one callback per event is
     * kept.
     */
    fun onAnimationRepeat(func: (Animator) -> Unit): AnimatorListener {
        animationRepeat = func; return this
    }

    fun onAnimationEnd(func: (Animator) -> Unit): AnimatorListener {
        animationEnd = func; return this
    }

    fun onAnimationEndIsReversed(func: (Animator, Boolean) -> Unit): AnimatorListener {
        animationEndIsReversed = func; return this
    }

    fun onAnimationStart(func: (Animator) -> Unit): AnimatorListener {
        animationStart = func; return this
    }

    fun onAnimationCancel(func: (Animator) -> Unit): AnimatorListener {
        animationCancel = func; return this
    }

    fun onAnimationPause(func: (Animator) -> Unit): AnimatorListener {
        animationPause = func; return this
    }

    fun onAnimationResume(func: (Animator) -> Unit): AnimatorListener {
        animationResume = func; return this
    }

    fun onAnimationStartIsReversed(func: (Animator, Boolean) -> Unit): AnimatorListener {
        animationStartIsReversed = func; return this
    }

    /**
     * Each call returns a new listener, but all of them share this builder's callbacks.
     */
    fun build(): AnimatorListenerAdapter = ListenerImpl()

    private inner class ListenerImpl : AnimatorListenerAdapter() {
        // Created on the first event, and bound to the main looper whatever thread raised that
        // event.
        private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

        override fun onAnimationRepeat(animation: Animator) {
            super.onAnimationRepeat(animation)
            post { animationRepeat?.invoke(animation) }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            post { animationEnd?.invoke(animation) }
        }

        // On platforms whose default two-argument form forwards to the one-argument
        // onAnimationEnd, this super call also fires animationEnd.
        override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
            super.onAnimationEnd(animation,isReverse)
            post { animationEndIsReversed?.invoke(animation,isReverse) }
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            post { animationCancel?.invoke(animation) }
        }

        override fun onAnimationPause(animation: Animator) {
            super.onAnimationPause(animation)
            post { animationPause?.invoke(animation) }
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            post { animationStart?.invoke(animation) }
        }

        override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
            super.onAnimationStart(animation,isReverse)
            post { animationStartIsReversed?.invoke(animation,isReverse) }
        }

        override fun onAnimationResume(animation: Animator) {
            super.onAnimationResume(animation)
            post { animationResume?.invoke(animation) }
        }

        private fun post(function: () -> Unit) = handler.post(function)
    }
}
