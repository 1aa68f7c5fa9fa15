package unnamed

import android.util.Log
import com.zenderio.toolkit.kotlin.Logger.LoggerTree

/**
 * Hands every call to each planted tree, in planting order. Nothing is logged before a tree is planted.
 */
object Logger {
    // Replaced, never changed, so a running loop keeps its own list
    @Volatile
    private var trees = listOf<LoggerTree>()

    fun plantLogTree(tree: LoggerTree) {
        trees = trees + tree
    }

    fun v(message: String?) = log(Log.VERBOSE, message)

    fun d(message: String?) = log(Log.DEBUG, message)

    fun i(message: String?) = log(Log.INFO, message)

    private fun log(priority: Int, message: String?) {
        trees.forEach { it.log(priority, null, message, null) }
    }
}
