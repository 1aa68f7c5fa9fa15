/*
 * Loads a MediaItem's picture with Glide at original size through ImageScaleTransformation, and
 * makes the whole row a play control only when a non-empty video source exists.
 */
package at.talsatra.ui.adapter

import android.view.ViewGroup
import at.talsatra.R
import at.talsatra.databinding.ItemMediaBinding
import at.talsatra.util.glide.ImageScaleTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.zenderio.toolkit.kotlin.UI.simplerv.TypedViewHolder
import com.zenderio.toolkit.kotlin.Utils.extensions.makeGone
import com.zenderio.toolkit.kotlin.Utils.extensions.makeVisible

class MediaItemVH(view: ViewGroup): TypedViewHolder<MediaItem>(R.layout.item_media, view) {
    var onVideoClick: ((String) -> Unit)? = null

    override fun onDataReady(data: MediaItem) {
        with(ItemMediaBinding.bind(itemView)) {
            Glide.with(context)
                    .load(data.picSrc)
                    .override(Target.SIZE_ORIGINAL)
                    .transform(ImageScaleTransformation(context))
                    .into(mediaImage)

            // Set play button
            if(!data.videoSrc.isNullOrEmpty()) {
                playButton.makeVisible()
                root.setOnClickListener {
                    // The callback is looked up at click time, not at bind time.
                    onVideoClick?.invoke(data.videoSrc)
                }
            } else {
                playButton.makeGone()
                // Holders are recycled, so without clearing the listener a row without video could
                // still fire the previous item's video.
                root.setOnClickListener(null)
            }
        }
    }

}
