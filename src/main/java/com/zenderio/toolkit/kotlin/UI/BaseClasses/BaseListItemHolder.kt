/*
 * Shared list item behaviour: a click hands this holder, cast to its own type U, to the listener,
 * and selection changes only log a message.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.view.View
import com.zenderio.toolkit.kotlin.GlobalListItemListener
import unnamed.Logger

interface  BaseListItemHolder<T: ItemViewType, U: BaseListItemHolder<T, U, V>, V: GlobalListItemListener<U>> : ListItem<T>, View.OnClickListener {
    var mListener: V?
    var mPosition: Int

    override fun onClick(v: View?) {
        // The cast holds only when the implementing class is U.
        mListener?.onListItemClick(this as U)
    }

    override fun onItemSelected() = Logger.i("Inherit item selected for")
    override fun onItemCleared() = Logger.i("Inherit item cleared for")

}
