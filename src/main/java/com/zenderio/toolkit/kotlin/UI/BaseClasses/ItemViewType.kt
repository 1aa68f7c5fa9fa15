package com.zenderio.toolkit.kotlin.UI.BaseClasses

/**
 * Marks the items a ToolkitDelegationAdapter shows; its delegates pick the row view by the item's
 * type.
 */
interface ItemViewType
