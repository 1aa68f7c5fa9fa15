/*
 * Nine anchor positions, combining left, center or right with top, center or bottom.
 */
package com.zenderio.toolkit.kotlin.UI.videoview

enum class PivotPoint {
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM
}
