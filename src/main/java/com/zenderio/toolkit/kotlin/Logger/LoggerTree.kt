package com.zenderio.toolkit.kotlin.Logger

/**
 * A log target. Planted with Logger.plantLogTree, it receives every Logger call.
 */
abstract class LoggerTree {
    abstract fun log(priority: Int, tag: String?, message: String?, t: Throwable?)
}
