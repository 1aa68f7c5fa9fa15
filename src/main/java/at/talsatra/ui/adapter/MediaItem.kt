/*
 * Media row with a picture URL and an optional video URL, identified by the picture.
 */
package at.talsatra.ui.adapter

data class MediaItem(val picSrc: String, val videoSrc: String? = null): WorkoutItem {
    override fun getIdentifier() = picSrc
}
