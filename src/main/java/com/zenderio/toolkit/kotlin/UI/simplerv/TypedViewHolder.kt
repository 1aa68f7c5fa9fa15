/*
 * Base holder for typed list items: assigning mData stores the value and, for non-null values,
 * hands it to onDataReady, while the constructors take either a layout to inflate or a ready view.
 */
package com.zenderio.toolkit.kotlin.UI.simplerv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class TypedViewHolder<T> : RecyclerView.ViewHolder,
    IRvFactoryItem<T> {

    override var mData: T? = null
        set(value) {
            field = value
            if (value != null) {
                onDataReady(value)
            }
        }

    protected var context: Context

    constructor(
        layoutRes: Int,
        parent: ViewGroup
    ) : super(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {
        context = parent.context
    }

    constructor(view: View) : super(view) {
        context = view.context
    }

    open fun recycleView() {
    }

}
