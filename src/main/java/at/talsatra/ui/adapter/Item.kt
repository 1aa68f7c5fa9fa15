/*
 * Marker type shared by Header, ListItem and TrainingListItem rows.
 */
package at.talsatra.ui.adapter

import com.zenderio.toolkit.kotlin.UI.simplerv.ListItemType

interface Item: ListItemType
