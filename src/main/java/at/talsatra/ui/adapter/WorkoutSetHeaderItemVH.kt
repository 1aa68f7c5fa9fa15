/*
 * Fills the set header row layout with a WorkoutSetHeader's title and number strings.
 */
package at.talsatra.ui.adapter

import android.view.ViewGroup

import at.talsatra.R
import at.talsatra.databinding.ItemWorkoutSetHeaderBinding

import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class WorkoutSetHeaderItemVH(view: ViewGroup): TypedViewHolder<WorkoutSetHeader>(R.layout.item_workout_set_header, view) {
    override fun onDataReady(data: WorkoutSetHeader) {
        // Binds to itemView again on every data update, so no binding is kept between calls.
        val binding = ItemWorkoutSetHeaderBinding.bind(itemView)
        binding.woHeader.text = data.title
        binding.woNumber.text = data.number
    }
}
