/*
 * Reveals text views one after another by sliding each up from its own height while it fades into
 * view. Every constructor hides the views it collects. start animates the first view, and each
 * slide's update listener starts the next view through the shared index once the current one is
 * shown, so views run in list order and overlap. animator holds the latest set, which pause and
 * resume act on. The end callback runs after each view's slide.
 */
package com.zenderio.toolbox.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.doOnLayout
import com.zenderio.toolkit.kotlin.Utils.extensions.hide
import com.zenderio.toolkit.kotlin.Utils.extensions.makeVisible

open class TextAnimator {

    /**
     * Callback invoked from onEnd; it does nothing until onAnimationEnd replaces it.
     */
    private var animationEnd: () -> Unit = {}
    /**
     * Replaced for every view in animateEachTextView, so it refers only to the latest view's set.
     */
    protected var animator = AnimatorSet()

    var duration: Long = 200
    var container: LinearLayout? = null //made visible while the text views animate
    val textViewList = mutableListOf<AppCompatTextView>()
    val animatorAdapter: AnimatorListener = AnimatorListener()

    /**
     * Position of the next view to animate; start and the update listener both post-increment it.
     */
    private var index: Int = 0
    private var isPaused: Boolean = false

    constructor(vararg textViews: AppCompatTextView) : this(textViews.toMutableList())

    /**
     * Keeps only direct children that are AppCompatTextView; other children are skipped and stay
     * as they are.
     */
    constructor(container: LinearLayout) {
        this.container = container
        val listOfViews = mutableListOf<AppCompatTextView>()
        (0 until container.childCount).mapNotNull { container.getChildAt(it) }.forEach {
            if (it is AppCompatTextView) listOfViews.add(it)
        }
        init(listOfViews)
    }

    constructor(textViews: List<AppCompatTextView>) {
        init(textViews)
    }

    private fun init(textViews: List<AppCompatTextView>) {
        for (textView in textViews) {
            textView.hide()
            textViewList.add(textView)
        }
    }

    /**
     * Unlike the constructors, this appends the views without hiding them.
     */
    fun addAll(container: LinearLayout): TextAnimator {
        this.container = container
        (0 until container.childCount).mapNotNull { container.getChildAt(it) }.forEach {
            if (it is AppCompatTextView) textViewList.add(it)
        }
        return this
    }

    fun start() {
        if (textViewList.isEmpty()) throw Exception("Cannot animate a empty list")
        // Reads the view at index and advances it, so the chain continues with the next one.
        animateEachTextView(textViewList[index++])
    }

    fun animateEachTextView(textView: AppCompatTextView) = textView.doOnLayout {
        // Built once the view is laid out, as the slide starts at its height. A set of its own,
        // so starting this view does not restart the earlier ones.
        animator = AnimatorSet()
        animator.playTogether(customizeAnimator(textView))
        animator.start()
    }

    /**
     * Subclasses may return other animators; the base hides the target and slides translationY
     * from its height down to zero.
     */
    protected open fun customizeAnimator(target: AppCompatTextView): List<Animator> {

        target.hide()

        val animators = mutableListOf<Animator>()

        val slideUp =
            ObjectAnimator.ofFloat(target, "translationY", target.height.toFloat(), 0f).apply {
                interpolator = DecelerateInterpolator()
                duration = this@TextAnimator.duration
                addUpdateListener {
                    if (container?.visibility != View.VISIBLE) container?.makeVisible()
                    // For a 100-pixel-tall view the mark is 15, so the view appears and the next
                    // one starts once less than 15 pixels of offset remain.
                    if ((it.animatedValue as Float) < target.height * 0.15 && target.visibility != View.VISIBLE) {
                        target.makeVisible()
                        // Runs on the first frame below that mark only; the post-increment walks
                        // the list and the size check ends the chain.
                        if (index < textViewList.size) animateEachTextView(textViewList[index++])
                    }
                }
                // Attached to every view's slide, so the end callback runs once per view, not only
                // after the last.
                addListener(
                    AnimatorListener().onAnimationEnd {
                        onEnd(it)
                    }.build()
                )
            }

        animators.add(slideUp)
        return animators
    }

    protected fun onEnd(animator: Animator) {
        animationEnd()
    }

    fun onAnimationEnd(func: () -> Unit) {
        animationEnd = func
    }

    fun addAll(textViews: List<AppCompatTextView>) : TextAnimator {
        textViewList.addAll(textViews)
        return this
    }

    /**
     * Resumes only the most recent set, since earlier views' sets are no longer referenced.
     */
    open fun onResume() {
        if (isPaused) {
            isPaused = false
            animator.resume()
        }
    }

    open fun onPause() {
        if (!isPaused) {
            isPaused = true
            animator.pause()
        }
    }


}
