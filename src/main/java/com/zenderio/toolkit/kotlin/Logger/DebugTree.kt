package com.zenderio.toolkit.kotlin.Logger

import android.util.Log

/**
 * Writes to android.util.Log; a null tag becomes "Logger", a throwable's stack trace follows the message.
 */
open class DebugTree : LoggerTree() {
    override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
        val text = if (t != null) "${message ?: ""}\n${Log.getStackTraceString(t)}" else message ?: ""
        Log.println(priority, tag ?: "Logger", text)
    }
}
