/*
 * List row on BaseRelativeHolder that keeps its position, data and listener, running onDataReady
 * whenever non-null data is assigned.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.content.Context
import android.util.AttributeSet

import com.zenderio.toolkit.kotlin.GlobalListItemListener

abstract class SimpleRelativeListItem<T : ItemViewType> constructor(context: Context, attributeSet: AttributeSet? = null) : BaseRelativeHolder(context, attributeSet), SimpleBaseListItemHolder<T> {
    override var mPosition: Int = 0

    override var mData: T? = null
        set(value) {
            // Stored first so onDataReady sees mData; null just clears.
            field = value

            if (value != null)
                onDataReady(value)
        }

    override var mListener: GlobalListItemListener<SimpleBaseListItemHolder<T>>? = null
        set(value) {
            field = value
            // Runs even when the listener is set to null.
            setOnClickListener(this)
        }
}
