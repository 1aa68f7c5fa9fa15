package com.zenderio.toolkit.kotlin.UI.simplerv

import android.view.ViewGroup

/**
 * Builds the view holders for the items of one class (and its subclasses). Declared `out`, so a
 * factory for any item class fits SimpleRvAdapter's factories.
 */
abstract class RvItemAbstractFactory<out T>(private val clazz: Class<out T>) {

    abstract fun buildViewHolder(parent: ViewGroup): TypedViewHolder<out T>

    open fun isForViewType(item: Any?): Boolean = clazz.isInstance(item)
}
