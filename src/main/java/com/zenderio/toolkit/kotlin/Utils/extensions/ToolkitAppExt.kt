/*
 * Reads ToolkitApp's context and constants anew on each access, both as properties and as
 * functions.
 */
package com.zenderio.toolkit.kotlin.Utils.extensions

import android.content.Context
import com.zenderio.toolkit.kotlin.Global.Constants
import com.zenderio.toolkit.kotlin.Global.ToolkitApp

/** The values ToolkitApp.init() stored; reading them before it ran throws UninitializedPropertyAccessException. */
val applicationContext: Context get() = ToolkitApp.context

val applicationConstants: Constants get() = ToolkitApp.constants

@JvmName("applicationContextOf")
fun getApplicationContext(): Context = ToolkitApp.context

@JvmName("applicationConstantsOf")
fun getApplicationConstants(): Constants = ToolkitApp.constants
