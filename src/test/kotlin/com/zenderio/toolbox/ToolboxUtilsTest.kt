/*
 * Checks two utilities. The first is BaseDisposableParent.bind, which is expected to run work off
 * the main thread, deliver results on the main looper and keep each subscription in the parent's
 * CompositeDisposable. The second is the pair of stream-to-file extensions, which replace a file's
 * whole content.
 */
package com.zenderio.toolbox

import android.os.Looper
import com.zenderio.toolbox.utils.BaseDisposableParent
import com.zenderio.toolbox.utils.extensions.toFileObservable
import com.zenderio.toolbox.utils.extensions.toFileSingle
import com.zenderio.toolbox.utils.safeDispose
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = ToolboxTestApp::class)
class ToolboxUtilsTest {

    @Test
    fun bindDeliversOnTheMainThreadAndSafeDisposeRepeats() {
        val parent = object : BaseDisposableParent { override var disposables = CompositeDisposable() }
        var thread: Thread? = null
        // The callable records the thread it ran on, and that thread must not be the main thread.
        val disposable = parent.bind(Single.fromCallable { Thread.currentThread() }, { thread = it })
        idleUntil { thread != null }
        assertTrue(thread != Looper.getMainLooper().thread)
        var delivered = false
        // The callback compares its own thread with the main looper's thread.
        parent.bind(Single.just(1), { delivered = Thread.currentThread() == Looper.getMainLooper().thread })
        idleUntil { delivered }
        // Both subscriptions stay in the composite after they finish.
        assertEquals(2, parent.disposables.size())
        // The second safeDispose on an already disposed subscription must not throw.
        disposable.safeDispose()
        disposable.safeDispose()
        assertTrue(disposable.isDisposed)
    }

    @Test
    fun streamsReplaceTheFile() {
        // The starting text is longer than what gets written, so the file is proven to be
        // truncated. An in-place overwrite of "old content" with "single" would read
        // "singlentent".
        val file = File.createTempFile("stream", ".bin").apply { writeText("old content") }
        assertEquals(file, "single".byteInputStream().toFileSingle(file).blockingGet())
        assertEquals("single", file.readText())
        "observable".byteInputStream().toFileObservable(file).test().assertNoValues().assertComplete()
        assertEquals("observable", file.readText())
        "x".byteInputStream().toFileSingle(File(file, "not/a/dir")).test().assertError(IOException::class.java)
    }
}
