/*
 * Binds a ListItem to the item layout, setting the title and always showing the yellow arrow icon.
 */
package at.talsatra.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import at.talsatra.R
import at.talsatra.databinding.ListElementItemBinding
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class ListItemVH(view: ViewGroup): TypedViewHolder<ListItem>(R.layout.list_element_item, view) {
    override fun onDataReady(data: ListItem) {
        with(ListElementItemBinding.bind(itemView)) {
            titleElement.text = data.name
            // Visibility is set on every bind, so a recycled row always ends up showing the icon.
            ivDefaultTrainingIcon.visibility = View.VISIBLE
            ivDefaultTrainingIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_yellow_arrow))
        }
    }
}
