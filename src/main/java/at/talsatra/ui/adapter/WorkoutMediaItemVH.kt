/*
 * Binds a WorkoutMedia row by showing its media items in a nested mediaRecycler whose rows are
 * MediaItemVH holders. Each bind builds a new SimpleRvAdapter, registers a MediaItem factory and
 * submits the list. Video clicks from the inner holders are passed on through this holder's
 * onVideoClick.
 */
package at.talsatra.ui.adapter

import android.view.ViewGroup
import at.talsatra.R
import at.talsatra.databinding.ItemWorkoutMediaBinding
import com.zenderio.toolkit.kotlin.UI.simplerv.RvItemAbstractFactory
import com.zenderio.toolkit.kotlin.UI.simplerv.SimpleRvAdapter
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder

class WorkoutMediaItemVH(view: ViewGroup) : TypedViewHolder<WorkoutMedia>(R.layout.item_workout_media, view) {
    /**
     * This is read when a video is clicked, not when the row is bound, so setting it after binding
     * still works. When it is null, clicks are dropped.
     */
    var onVideoClick: ((String) -> Unit)? = null

    override fun onDataReady(data: WorkoutMedia) {
        val binding = ItemWorkoutMediaBinding.bind(itemView)

        val adapter = SimpleRvAdapter()
        adapter.factories.add(object : RvItemAbstractFactory<MediaItem>(MediaItem::class.java) {
            override fun buildViewHolder(parent: ViewGroup): TypedViewHolder<MediaItem> =
                    MediaItemVH(parent).also { vh ->
                        vh.onVideoClick = { src -> onVideoClick?.invoke(src) }
                    }
        })
        binding.mediaRecycler.adapter = adapter
        adapter.submitList(data.medias)
    }
}
