/*
 * List item view on a constraint holder. Assigning mListener also sets this view as its own click
 * listener, so clicks reach BaseListItemHolder.onClick. Assigning non-null mData calls
 * onDataReady; null is stored without a call.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.zenderio.toolkit.kotlin.GlobalListItemListener

abstract class ConstraintListItem<T: ItemViewType, U: BaseListItemHolder<T, U, V>, V: GlobalListItemListener<U>> @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null) : BaseConstraintHolder(context, attributeSet), BaseListItemHolder<T, U, V> {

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


    protected fun setConstraintView(layout: Int){
        setView(layout)
        // While the item is not yet attached, rootView is this view, so it gets full width and
        // wrap-content height inside a RecyclerView.
        rootView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }
}
