package com.zenderio.toolkit.kotlin.UI.RecyclerView

/**
 * The end of a list that more data is loaded at: UP is the start, DOWN the end.
 */
enum class ScrollDirection {
    UP, DOWN
}
