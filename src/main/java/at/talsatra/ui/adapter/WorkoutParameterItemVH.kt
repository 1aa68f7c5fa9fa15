/*
 * Binds one WorkoutParameter row, putting the title in the category view and the description in
 * the info view.
 */
package at.talsatra.ui.adapter

import android.view.ViewGroup
import at.talsatra.R
import at.talsatra.databinding.ItemWorkoutParameterBinding
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class WorkoutParameterItemVH(view: ViewGroup) : TypedViewHolder<WorkoutParameter>(R.layout.item_workout_parameter, view) {
    override fun onDataReady(data: WorkoutParameter) {
        val binding = ItemWorkoutParameterBinding.bind(itemView)

        binding.category.text = data.title
        // A null description is passed on unchanged, so the info view shows empty text.
        binding.info.text = data.description
    }
}
