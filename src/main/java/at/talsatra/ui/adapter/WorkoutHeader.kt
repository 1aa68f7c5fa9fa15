/*
 * A header list item whose identifier is its own name text.
 */
package at.talsatra.ui.adapter

data class WorkoutHeader(val name: String) : WorkoutItem {
    override fun getIdentifier(): String = name
}
