/*
 * Tests the custom text and progress views inside an activity's vertical LinearLayout, using the
 * frame stepping from AnimatorsTest. The text tests expect AnimatedTextView and
 * LineAnimatedTextView to be replaced in their parent, at their own index, by a LinearLayout of
 * generated line views, with later siblings left in place. The progress tests check that a new
 * animation replaces a running one and, in native graphics mode, which part of the ring is
 * painted.
 */
package com.zenderio.toolbox.ui.customelements

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.zenderio.toolbox.R
import com.zenderio.toolbox.animation.TextAnimator
import com.zenderio.toolbox.animation.idle
import com.zenderio.toolbox.animation.sample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomElementsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val parent = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    /**
     * This builds an AttributeSet from attribute ids and string values, as XML inflation would
     * supply them.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()
    /**
     * Each child of the receiver is a line layout, and joining its TextView children gives that
     * line's text.
     */
    private fun LinearLayout.lines() = children.map { (it as LinearLayout).children.joinToString("") { (it as TextView).text } }.toList()

    @Test
    fun animatedTextViewTypesWithCursorInPlaceThenChains() {
        // These attributes turn the cursor on, colour it red and give a 40 ms duration.
        val set = attrs(R.attr.cursorEnabled to "true", R.attr.cursorColor to "#ff0000", R.attr.animationDuration to "40")
        val first = AnimatedTextView(activity, set).apply { text = "ab\n\ncd" }
        // The second view starts invisible; chaining is expected to reveal and type it after the
        // first finishes.
        val second = AnimatedTextView(activity, set).apply { text = "ef"; visibility = View.INVISIBLE }
        val after = View(activity)
        var ended: AnimatedTextView? = null
        // The end callback receives the view whose animation ended, and for the chain that is the
        // second view.
        first.chain(second).onAnimationEnd { ended = it }
        listOf(first, second, after).forEach { parent.addView(it) }
        activity.setContentView(parent)
        idle(20)
        val typed = parent.getChildAt(0) as LinearLayout
        val line = typed.getChildAt(0) as LinearLayout
        // After 20 ms only "a" is typed, and the line holding the cursor has the cursor colour as
        // its background.
        assertEquals(listOf("a"), typed.lines())
        assertEquals(Color.RED, (line.background as ColorDrawable).color)
        idle(1000)
        assertSame(second, ended)
        // "ab\n\ncd" gives three lines with an empty middle one.
        assertEquals(listOf("ab", "", "cd"), typed.lines())
        assertEquals(listOf("ef"), (parent.getChildAt(1) as LinearLayout).lines())
        assertSame(after, parent.getChildAt(2))
        // No line keeps the cursor background once typing ends.
        assertTrue(typed.children.all { it.background == null })
        // The lines after the first get a minimum height equal to the text size, so the empty
        // middle line keeps its height.
        assertEquals(List(2) { first.textSize.toInt() }, typed.children.drop(1).map { it.minimumHeight }.toList())
    }

    @Test
    fun lineAnimatedTextViewSlidesEachLineInPlace() {
        val view = LineAnimatedTextView(activity, attrs(R.attr.includeLineSpacing to "true", R.attr.animDuration to "100"))
        // The extra line spacing of 6 must be carried to every generated line.
        view.setLineSpacing(6f, 1f)
        view.text = "one\ntwo\nthree"
        val after = View(activity)
        parent.addView(view)
        parent.addView(after)
        var ended = false
        // The animation is requested before the view is laid out; the test expects it to run once
        // layout happens.
        view.startLineAnimation { ended = true }
        activity.setContentView(parent)
        val slid = mutableSetOf<Int>()
        sample(1000) {
            (parent.getChildAt(0) as? LinearLayout)?.children?.forEachIndexed { i, v -> if (v.translationY > 0f) slid += i }
        }
        val lines = parent.getChildAt(0) as LinearLayout
        assertSame(after, parent.getChildAt(1))
        // Every line keeps its trailing newline except the last.
        assertEquals(listOf("one\n", "two\n", "three"), lines.children.map { (it as TextView).text.toString() }.toList())
        // Each of the three lines must have slid down during at least one frame.
        assertEquals(setOf(0, 1, 2), slid)
        assertTrue(lines.children.all { it.visibility == View.VISIBLE && it.translationY == 0f && (it as TextView).lineSpacingExtra == 6f })
        assertTrue(ended)
    }

    @Test
    fun lineAnimatedTextViewTakesAnAnimatorGivenBeforeLayout() {
        val view = LineAnimatedTextView(activity)
        view.text = "one"
        parent.addView(view)
        // An animator with no view of its own is handed over before layout, and the view must
        // attach it.
        view.textAnimator = TextAnimator()
        var ended = false
        view.startLineAnimation { ended = true }
        activity.setContentView(parent)
        idle(1000)
        assertEquals(listOf("one"), (parent.getChildAt(0) as LinearLayout).children.map { (it as TextView).text.toString() }.toList())
        assertTrue(ended)
    }

    @Test
    fun circularProgressAnimatesAndDropsTheEarlierAnimation() {
        val progress = CircularProgress(activity)
        var first = false
        var second = false
        // The first animation runs for 100 ms, and then the second call replaces it.
        progress.setProgressWithAnimation(80f, 1000) { first = true }
        idle(100)
        progress.setProgressWithAnimation(20f, 100) { second = true }
        idle(1500)
        assertEquals(20f, progress.progress)
        assertTrue(second)
        // Once replaced, the first animation's end action is not run, and progress settles at the
        // second target, 20.
        assertFalse(first)

        // kept listeners: the earlier animation still stops, and its end action runs
        progress.setProgressWithAnimation(90f, 1000) { first = true }
        idle(100)
        // Passing false keeps the earlier listeners, so the interrupted animation's end action
        // still runs.
        progress.setProgressWithAnimation(10f, 100, false)
        idle(1500)
        assertEquals(10f, progress.progress)
        assertTrue(first)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun circularProgressDrawsTheShareBetweenMinAndMax() {
        val progress = CircularProgress(activity, attrs(
            R.attr.progressBarThickness to "10px", R.attr.innerThickness to "10px", R.attr.progressValue to "75",
            R.attr.progressbarColor to "#ff0000", R.attr.progressBackground to "#0000ff", R.attr.min to "50", R.attr.max to "100"))
        // An exact 100x100 measure and layout give the view a size to draw at without a window.
        progress.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
        progress.layout(0, 0, 100, 100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        progress.draw(Canvas(bitmap))
        // The bitmap is written under target/, relative to the working directory, for inspection.
        File("target/circular-progress.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // half the ring, clockwise from the top: the right side is the bar, the left the background
        assertEquals(listOf(Color.RED, Color.RED, Color.BLUE, Color.BLUE),
            listOf(bitmap.getPixel(81, 18), bitmap.getPixel(81, 81), bitmap.getPixel(18, 81), bitmap.getPixel(18, 18)))
        // Alpha 200 times 1.5 is 300, and the expected result caps it at 255 while keeping the RGB
        // channels.
        assertEquals(Color.argb(255, 1, 2, 3), progress.adjustAlpha(Color.argb(200, 1, 2, 3), 1.5f))
    }
}
