/*
 * Binds a WorkoutHeader row. Each bind looks up the item_workout_header views on itemView and sets
 * the header text to the item's name.
 */
package at.talsatra.ui.adapter

import android.view.ViewGroup
import at.talsatra.R
import at.talsatra.databinding.ItemWorkoutHeaderBinding
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class WorkoutHeaderItemVH(view: ViewGroup) : TypedViewHolder<WorkoutHeader>(R.layout.item_workout_header, view) {
    override fun onDataReady(data: WorkoutHeader) {
        val binding = ItemWorkoutHeaderBinding.bind(itemView)

        binding.headerTuText.text = data.name
    }
}
