/*
 * Groups parameter rows; its identifier joins each parameter's data-class string with commas.
 */
package at.talsatra.ui.adapter

data class WorkoutParameters(val parameters: List<WorkoutParameter>) : WorkoutItem {
    override fun getIdentifier(): String = parameters.joinToString(",")
}
