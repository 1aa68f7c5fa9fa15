/*
 * Adds a mapping from a reference ID to a nullable page position.
 */
package com.zenderio.toolkit.kotlin.UI.ViewPagers

interface SmartToolkitPagerInterfaceExtended : SmartToolkitPagerInterface {

    fun getItemForId(id: Int) : Int?
}
