/*
 * Fixes the holder type to this interface and the listener to one over it, leaving only the item
 * type open.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import com.zenderio.toolkit.kotlin.GlobalListItemListener

interface SimpleBaseListItemHolder<T: ItemViewType> : BaseListItemHolder<T, SimpleBaseListItemHolder<T>, GlobalListItemListener<SimpleBaseListItemHolder<T>>>
