/*
 * Serves ToolkitLoadingModel items as loading rows. The constructor gives the base delegate a
 * LoadingItem factory and an is-ToolkitLoadingModel check, and each created holder gets layoutID
 * through setLinearView. Binding does nothing, so a row shows only that layout.
 */
package com.zenderio.toolkit.kotlin.UI.RecyclerView

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.zenderio.toolkit.kotlin.GlobalListItemListener
import com.zenderio.toolkit.kotlin.UI.BaseClasses.LinearListItem

/**
 * Shows [ToolkitLoadingModel] items as rows inflated from [layoutID].
 */
open class ToolkitRvLoadingProgressDelegate(@LayoutRes var layoutID: Int) :
    AbstractAdapterDelegate<ToolkitLoadingModel, ToolkitRvLoadingProgressDelegate.LoadingItem, GlobalListItemListener<ToolkitRvLoadingProgressDelegate.LoadingItem>>(
        { LoadingItem(it!!) }, { it is ToolkitLoadingModel }) {

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // The cast relies on the base holder wrapping the view from the LoadingItem factory.
        // layoutID is read at each creation, so changing it affects later rows only.
        return super.onCreateViewHolder(parent).also { (it.itemView as LoadingItem).show(layoutID) }
    }

    class LoadingItem(context: Context) :
        LinearListItem<ToolkitLoadingModel, LoadingItem, GlobalListItemListener<LoadingItem>>(context) {

        fun show(@LayoutRes layout: Int) = setLinearView(layout)

        override fun onDataReady(data: ToolkitLoadingModel) {
            // Nothing to bind
        }
    }
}
