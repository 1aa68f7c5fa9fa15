/*
 * Provides an extension returning the display's pixel width and height as a Point, read from
 * displayMetrics.
 */
@file:JvmName("ToolkitPagerKt")

package com.zenderio.toolkit.kotlin.UI.ViewPagers

import android.content.Context
import android.graphics.Point

/**
 * Gets the device's screen dimensions
 */
fun Context.getScreenDimension(): Point {
    return Point(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
}
