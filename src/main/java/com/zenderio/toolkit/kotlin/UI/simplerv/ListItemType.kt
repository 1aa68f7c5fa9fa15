package com.zenderio.toolkit.kotlin.UI.simplerv

/**
 * An item DefaultDiffItemCallback matches by identifier; without an override, toString() is the identifier.
 */
interface ListItemType {
    fun getIdentifier(): String = toString()
}
