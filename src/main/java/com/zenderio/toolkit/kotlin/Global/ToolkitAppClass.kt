/*
 * Base Application that runs init from onCreate. init copies the application context and constants
 * into ToolkitApp's companion, then plants one log tree in Logger.
 */
package com.zenderio.toolkit.kotlin.Global

import android.app.Application
import com.zenderio.toolkit.kotlin.Logger.DebugTree
import com.zenderio.toolkit.kotlin.Logger.LoggerTree
import unnamed.Logger

abstract class ToolkitAppClass : Application(), ToolkitApp {
    /**
     * An object with only the interface's defaults; subclasses override it to change settings such
     * as forceLogToSystem.
     */
    override val constants : Constants = object : Constants {}

    // Forwards every log call to externalLog
    override val externalLogTree : LoggerTree by lazy {
        object : LoggerTree() {
            override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
                this@ToolkitAppClass.externalLog(priority, tag, message, t)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        init()
    }

    override fun init() {
        ToolkitApp.context = applicationContext
        ToolkitApp.constants = constants

        // Only one tree is planted: setting forceLogToSystem swaps the forwarding tree for a
        // DebugTree.
        if (!constants.forceLogToSystem) Logger.plantLogTree(externalLogTree)
        else Logger.plantLogTree(DebugTree())
    }
}
