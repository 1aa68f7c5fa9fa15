/*
 * The common row type for the workout items, adding nothing to ListItemType.
 */
package at.talsatra.ui.adapter

import com.zenderio.toolkit.kotlin.UI.simplerv.ListItemType

interface WorkoutItem : ListItemType
