/*
 * Drives the animation classes on Robolectric's paused main looper by stepping the clock in 5 ms
 * frames with sample and reading view properties between frames. The tests check that each preset
 * moves and then returns to rest, that setting a new target moves only that view, that end
 * callbacks fire, that repeating survives a stop and restart, that the listener builder posts
 * events, and that TextAnimator staggers its children. sample and idle are top-level so
 * CustomElementsTest can reuse them.
 */
package com.zenderio.toolbox.animation

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** runs [each] every 5 ms for [ms] ms; frames run only as the clock is advanced here */
fun sample(ms: Long, each: () -> Unit = {}) = repeat((ms / 5).toInt()) {
    // Pausing the choreographer ties animation frames to the looper clock only; it is set on every
    // step.
    ShadowChoreographer.setPaused(true)
    // Each step advances the clock 5 ms and runs the tasks that are due, including animation
    // frames.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
    each()
}

/**
 * Steps use integer division, so idle(1202) advances 1200 ms in 240 steps and idle(3) advances
 * nothing.
 */
fun idle(ms: Long) = sample(ms)

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnimatorsTest {
    // A fresh activity is built for each test instance.
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun presetsPlayOnStartAndComeToRest() {
        // Each entry holds a constructor, the property that preset animates, and that property's
        // rest value.
        val presets = listOf<Triple<(View) -> BaseAnimationAdapter, (View) -> Float, Float>>(
            Triple(::BounceAnimator, { it.translationY }, 0f),
            Triple(::FlashAnimator, { it.alpha }, 1f),
            Triple(::PulseAnimator, { it.scaleX }, 1f),
            Triple(::ScaleFromCenterAnimator, { it.scaleY }, 1f),
            Triple(::SwingAnimator, { it.rotationX }, 0f),
            Triple(::UpAnimator, { it.rotation }, 0f)
        )
        for ((make, value, rest) in presets) {
            val view = View(activity)
            make(view).start()
            var moved = false
            // moved records whether any frame differed from rest. After 1200 ms the value must be
            // back at rest within 0.001.
            sample(1200) { moved = moved || value(view) != rest }
            assertTrue(moved)
            assertEquals(rest, value(view), 0.001f)
        }
    }

    @Test
    fun newTargetReplacesOldAndEndCallbackFires() {
        val (old, new) = View(activity) to View(activity)
        var ended = 0
        BounceAnimator(old).apply {
            // The target is replaced after construction, and only the new view may move.
            target = new
            duration = 300
            onAnimationEnd { ended++ }
        }.start()
        var oldMoved = false
        var newMoved = false
        sample(500) { oldMoved = oldMoved || old.translationY != 0f; newMoved = newMoved || new.translationY != 0f }
        assertTrue(newMoved && !oldMoved)
        // The end callback must fire exactly once.
        assertEquals(1, ended)
    }

    @Test
    fun aRepeatingAnimationRepeatsAgainAfterAStop() {
        var ends = 0
        // The animation is 100 ms long and set to repeat. It is stopped after 50 ms and started
        // again, so more than three ends within 500 ms shows that repeating resumes after the
        // restart.
        val bounce = BounceAnimator(View(activity)).apply { duration = 100; repeatSetAnimation(); onAnimationEnd { ends++ } }
        bounce.start()
        idle(50)
        bounce.stop()
        bounce.start()
        idle(500)
        assertTrue("ends $ends", ends > 3)
    }

    @Test
    fun listenerBuilderPostsEachEvent() {
        val events = mutableListOf<String>()
        val builder = AnimatorListener().onAnimationStart { events += "start" }
        // The listener is built before the end handlers are added to the builder; the test expects
        // those later handlers to be called as well.
        val listener = builder.build()
        builder.onAnimationEnd { events += "end" }.onAnimationEndIsReversed { _, r -> events += "end $r" }
        ValueAnimator.ofFloat(0f, 1f).apply { duration = 100; addListener(listener) }.start()
        // Nothing is recorded synchronously at start, because events are posted to the main
        // looper.
        assertEquals(emptyList<String>(), events)
        idle(300)
        // "end false" comes from onAnimationEndIsReversed, since this animator plays forward.
        assertEquals(listOf("start", "end", "end false"), events)
    }

    @Test
    fun textAnimatorSlidesViewsInOneAfterAnother() {
        val container = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val views = List(3) { AppCompatTextView(activity).apply { text = "line $it" } }
        views.forEach { container.addView(it) }
        activity.setContentView(container)
        // The container is laid out before the animator starts.
        idle(20)
        var ends = 0
        TextAnimator(container).apply { duration = 100; onAnimationEnd { ends++ } }.start()
        // firstShown holds the frame number at which each view first became visible, and stays -1
        // until then.
        val firstShown = IntArray(3) { -1 }
        val slid = BooleanArray(3)
        var frame = 0
        val last = FloatArray(3) { 0f }
        sample(1000) {
            frame++
            views.forEachIndexed { i, v ->
                if (v.translationY > 0f) slid[i] = true
                // a slide only goes down: a jump back up is a restart
                assertTrue("view $i restarted", v.translationY <= last[i] || last[i] == 0f)
                last[i] = v.translationY
                // A view that never becomes visible keeps -1, which would fail the ordering checks
                // below.
                if (v.visibility == View.VISIBLE && firstShown[i] < 0) firstShown[i] = frame
                // the next line starts moving only once this one shows
                if (i > 0 && v.translationY > 0f) assertTrue("view $i early", firstShown[i - 1] >= 0)
            }
        }
        assertTrue(slid.all { it })
        // The order 0, 1, 2 of the first visible frames is the staggering; all views must end at
        // rest and visible.
        assertTrue(firstShown[0] < firstShown[1] && firstShown[1] < firstShown[2])
        assertTrue(views.all { it.translationY == 0f && it.visibility == View.VISIBLE })
        assertTrue(ends > 0)
    }
}
