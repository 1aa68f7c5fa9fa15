/*
 * View holder that binds a Header to the header row layout, showing the header's name as the row
 * title.
 */
package at.talsatra.ui.adapter

import android.view.ViewGroup
import at.talsatra.R
import at.talsatra.databinding.ListElementHeaderBinding
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class HeaderItemVH(view: ViewGroup): TypedViewHolder<Header>(R.layout.list_element_header, view) {
    override fun onDataReady(data: Header) {
        with(ListElementHeaderBinding.bind(itemView)) {
            headerTitle.text = data.name
        }
    }
}
