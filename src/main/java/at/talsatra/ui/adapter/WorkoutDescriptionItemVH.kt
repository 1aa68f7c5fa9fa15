/*
 * Binds a WorkoutDescription row by writing its text into the descTu view of the
 * item_workout_description layout.
 */
package at.talsatra.ui.adapter

import android.text.method.ScrollingMovementMethod
import android.view.ViewGroup
import at.talsatra.R
import at.talsatra.databinding.ItemWorkoutDescriptionBinding
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class WorkoutDescriptionItemVH(view: ViewGroup) : TypedViewHolder<WorkoutDescription>(R.layout.item_workout_description, view) {
    override fun onDataReady(data: WorkoutDescription) {
        val binding = ItemWorkoutDescriptionBinding.bind(itemView)

        binding.descTu.text = data.name
        // A new ScrollingMovementMethod is set on every bind so that long text can scroll inside
        // the view.
        binding.descTu.movementMethod = ScrollingMovementMethod()
    }
}
