/*
 * Contract for an application that supplies Constants and a log tree. Its companion holds the
 * context and constants, which must be set before they are read, or lateinit access throws.
 */
package com.zenderio.toolkit.kotlin.Global

import android.content.Context
import com.zenderio.toolkit.kotlin.Logger.LoggerTree

interface ToolkitApp {
    val constants : Constants
    val externalLogTree : LoggerTree

    companion object {
        lateinit var context : Context
            internal set

        lateinit var constants : Constants
            internal set
    }

    fun externalLog(priority: Int, tag: String?, message: String?, t: Throwable?)

    fun init()
}
