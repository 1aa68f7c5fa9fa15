package com.zenderio.toolkit.kotlin.UI.simplerv

/**
 * A row that shows one item of type T.
 */
interface IRvFactoryItem<T> {
    var mData: T?

    fun onDataReady(data: T)

    /**
     * Called for a change with a String payload; without an override the row is bound again in full.
     */
    fun setDataWithPartialUpdate(data: T, action: String) {
        mData = data
    }
}
