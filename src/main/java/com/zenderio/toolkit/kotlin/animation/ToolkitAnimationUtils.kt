/*
 * Holds a shared AnimationType named NONE, built from four zeros.
 */
package com.zenderio.toolkit.kotlin.animation

import com.zenderio.toolkit.kotlin.AnimationType

object ToolkitAnimationUtils {
    val NONE = AnimationType(0, 0, 0, 0)
}
