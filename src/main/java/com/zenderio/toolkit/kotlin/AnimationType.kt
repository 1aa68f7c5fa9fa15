package com.zenderio.toolkit.kotlin

/**
 * Animation resources for a fragment transaction; 0 means no animation.
 */
data class AnimationType(val animIn: Int, val animOut: Int, val animInPop: Int, val animOutPop: Int)
