/*
 * List header row whose name also serves as its identifier.
 */
package at.talsatra.ui.adapter

data class Header(val name: String): Item {
    override fun getIdentifier() = name
}
