package com.zenderio.toolkit.kotlin.UI.simplerv

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A row view for SimpleRvAdapter.addFactory. Setting null data stores it without calling onDataReady.
 */
abstract class BaseRvListItem<T> @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet), IRvFactoryItem<T> {

    override var mData: T? = null
        set(value) {
            field = value
            if (value != null) onDataReady(value)
        }
}
