/*
 * LinearLayout base whose subclasses inflate a layout into themselves through setView, with
 * attachToRoot true so the inflated views become its children.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

abstract class BaseLinearHolder @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null): LinearLayout(context, attributeSet){
    protected fun setView(layout: Int) {
        LayoutInflater.from(context).inflate(layout, this, true)
    }
}
