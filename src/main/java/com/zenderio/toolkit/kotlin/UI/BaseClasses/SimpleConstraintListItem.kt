/*
 * List row on BaseConstraintHolder that keeps its position, data and listener; assigning non-null
 * data runs onDataReady, and setConstraintView inflates a row layout for a RecyclerView.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenderio.toolkit.kotlin.GlobalListItemListener

abstract class SimpleConstraintListItem<T : ItemViewType> constructor(context: Context, attributeSet: AttributeSet? = null) : BaseConstraintHolder(context, attributeSet), SimpleBaseListItemHolder<T> {
    override var mPosition: Int = 0

    override var mData: T? = null
        set(value) {
            // Stored before onDataReady so mData is already set there; null clears without
            // binding.
            field = value

            if (value != null)
                onDataReady(value)
        }

    override var mListener: GlobalListItemListener<SimpleBaseListItemHolder<T>>? = null
        set(value) {
            field = value
            // Runs on every assignment, null included, making this item its own click handler.
            setOnClickListener(this)
        }

    protected fun setConstraintView(layout: Int) {
        setView(layout)
        // Full list width, content height.
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.rootView.layoutParams = params
    }
}
