/*
 * List row with an optional navigation target, identified by name.
 */
package at.talsatra.ui.adapter

import androidx.navigation.NavDirections

data class ListItem(val name: String, val navDirections: NavDirections? = null): Item {
    override fun getIdentifier() = name
}
