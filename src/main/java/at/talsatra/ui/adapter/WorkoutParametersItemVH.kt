package at.talsatra.ui.adapter

import android.view.ViewGroup
import at.talsatra.R
import at.talsatra.databinding.ItemWorkoutParametersBinding
import at.talsatra.extension.addItemDecorationWithoutLastDivider
import com.zenderio.toolkit.kotlin.UI.simplerv.RvItemAbstractFactory
import com.zenderio.toolkit.kotlin.UI.simplerv.SimpleRvAdapter
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class WorkoutParametersItemVH(view: ViewGroup) : TypedViewHolder<WorkoutParameters>(R.layout.item_workout_parameters, view) {
    /**
     * One adapter per view holder, created once and reused for every bind.
     */
    private val adapter = SimpleRvAdapter()

    /**
     * Registering the factory in init keeps it to a single entry however often the holder is
     * rebound.
     */
    init {
        adapter.factories.add(object : RvItemAbstractFactory<WorkoutParameter>(WorkoutParameter::class.java) {
            override fun buildViewHolder(parent: ViewGroup): TypedViewHolder<WorkoutParameter> =
                    WorkoutParameterItemVH(parent)
        })
    }

    override fun onDataReady(data: WorkoutParameters) {
        val binding = ItemWorkoutParametersBinding.bind(itemView)

        binding.parameterRecycler.adapter = adapter
        // The spacing is the margin_default dimension in pixels, with the fraction dropped by
        // toInt. It is added on the first bind only, so rebinding does not stack dividers.
        if (binding.parameterRecycler.itemDecorationCount == 0) {
            binding.parameterRecycler.addItemDecorationWithoutLastDivider(
                context.resources.getDimension(R.dimen.margin_default).toInt()
            )
        }
        adapter.submitList(data.parameters)
    }
}
