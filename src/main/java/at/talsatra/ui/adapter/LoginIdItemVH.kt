/*
 * Binds a stored login id to a row with delete and edit buttons that report the bound id through
 * optional callbacks.
 */
package at.talsatra.ui.adapter

import android.view.ViewGroup
import at.talsatra.R
import at.talsatra.databinding.ListElementLoginCodeBinding
import at.talsatra.settings.StoredValues
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class LoginIdItemVH(view: ViewGroup): TypedViewHolder<StoredValues.LoginId>(R.layout.list_element_login_code, view) {

    var onDeleteClick: ((StoredValues.LoginId) -> Unit)? = null
    var onEditClick: ((StoredValues.LoginId) -> Unit)? = null

    override fun onDataReady(data: StoredValues.LoginId) {
        with(ListElementLoginCodeBinding.bind(itemView)) {
            titleElement.text = data.loginDisplayName

            // Listeners are replaced on each bind so they capture the current id; the callbacks
            // are read at click time, so they may be set after binding.
            ivDelete.setOnClickListener {
                onDeleteClick?.invoke(data)
            }

            ivEdit.setOnClickListener {
                onEditClick?.invoke(data)
            }
        }
    }

}
