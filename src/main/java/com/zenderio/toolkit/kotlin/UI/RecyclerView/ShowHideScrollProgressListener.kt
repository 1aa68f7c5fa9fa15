package com.zenderio.toolkit.kotlin.UI.RecyclerView

/**
 * Shows and hides the loading row at the given end of a list while more data loads.
 */
interface ShowHideScrollProgressListener {
    fun showProgress(direction: ScrollDirection)
    fun hideProgress(direction: ScrollDirection)
}
