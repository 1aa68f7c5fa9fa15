package com.zenderio.toolkit.kotlin.Utils.extensions

import android.view.View

/** hide the view, it keeps its space in the layout **/
fun View.hide() {
    visibility = View.INVISIBLE
}

/** show the view **/
fun View.makeVisible() {
    visibility = View.VISIBLE
}
