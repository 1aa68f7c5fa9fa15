package com.zenderio.toolkit.kotlin.UI.RecyclerView

import com.zenderio.toolkit.kotlin.UI.BaseClasses.ItemViewType

/**
 * The list item that stands for a loading row; [ToolkitRvLoadingProgressDelegate] shows it.
 */
class ToolkitLoadingModel : ItemViewType
