package com.zenderio.toolbox.ui.customelements

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.zenderio.toolbox.R

/**
 *  applies animations to a Text View
 */
@RemoteViews.RemoteView
@Suppress("MemberVisibilityCanBePrivate", "unused")
open class AnimatedTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    /**
     * Text restored by onAttachedToWindow; every setText call and animateText overwrite it.
     */
    private var textToAnimate: CharSequence? = null

    /** the duration of each letter animation in milliseconds*/
    var duration = 200L

    private var attributeArray: TypedArray? = null

    private var cursorEnabled = false

    private var cursorColor: Int? = null

    private var index = 0

    /**
     * should it animate only one letter at the time or play all the single letters at the same time
     * */
    var isPlayTogether = false

    /** the action of the animated view for the chaining*/
    private var onAnimEnd: ((AnimatedTextView) -> Unit)? = null

    init {

        // Kept after construction because customizeAnimation reads the animator resource from it
        // for every letter.
        attributeArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.AnimatedTextView, 0, 0
        )
        //read the attribute values
        init()
    }

    /**
     * Initialized after the init block above, so init() must not touch this container.
     */
    private val parentContainer: LinearLayout = LinearLayout(context)

    /** read the animation and cursor attributes*/
    fun init() {
        attributeArray ?: return
        duration = attributeArray!!.getInteger(R.styleable.AnimatedTextView_animationDuration, 200).toLong()
        cursorEnabled = attributeArray!!.getBoolean(R.styleable.AnimatedTextView_cursorEnabled, false)

        // Without the attribute, the cursor takes the text color current at construction.
        cursorColor = attributeArray!!.getColor(R.styleable.AnimatedTextView_cursorColor, currentTextColor)

    }

    /**
     * split text to individual letters
     * modify them to your needs, so the animator can interact with it
     * start animation
     * the letters are placed in a container which is added to the parent, and this view is removed from the parent
     * */
    fun startAnimate() {
        if (context != null)
            listOfTextViews = splitTextToIndividualTextViews()

        if (listOfTextViews == null)
            return

        if (listOfTextViews!!.isEmpty())
            return

        // This local shadows the container property: it is this view's own parent, null when
        // detached.
        val parentContainer = parent as? ViewGroup
        this.parentContainer.orientation = LinearLayout.VERTICAL
        // The container takes over this view's layout params so it fills the same slot in the
        // parent.
        this.parentContainer.layoutParams = layoutParams
        //add the container to the parent in this view's place, this view is removed once the animation was started
        parentContainer?.addView(this.parentContainer, parentContainer.indexOfChild(this))
        // Through the setText override this also empties textToAnimate.
        this.setText("")
        iterateAndAdd(this.parentContainer, listOfTextViews!!)
        // After this only the letters are shown; re-adding this view runs onAttachedToWindow and
        // animates again.
        parentContainer?.removeView(this)
    }

    /**
     * start the animation
     * @param parentView the container the line layouts are added to
     * @param listOfViews list of all the linear layouts and the elements of them which will slowly get animated
     * */
    private fun iterateAndAdd(
        parentView: LinearLayout,
        listOfViews: LinkedHashMap<LinearLayout, MutableList<AppCompatTextView>>?
    ) {
        // All lines are consumed, so the sequence ends here; only here is the end callback fired.
        if (listOfViews == null || listOfViews.isEmpty()) {
            onAnimEnd?.invoke(this)
            return
        }
        // LinkedHashMap keeps insertion order, so lines animate top to bottom, each removed once
        // its letters finish.
        val linearLayout: LinearLayout = listOfViews.keys.toList()[0]

        // Added before its letters run, since an empty line goes straight on to the next one.
        parentView.addView(linearLayout)
        listOfViews[linearLayout]?.let { iterateAndAddTextViews(linearLayout, it) }
    }

    private var listOfTextViews: LinkedHashMap<LinearLayout, MutableList<AppCompatTextView>>? = null

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        textToAnimate = text
    }

    /**
     * animates the individual LinearLayout elements
     * @param linearLayout the linear layout which will contain all the elements
     * @param list the list of the elements which will get animated
     * */
    private fun iterateAndAddTextViews(
        linearLayout: LinearLayout,
        list: MutableList<AppCompatTextView>?
    ) {
        list ?: return

        // A finished or empty line is dropped and the next one starts; this mutates
        // listOfTextViews, which startAnimate rebuilds on every call.
        if (list.isEmpty()) {
            listOfTextViews?.remove(linearLayout)
            iterateAndAdd(parentContainer, listOfTextViews)
            return
        }
        // Letters appear one at a time: the next is added only after this one's animation ends.
        val view = list[0]

        linearLayout.addView(view)
        var tempBG: Drawable? = null
        // The whole line layout shows the cursor color while this letter animates; the saved
        // background is put back afterwards.
        if (cursorEnabled) {
            tempBG = linearLayout.background
            linearLayout.setBackgroundColor(cursorColor ?: currentTextColor)
        }

        val animatedSet = AnimatorSet()

        // isPlayTogether only decides how the animators for this single letter combine; letters
        // always follow each other.
        if (isPlayTogether)
            animatedSet.playTogether(customizeAnimation(view))
        else
            animatedSet.playSequentially(customizeAnimation(view))

        // AnimatorSet duration is applied to every child, overriding durations from an inflated
        // animator resource.
        animatedSet.duration = duration
        animatedSet.addListener(object : AnimatorListenerAdapter() {
            var isCanceled = false
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Android calls onAnimationEnd after a cancel too; the flag stops the sequence
                // there, so no further letters appear and onAnimEnd is never called.
                if (isCanceled)
                    return
                list.removeAt(0)
                if (cursorEnabled)
                    linearLayout.background = tempBG
                iterateAndAddTextViews(linearLayout, list)
            }

            override fun onAnimationCancel(animation: Animator) {
                isCanceled = true
                super.onAnimationCancel(animation)
            }
        })
        animatedSet.start()
    }

    /**
     * add an action after the animation
     * @param callback the action
     * */
    fun onAnimationEnd(callback: (AnimatedTextView) -> Unit): AnimatedTextView {
        // Only one callback is kept; a later call, including one made by chain, replaces it.
        onAnimEnd = callback
        return this
    }

    /**
     * chain the animation of two views
     * @param nextView the animated view after this
     * set after onAnimationEnd action the new view we want to animate
     * */
    fun chain(nextView: AnimatedTextView): AnimatedTextView {
        // Returning nextView lets calls read a.chain(b).chain(c), each view starting the next when
        // it ends.
        onAnimationEnd {
            nextView.visibility = View.VISIBLE
            nextView.startAnimate()
        }
        return nextView
    }

    protected open fun customizeAnimation(target: View): List<Animator> {
        val list = mutableListOf<Animator>()
        if (attributeArray != null) {
            val animationRes: Int =
                attributeArray!!.getResourceId(R.styleable.AnimatedTextView_animator, 0)
            if (animationRes != 0) {
                // The animator resource must have a set root or this cast throws; loading it on
                // every call gives each letter its own animator.
                val animator = AnimatorInflater.loadAnimator(context, animationRes) as AnimatorSet
                animator.setTarget(target)
                list.add(animator)
            } else {
                // Default: the letter grows vertically from nothing, overshoots to 1.1 and settles
                // at full height.
                list.add(ObjectAnimator.ofFloat(target, "scaleY", 0f, 0.5f, 0.8f, 1.1f, 1f))
            }
        } else {
            list.add(ObjectAnimator.ofFloat(target, "scaleY", 0f, 0.5f, 0.8f, 1.1f, 1f))
        }
        return list
    }


    /**
     * add new text
     * @param text the new text which will be animated
     * */
    fun animateText(text: CharSequence?) {
        // Only stored: it becomes the text, and is animated, when onAttachedToWindow next runs.
        textToAnimate = text
    }

    /**
     * add new text
     * @param resource resource to string
     * */
    fun animateText(resource: Int) {
        textToAnimate = context.getString(resource)
    }

    /**
     * splits the text into one text view per letter, grouped in one horizontal layout per line
     * */
    private fun splitTextToIndividualTextViews(): LinkedHashMap<LinearLayout, MutableList<AppCompatTextView>> {
        val list = LinkedHashMap<LinearLayout, MutableList<AppCompatTextView>>()
        var textList = mutableListOf<AppCompatTextView>()
        var lineBreakHeight = 0

        fun getNewContainer(): LinearLayout {
            return LinearLayout(this.context).apply {
                orientation = LinearLayout.HORIZONTAL
                minimumHeight = lineBreakHeight
            }
        }
        var layout = getNewContainer()
        // Blank text, including whitespace only, gives one empty line, so the animation ends at
        // once without showing letters.
        if (text == null || text.isBlank()) {
            list[layout] = textList
            return list
        }
        for (char in text) {
            val textView = AppCompatTextView(context)

            textView.text = char.toString()
            // Each letter copies this view's typeface and size; textSize is in pixels, hence
            // COMPLEX_UNIT_PX.
            textView.typeface = typeface
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            // Only a lone newline character splits lines; a carriage return stays a letter, and
            // the newline itself gets no view.
            if ("\n".toRegex().matches(char.toString())) {
                list[layout] = textList
                textList = mutableListOf()
                // Line layouts created after this use the text size in pixels as minimum height.
                lineBreakHeight = textSize.toInt()
                layout = getNewContainer()
                continue
            }

            textList.add(textView)
        }

        //add the last line, even if it is empty
        list[layout] = textList
        return list
    }

    /**
     * get all lines
     * */
    fun getLines(): List<String> {
        val list = mutableListOf<String>()
        // Example: "a\n\nb" gives ["a", "", "b"]; a trailing newline adds a final empty string.
        if ("\n".toRegex().containsMatchIn(text)) {
            var currentText = ""
            for (char in text) {
                if ("\n".toRegex().matches(char.toString())) {
                    list.add(currentText)
                    currentText = ""
                } else {
                    currentText += char
                }
            }
            list.add(currentText)
        } else {
            list.add(text.toString())
        }
        return list
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Text comes from textToAnimate; since startAnimate empties it, call animateText before
        // re-attaching to show text again.
        text = textToAnimate ?: ""
        val viewGroup = parent as? ViewGroup
        //only if still a child
        if (viewGroup != null) {
            //remove the parentContainer without the views if it is present
            if (parentContainer != null && (0 until viewGroup.childCount)
                    .map { viewGroup.getChildAt(it) }
                    .filter { it == parentContainer }
                    .isNotEmpty()
            ) {
                // The container may still sit in this parent from an earlier run; startAnimate
                // adds it again, and adding a view that already has a parent throws.
                viewGroup.removeView(parentContainer)
            }
        }
        // Hidden views wait; chain makes the next view visible before starting it.
        if (visibility == View.VISIBLE) startAnimate()
    }
}
