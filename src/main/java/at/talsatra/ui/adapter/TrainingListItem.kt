/*
 * Training row; its identifier joins name and dateTime, and a null date appends "null".
 */
package at.talsatra.ui.adapter

import java.util.Date

data class TrainingListItem(val name: String, val newTrainingsElement: Boolean, val planId: Int, val codeId: String, var dateTime: Date? = null): Item {
    override fun getIdentifier(): String = name +dateTime
}
