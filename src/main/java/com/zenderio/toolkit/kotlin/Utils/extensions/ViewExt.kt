package com.zenderio.toolkit.kotlin.Utils.extensions

import android.view.View

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

/** INVISIBLE: the view keeps its place in the layout */
fun View.hide() {
    visibility = View.INVISIBLE
}
