/*
 * Turns the Moshi-parsed workout reply into rows for a training list: toItemList puts one Header
 * titled with the login's display name first, then one TrainingListItem per plan, ordered by
 * dateTime.
 */
package at.talsatra.data.model

import android.app.Application
import at.talsatra.R
import at.talsatra.settings.StoredValues
import at.talsatra.ui.adapter.Header
import at.talsatra.ui.adapter.Item
import at.talsatra.ui.adapter.TrainingListItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WorkoutResponse(
    val status: Status? = null,
    val message: String? = null,
    val plans: List<Plan>?
) {

    fun toItemList(app: Application, code: StoredValues.LoginId): List<Item> {
        val list = mutableListOf<Item>()

        val title = app.getString(R.string.codeHeaderTitle, code.loginDisplayName)
        list.add(Header(title))

        // When plans is null the safe calls skip mapping, sorting and addAll, so the list holds
        // only the header.
        plans?.map {
            TrainingListItem(
                it.title,
                false,
                it.pid,
                code.code,
                it.date
            )
        }?.sortedBy { it.dateTime }?.let {
            list.addAll(it)
        }

        return list
    }
}
