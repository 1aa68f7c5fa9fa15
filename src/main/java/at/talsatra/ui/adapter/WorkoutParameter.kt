/*
 * A title with an optional description; its identifier joins the two and trims the result.
 */
package at.talsatra.ui.adapter

data class WorkoutParameter(val title: String, val description: String?) : WorkoutItem {
    override fun getIdentifier(): String = (title + (description ?: "")).trim()
}
