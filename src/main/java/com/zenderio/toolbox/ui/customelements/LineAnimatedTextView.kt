/*
 * Once laid out, the view cuts its text at its layout's line breaks and puts a vertical
 * LinearLayout in its own place in the parent. That layout holds one text view per line, each
 * copying the view's color, typeface, size, gravity and optionally its line spacing, and is then
 * handed to a TextAnimator. setText, setVisibility and startLineAnimation each register a one-shot
 * layout listener that performs the split, while assigning textAnimator splits straight away.
 */
package com.zenderio.toolbox.ui.customelements

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.zenderio.toolbox.R
import com.zenderio.toolbox.animation.TextAnimator

open class LineAnimatedTextView : AppCompatTextView {
    /**
     * Assigning runs the split immediately, which does nothing while the view has no ViewGroup
     * parent or no layout.
     */
    var textAnimator: TextAnimator? = null
        set(value) {
            field = value
            splitAndAnimate()
        }
    /**
     * Defaults to a no-op until startLineAnimation stores a callback.
     */
    private var animEnd: () -> Unit = {}
    val lineViews = mutableListOf<AppCompatTextView>()
    val lineSpacing: Boolean
    val duration: Long

    protected fun start(){
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so each registration splits once; the visibility change below goes
                // through the setVisibility override and registers another listener.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                splitAndAnimate()
                visibility = View.INVISIBLE
            }
        })
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        start()
    }

    // Replaces this view in its parent with a vertical layout holding one text view per line, then animates the lines
    protected fun splitAndAnimate(){
        val parentLLayout = LinearLayout(context)
        // Without a ViewGroup parent the view cannot be swapped out, so nothing happens.
        val parentLayout = parent as? ViewGroup?:return
        // Nor before layout, which the lines come from; the layout pass started by start() splits it.
        if (layout == null) return
        parentLLayout.layoutParams = this.layoutParams
        parentLLayout.orientation = LinearLayout.VERTICAL
        parentLLayout.visibility = View.INVISIBLE
        val lines = getViewsToSplit()
        val newLineViews = lines.map {
            AppCompatTextView(context).apply {
                text = it
                gravity = this@LineAnimatedTextView.gravity
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setTextColor(this@LineAnimatedTextView.currentTextColor)
                typeface = this@LineAnimatedTextView.typeface
                if (lineSpacing) {
                    setLineSpacing(this@LineAnimatedTextView.lineSpacingExtra, this@LineAnimatedTextView.lineSpacingMultiplier)
                }
                // textSize is already in pixels, so COMPLEX_UNIT_PX keeps the size unchanged
                // instead of scaling it again.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this@LineAnimatedTextView.textSize
                )
            }
        }
        newLineViews.forEach {
            parentLLayout.addView(it)
            lineViews.add(it)
        }
        parentLayout.let {
            // Inserting at this view's index before removing it keeps the position: a view at
            // index 2 gives the layout index 2, shifts itself to 3, then is removed.
            it.addView(parentLLayout, it.indexOfChild(this))
            it.removeView(this)
        }
        // Storing a new animator goes through the textAnimator setter, which calls splitAndAnimate
        // again; this view has already left its parent, so that call returns at the parent check.
        val animator = textAnimator?.apply { addAll(parentLLayout) } ?: TextAnimator(parentLLayout).apply {
            onAnimationEnd(animEnd)
            this@LineAnimatedTextView.textAnimator = this
        }

        animator.duration = duration
        // lineViews is never cleared here, so this counts line views from every earlier split too.
        if(lineViews.isNotEmpty()){
            animator.start()
        }

    }

    fun startLineAnimation(func: () -> Unit = {}){
        // An animator created later gets the callback when it is created.
        animEnd = func
        textAnimator?.onAnimationEnd(func)
        start()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        start()
    }

    private fun getViewsToSplit(): List<String> {
        val list = mutableListOf<String>()
        var startIndex = 0
        for (i in 0 until lineCount) {
            // Line ends are offsets into the whole text, so each slice runs from the previous end:
            // "ab cd" wrapped after the space gives ends 3 and 5, slices "ab " and "cd".
            val endIndex: Int = layout.getLineEnd(i)
            list.add(text.subSequence(startIndex, endIndex).toString())
            startIndex = endIndex
        }
        return list
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null ,defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val theme = context.theme
        val attributes = theme?.obtainStyledAttributes(
            attrs,
            R.styleable.LineAnimatedTextView,
            defStyleAttr,
            0
        )

        // The defaults (false, 300) apply when the attribute is unset or no theme was available.
        lineSpacing = attributes?.getBoolean(R.styleable.LineAnimatedTextView_includeLineSpacing, false)?:false
        duration = attributes?.getInteger(R.styleable.LineAnimatedTextView_animDuration, 300)?.toLong()?:300L
        attributes?.recycle()
    }

}
