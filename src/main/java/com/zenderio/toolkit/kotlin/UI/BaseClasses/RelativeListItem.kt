/*
 * List item view on a relative holder. Assigning mListener also makes this view its own click
 * listener, so clicks reach BaseListItemHolder.onClick. Non-null mData triggers onDataReady; null
 * is only stored.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.content.Context
import android.util.AttributeSet
import com.zenderio.toolkit.kotlin.GlobalListItemListener

abstract class RelativeListItem<T: ItemViewType, U:BaseListItemHolder<T, U, V>, V: GlobalListItemListener<U>> @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null) : BaseRelativeHolder(context, attributeSet), BaseListItemHolder<T, U, V> {

    override var mListener: V? = null
        set(value) {
            field = value
            setOnClickListener(this)
        }

    override var mData: T? = null
        set(value) {
            field = value
            value?.let { onDataReady(it) }
        }

    override var mPosition: Int = 0
}
