package com.zenderio.toolbox.ui.customelements

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.zenderio.toolbox.R
import com.zenderio.toolbox.animation.AnimatorListener

/**
 * Draws a full background ring plus an arc from the top covering progress/max of the circle.
 */
@Suppress("unused")
class CircularProgress : View {
    /**
     * max - min divides the sweep angle in onDraw, so it must not be zero.
     */
    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }
    var min: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * setProgressWithAnimation drives this setter by the property name "progress"; every frame
     * redraws through invalidate.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    var progressBackground: Int = 0
        set(value) {
            field = value
            backgroundPaint.color = value
            invalidate()
            requestLayout()
        }

    var color: Int = Color.DKGRAY
        set(value) {
            field = value
            foregroundPaint.color = value
            invalidate()
            requestLayout()
        }

    var strokeWidth: Float = 4f
        set(value) {
            field = value
            foregroundPaint.strokeWidth = value
            invalidate()
            // rectF is inset by half this width in onMeasure, so a new layout pass is needed to
            // recompute it.
            requestLayout()
        }

    var innerWidth: Float = 2f
        set(value) {
            field = value
            backgroundPaint.strokeWidth = value
            invalidate()
            requestLayout()
        }

    private val rectF = RectF()
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Both paints exist before init runs, because property initializers run before the constructor
     * body that calls init.
     */
    private var backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arc at the top.
     */
    private val startAngle = -90f

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        // Read the styled attributes, if any
        val attributes = context?.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.CircularProgress, 0, 0
        )

        // The finally recycles the TypedArray even when reading an attribute throws.
        try {
            attributes?.run {
                strokeWidth =
                    getDimension(R.styleable.CircularProgress_progressBarThickness, strokeWidth)
                innerWidth = getDimension(R.styleable.CircularProgress_innerThickness, innerWidth)
                progress =
                    getFloat(R.styleable.CircularProgress_progressValue, progress)

                color = getInt(R.styleable.CircularProgress_progressbarColor, color)
                progressBackground =
                    getColor(R.styleable.CircularProgress_progressBackground, progressBackground)

                min = getInt(R.styleable.CircularProgress_min, min)
                max = getInt(R.styleable.CircularProgress_max, max)
            }
        } finally {
            attributes?.recycle()
        }

        // Stroke style is set only here; color and width are applied again because the setters
        // above never ran without a context.
        backgroundPaint.run {
            color = progressBackground
            style = Paint.Style.STROKE
            strokeWidth = innerWidth
        }

        foregroundPaint.run {
            color = this@CircularProgress.color
            style = Paint.Style.STROKE
            strokeWidth = this@CircularProgress.strokeWidth
        }
    }

    /**
     * Example: progress 25 with min 0 and max 100 gives a 90 degree sweep. Values of max or more
     * close the ring.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw the background circle
        canvas.drawOval(rectF, backgroundPaint)

        // Calculate the sweep angle based on the progress
        val sweepAngle = 360 * (progress - min) / (max - min)

        // Draw the arc representing progress
        canvas.drawArc(rectF, startAngle, sweepAngle, false, foregroundPaint)
    }

    /**
     * Forces a square of the smaller side; the oval is inset by half the stroke so the arc is not
     * clipped. For example, 200px with stroke 4 gives 2 to 198.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val size = Math.min(width, height)
        setMeasuredDimension(size, size)

        // Set the rectangle for the arc based on the view dimensions
        rectF.set(
            0f + strokeWidth / 2f,
            0f + strokeWidth / 2f,
            size - strokeWidth / 2f,
            size - strokeWidth / 2f
        )
    }

    /**
     * Lightens the given color by the specified factor.
     *
     * @param color The original color.
     * @param factor The lightening factor (greater than 1 for lighter, less than 1 for darker).
     * @return The lightened color.
     */
    fun lightenColor(color: Int, factor: Float): Int {
        // Channels are scaled and capped at 255 while alpha is kept: red 200 with factor 1.5 gives
        // 300, stored as 255.
        val red = (Color.red(color) * factor).toInt()
        val green = (Color.green(color) * factor).toInt()
        val blue = (Color.blue(color) * factor).toInt()
        return Color.argb(
            Color.alpha(color),
            Math.min(255, red),
            Math.min(255, green),
            Math.min(255, blue)
        )
    }

    /**
     * Adjusts the alpha value of the given color.
     *
     * @param color The original color.
     * @param factor The alpha adjustment factor (greater than 1 for more opaque, less than 1 for more transparent).
     * @return The color with adjusted alpha.
     */
    fun adjustAlpha(color: Int, factor: Float): Int {
        // Alpha is scaled, rounded and capped at 255 while RGB is kept: alpha 128 with factor 0.5
        // gives 64.
        val alpha = Math.min(255, Math.round(Color.alpha(color) * factor))
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Sets the progress of the CircularProgress with an animation.
     *
     * @param progress The target progress value.
     * @param speed The duration of the animation in milliseconds. Default is 1500 ms.
     * @param removeListeners If the listeners (end...) should get removed
     * @param func The action after the animation
     */
    fun setProgressWithAnimation(
        progress: Float,
        speed: Long = 1500L,
        removeListeners: Boolean = true,
        func: () -> Unit = {}
    ) {
        // With a single value, the animator starts from the current progress read through the
        // getter.
        ObjectAnimator.ofFloat(
            this,
            "progress",
            progress
        ).apply {
            duration = speed
            interpolator = DecelerateInterpolator() // You can customize the interpolator
            val listener = AnimatorListener()
                .onAnimationEnd {
                    func()
                }
                .build()

            // The earlier animation is cancelled, and runs its end action only when its listeners
            // are kept.
            this@CircularProgress.progressAnimator?.run { if (removeListeners) removeAllListeners(); cancel() }
            this@CircularProgress.progressAnimator = this
            addListener(listener)
            start()
        }
    }
}
