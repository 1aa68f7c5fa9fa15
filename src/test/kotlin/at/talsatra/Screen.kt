package at.talsatra

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Shared steps of the screen tests: run the main looper, wait, lay out and read what a screen shows.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds, for at most a minute. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Runs [block] in a main-thread coroutine, as the view models do, so the reload flows reach their collectors. */
fun onMain(block: suspend () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch { block() }
    idle()
}

fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

val MainActivity.nav get() = findNavController(R.id.nav_host_fragment_activity_main)

/** Taps the toolbar's up arrow. */
fun MainActivity.up() {
    findViewById<Toolbar>(R.id.toolbar).children.filterIsInstance<ImageButton>().single().performClick()
    idle()
}

/** Lays [view]'s window out at phone size and returns the visible texts under [view], in order. */
fun texts(view: View): List<String> {
    val root = view.rootView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    fun collect(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> v.children.flatMap { collect(it) }.toList()
        else -> emptyList()
    }
    return collect(view)
}

/** Checks that the list [view] shows [expected], once its adapter has taken the list (it diffs off the main thread). */
fun assertShows(expected: List<String>, view: View) {
    runCatching { waitFor { texts(view) == expected } }
    assertEquals(expected, texts(view))
}

/** The view under [view] showing [text] (after a layout by [texts]). */
fun viewWithText(view: View, text: String): View {
    texts(view)
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
    return checkNotNull(find(view)) { "no \"$text\"" }
}

/** The list row under [view] showing [text]. */
fun row(view: View, text: String): View {
    var v = viewWithText(view, text)
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}
