package com.zenderio.toolkit.kotlin.Utils.extensions

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes

/** check if a collection is neither null nor empty **/
fun Collection<*>?.valid(): Boolean {
    return !this.isNullOrEmpty()
}

/** load an animation resource **/
fun Context.loadAnimation(@AnimRes id: Int): Animation {
    return AnimationUtils.loadAnimation(this, id)
}
