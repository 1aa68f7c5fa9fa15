/*
 * Abstract ConstraintLayout base whose subclasses call setView to inflate a layout and attach it
 * directly as their children. A null context fails with NullPointerException during construction.
 */
package com.zenderio.toolkit.kotlin.UI.BaseClasses

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BaseConstraintHolder(context: Context?, attributeSet: AttributeSet? = null)  : ConstraintLayout(context!!, attributeSet) {


    protected fun setView(layout : Int) {
        LayoutInflater.from(context).inflate(
            layout, this,
            true
        )
    }

}
