/*
 * Holds the title and number text shown in a workout set header row.
 */
package at.talsatra.ui.adapter

data class WorkoutSetHeader(
    val title: String, val number: String
): WorkoutItem
