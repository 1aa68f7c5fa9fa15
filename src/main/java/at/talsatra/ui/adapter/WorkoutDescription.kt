/*
 * A description list item whose identifier is its own text.
 */
package at.talsatra.ui.adapter

data class WorkoutDescription(val name: String) : WorkoutItem {
    override fun getIdentifier(): String = name
}
