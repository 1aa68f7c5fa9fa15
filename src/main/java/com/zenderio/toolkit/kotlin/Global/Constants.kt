package com.zenderio.toolkit.kotlin.Global

/**
 * App-wide settings. Every member has a default, so an app overrides only what it needs.
 */
interface Constants {
    val BASE_URL: String
        get() = ""

    // true: logs go to android.util.Log instead of ToolkitApp.externalLog
    val forceLogToSystem: Boolean
        get() = false
}
