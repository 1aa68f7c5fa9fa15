/*
 * A row of media items whose identifier joins the items' string forms with commas.
 */
package at.talsatra.ui.adapter

data class WorkoutMedia(val medias: List<MediaItem>) : WorkoutItem {
    override fun getIdentifier(): String = medias.joinToString(",")
}
