package at.talsatra.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import at.talsatra.R
import at.talsatra.databinding.ListElementItemBinding
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

/**
 * Shows one training row: the name plus an icon that depends on whether the training is new.
 */
class TrainingListItemVH(view: ViewGroup) : TypedViewHolder<TrainingListItem>(R.layout.list_element_item, view) {
    override fun onDataReady(data: TrainingListItem) {
        val binding = ListElementItemBinding.bind(itemView)
        binding.titleElement.text = data.name
        // New trainings show the ic_banner_new banner and other trainings show the yellow arrow.
        // Each branch shows its own icon and hides the other, as a recycled row may show either.
        if (data.newTrainingsElement) {
            binding.ivDefaultTrainingIcon.visibility = View.GONE
            binding.ivNewTrainingIcon.visibility = View.VISIBLE
            binding.ivNewTrainingIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.ic_banner_new
                )
            )
        } else {
            binding.ivNewTrainingIcon.visibility = View.GONE
            binding.ivDefaultTrainingIcon.visibility = View.VISIBLE
            binding.ivDefaultTrainingIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.ic_yellow_arrow
                )
            )
        }
    }
}
