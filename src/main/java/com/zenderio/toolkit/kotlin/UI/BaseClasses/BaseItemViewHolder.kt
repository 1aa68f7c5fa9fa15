package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenderio.toolkit.kotlin.GlobalListItemListener

/**
 * Holds a list item view and hands the listener on to it.
 */
class BaseItemViewHolder<T : ItemViewType, U : BaseListItemHolder<T, U, V>, V : GlobalListItemListener<U>>(
    val item: U,
    listener: V?
) : RecyclerView.ViewHolder(item as View) {

    init {
        item.mListener = listener
    }
}
